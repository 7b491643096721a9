/*
 * A layout that inflates a popup view containing a title text and an arrow, adds that view as its
 * only child, and lets callers replace the title text.
 */
package co.lorsalin.hookup.widgets.custom.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import app.res.LayoutRes;
import app.res.ResourceIds;

import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;

import drawable.ArrowDrawable;

public class ConversationExpiredPopWindow extends RelativeLayout {


    private Context context;
    private LayoutInflater inflater = null;
    private View rootView;

    private FontMuse500TextView titleView;

    public ConversationExpiredPopWindow(Context context) {
        this(context, null);
    }

    public ConversationExpiredPopWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public ConversationExpiredPopWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;

        inflater = LayoutInflater.from(context);
        // Inflating with no parent means the layout attributes on the inflated root are not
        // applied. addView then attaches it with this RelativeLayout's default params.
        rootView = inflater.inflate(LayoutRes.pop_conversation_expired, null);

        titleView = rootView.findViewById(ResourceIds.tv_title);
        // The arrow view's background is an ArrowDrawable built from 12 and opaque white.
        rootView.findViewById(ResourceIds.v_arrow).setBackground(new ArrowDrawable(12, Color.parseColor("#ffffffff")));
        addView(rootView);
    }

    /**
     * requestLayout runs even when titleView is missing, so the popup re-measures after any title
     * change.
     */
    public void setData(String title) {

        if (titleView != null) {
            titleView.setText(title);
        }
        requestLayout();
    }

}

/*
 * A popup layout that inflates a single info text view and sets its text through setData.
 */
package co.lorsalin.hookup.widgets.custom.popwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import app.res.LayoutRes;
import app.res.ResourceIds;

import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;

public class HelpPopWithoutTitleWindow extends RelativeLayout {
    public HelpPopWithoutTitleWindow(Context context) {
        this(context, null);
    }

    public HelpPopWithoutTitleWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private Context context;
    private LayoutInflater inflater = null;
    private View rootView;


    private FontMuse500TextView infoView;


    public HelpPopWithoutTitleWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;

        inflater = LayoutInflater.from(context);
        // Inflated with no parent, so attributes on the inflated root's layout params are ignored,
        // and then added as the only child.
        rootView = inflater.inflate(LayoutRes.pop_help_without_title, null);


        infoView = rootView.findViewById(ResourceIds.tv_info);
        addView(rootView);
    }

    /**
     * If infoView was not found, both the text and the relayout are skipped, so the call has no
     * effect.
     */
    public void setData(String info) {
        if (infoView != null) {
            infoView.setText(info);
            requestLayout();
        }
    }

}

/*
 * A popup layout with a single text view, inflated from the same layout resource as
 * HelpPopWithoutTitleWindow, whose text is set through setData.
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

public class TipPopWithoutTitleWindow extends RelativeLayout {
    public TipPopWithoutTitleWindow(Context context) {
        this(context, null);
    }

    public TipPopWithoutTitleWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private Context context;
    private LayoutInflater inflater = null;
    private View rootView;

    private FontMuse500TextView infoView;


    public TipPopWithoutTitleWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the inflated root's layout attributes are not applied, and
        // then added as the only child.
        rootView = inflater.inflate(LayoutRes.pop_help_without_title, null);
        infoView = rootView.findViewById(ResourceIds.tv_info);
        addView(rootView);


    }

    /**
     * Unlike HelpPopWithoutTitleWindow.setData, this requests relayout even when infoView is
     * missing.
     */
    public void setData(String text) {

        if (infoView != null) {
            infoView.setText(text);
        }

        requestLayout();

    }
}

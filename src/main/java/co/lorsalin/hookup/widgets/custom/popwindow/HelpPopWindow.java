/*
 * A popup layout with two text pairs: a main title with its info, and a sub title with sub info. A
 * vertical swipe on the inflated view switches which pair is visible. The touch listener records
 * the down position and the latest move position. On release it calls showMainTitle for a downward
 * swipe and showSubTitle for an upward one. Both switches do nothing until setCanCollapse(true) is
 * called, because canCollapse starts false. setData fills the main pair and setTitle2 fills the
 * sub title.
 */
package co.lorsalin.hookup.widgets.custom.popwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.res.LayoutRes;
import app.res.ResourceIds;
import app.util.Logger;

import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;
import co.lorsalin.hookup.widgets.custom.font.FontMuse700TextView;

public class HelpPopWindow extends RelativeLayout {
    public HelpPopWindow(Context context) {
        this(context, null);
    }

    public HelpPopWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public interface HelpPopWindowListener {

    }

    private Context context;
    private LayoutInflater inflater = null;
    private View rootView;

    private FontMuse700TextView titleView;
    private FontMuse500TextView infoView;


    private FontMuse500TextView subTitleView;
    private FontMuse500TextView subInfoView;

    /**
     * Touch positions are in the view's own coordinates. Only the Y values decide the swipe
     * direction.
     */
    private float moveX;
    private float moveY;
    private float downX;
    private float downY;

    private boolean collapsed = false;
    private boolean canCollapse = false;


    public HelpPopWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;

        inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(LayoutRes.pop_help, null);

        titleView = rootView.findViewById(ResourceIds.tv_title);

        infoView = rootView.findViewById(ResourceIds.tv_info);

        subTitleView = rootView.findViewById(ResourceIds.tv_title_2);
        subInfoView = rootView.findViewById(ResourceIds.tv_info_2);


        setupTouchListener();
        addView(rootView);
    }


    public void setHelpPopWindowListener(HelpPopWindowListener helpPopWindowListener) {

    }

    /**
     * Returning true for every event keeps the gesture with this view, so after ACTION_DOWN it
     * also receives ACTION_MOVE and ACTION_UP.
     */
    private void setupTouchListener() {
        rootView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = motionEvent.getX();
                        downY = motionEvent.getY();
                        moveX = downX;
                        moveY = downY;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        moveX = motionEvent.getX();
                        moveY = motionEvent.getY();
                        break;
                    // On release, a vertical travel of more than 25 pixels picks the switch. From
                    // a down at y=100, a last move at y=130 gives +30 and shows the main pair,
                    // while a last move at y=80 gives -20 and does nothing.
                    case MotionEvent.ACTION_UP:

                        //向下滑动
                        if (moveY - downY > 0 && (Math.abs(moveY - downY) > 25)) {
                            showMainTitle();

                        }
                        //向上滑动
                        else if (moveY - downY < 0 && (Math.abs(moveY - downY) > 25)) {
                            showSubTitle();
                        }
                        break;
                }
                return true;
            }
        });
    }

    public void setCanCollapse(boolean canCollapse) {
        this.canCollapse = canCollapse;
    }

    /**
     * Hides the main pair and shows the sub pair. It returns early when collapsing is disabled, a
     * required view is missing, or the sub title is already visible, so repeated upward swipes
     * change nothing.
     */
    public void showSubTitle() {

        if (!canCollapse) {
            return;
        }

        if (titleView == null || infoView == null || subTitleView == null || subTitleView.getVisibility() == View.VISIBLE) {
            Logger.log("向上滑动：关闭");
            return;
        }
        Logger.log("向上滑动：展示子标题");
        titleView.setVisibility(GONE);
        infoView.setVisibility(GONE);

        subTitleView.setVisibility(VISIBLE);
        subInfoView.setVisibility(VISIBLE);
        requestLayout();

    }

    /**
     * The reverse of showSubTitle: it restores the main pair and hides the sub pair. It returns
     * early when the main title is already visible, so repeated downward swipes change nothing.
     */
    public void showMainTitle() {

        if (!canCollapse) {
            return;
        }

        if (titleView == null || infoView == null || subTitleView == null || titleView.getVisibility() == View.VISIBLE) {

            return;
        }
        Logger.log("向下滑动：展示主标题");
        titleView.setVisibility(VISIBLE);
        infoView.setVisibility(VISIBLE);
        subTitleView.setVisibility(GONE);
        subInfoView.setVisibility(GONE);
        requestLayout();

    }


    /**
     * Each text is set only when its view was found, but relayout is requested in every case.
     */
    public void setData(String title, String info) {

        if (titleView != null) {
            titleView.setText(title);
        }

        if (infoView != null) {
            infoView.setText(info);
        }
        requestLayout();
    }


    /**
     * Unlike setData, this requests relayout only when the sub title view exists.
     */
    public void setTitle2(String title2) {

        if (subTitleView != null) {
            subTitleView.setText(title2);
            requestLayout();
        }
    }


}

/*
 * A popup layout inflated from pop_help_2 with a main title and info pair and a sub title and sub
 * info pair. Vertical swipes on the inflated view toggle between the two pairs. The touch listener
 * stores the ACTION_DOWN point and the most recent ACTION_MOVE point. On ACTION_UP it compares
 * their Y values to call showMainTitle or showSubTitle. Both calls are gated by canCollapse, which
 * starts false and is changed only through setCanCollapse. setData writes the main pair, and
 * setTitle2 writes the sub title.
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

public class HelpPopWindow2 extends RelativeLayout {
    public HelpPopWindow2(Context context) {
        this(context, null);
    }

    public HelpPopWindow2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public interface HelpPopWindow2Listener {

    }

    private Context context;
    private LayoutInflater inflater = null;
    private View rootView;

    private FontMuse700TextView titleView;
    private FontMuse500TextView infoView;


    private FontMuse500TextView subTitleView;
    private FontMuse500TextView subInfoView;

    /**
     * Only the Y fields feed the swipe decision. The X fields are recorded alongside them.
     */
    private float moveX;
    private float moveY;
    private float downX;
    private float downY;

    private boolean collapsed = false;
    private boolean canCollapse = false;


    public HelpPopWindow2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;

        inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(LayoutRes.pop_help_2, null);

        titleView = rootView.findViewById(ResourceIds.tv_title);

        infoView = rootView.findViewById(ResourceIds.tv_info);

        subTitleView = rootView.findViewById(ResourceIds.tv_title_2);
        subInfoView = rootView.findViewById(ResourceIds.tv_info_2);


        setupTouchListener();
        addView(rootView);
    }


    public void setHelpPopWindowListener(HelpPopWindow2Listener helpPopWindow2Listener) {

    }

    /**
     * The listener returns true for every event it sees, which makes this view the target for the
     * rest of the gesture after ACTION_DOWN.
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
                    // The vertical distance is measured from the down point to the last move
                    // point, not to the release point, and must exceed 25 pixels. A down at y=50
                    // with a last move at y=10 gives -40 and calls showSubTitle. A last move at
                    // y=70 gives +20 and calls neither.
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
     * Returns without change when collapsing is off, when titleView, infoView or subTitleView is
     * null, or when the sub title already shows. Otherwise it swaps the main pair out for the sub
     * pair and requests relayout.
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
     * Returns without change when collapsing is off, when a required view is null, or when the
     * main title already shows. Otherwise it brings the main pair back, hides the sub pair and
     * requests relayout.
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
     * Missing views are skipped individually, and relayout always follows.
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
     * Relayout here depends on the sub title view being present.
     */
    public void setTitle2(String title2) {

        if (subTitleView != null) {
            subTitleView.setText(title2);
            requestLayout();
        }
    }


}

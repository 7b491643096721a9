/*
 * A popup layout that shows a number of extra turns and a message chosen from that number. setData
 * writes the number as text and picks one of two string resources depending on whether it exceeds
 * 1. A swipe listener is installed on the inflated view. It tracks the down and latest move
 * positions and calls showMainTitle or showSubTitle on release. canCollapse starts true here.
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
import app.res.StringIds;
import app.util.ResourceUtils;

import co.lorsalin.hookup.widgets.custom.font.FontMuse700TextView;

public class TipExtraTurnPopWindow extends RelativeLayout {
    public TipExtraTurnPopWindow(Context context) {
        this(context, null);
    }

    public TipExtraTurnPopWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public interface TipExtraTurnPopWindowListener {

    }

    private Context context;
    private LayoutInflater inflater = null;
    private View rootView;

    private FontMuse700TextView timeTextView;
    private FontMuse700TextView infoTextView;

    /**
     * Gesture state shared between the touch events of one swipe. Only the Y values decide which
     * method runs.
     */
    private float moveX;
    private float moveY;
    private float downX;
    private float downY;

    private boolean collapsed = false;
    private boolean canCollapse = true;


    public TipExtraTurnPopWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;

        inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(LayoutRes.pop_tip_extra_turn, null);

        timeTextView = rootView.findViewById(ResourceIds.tv_extra_turn_time);
        infoTextView = rootView.findViewById(ResourceIds.tv_info);

        setupTouchListener();
        addView(rootView);
    }


    /**
     * Consumes every event by returning true, so after ACTION_DOWN the view keeps receiving
     * ACTION_MOVE and ACTION_UP for the gesture.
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
                    // Direction comes from the last move y minus the down y, and its size must
                    // exceed 25 pixels. From y=200, a last move at y=260 calls showMainTitle,
                    // while one at y=190 calls neither method.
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

    public void showSubTitle() {


    }

    public void showMainTitle() {


    }

    public void setTipExtraTurnPopWindowListener(TipExtraTurnPopWindowListener tipExtraTurnPopWindowListener) {


    }


    /**
     * The number is shown as given, including zero or negatives. The message switches at 1: a time
     * of 3 uses tip_extra_turn_left, while 1, 0 or -1 use tip_0_extra_turn_left.
     */
    public void setData(int time) {

        if (timeTextView != null) {
            timeTextView.setText(String.valueOf(time));
        }

        if (infoTextView != null) {
            if (time > 1) {
                infoTextView.setText(ResourceUtils.getString(StringIds.tip_extra_turn_left));
            } else {
                infoTextView.setText(ResourceUtils.getString(StringIds.tip_0_extra_turn_left));
            }

        }
        // Relayout is requested even when neither text view was found.
        requestLayout();
    }
}

/*
 * Serves as a pull-to-refresh header for the SmartRefresh layout. It inflates its own layout,
 * turns a spinner image in step with the pull distance, spins it continuously once released and
 * stops it on finish. The refresh layout calls onMoving while the user drags, onReleased on
 * release and onFinish at the end.
 */
package co.lorsalin.hookup.widgets.custom.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

import app.res.LayoutRes;
import app.res.ResourceIds;

import app.util.Logger;

public class CustomHeader extends SimpleComponent implements RefreshHeader {

    protected int offset;
    protected int headerHeight;
    protected float pullRatio;
    protected float rotateRatio;
    protected boolean isRefreshing;

    protected ImageView progressImage;
    protected RotateAnimation rotateAnimation;

    public CustomHeader(Context context) {
        this(context, null);
    }

    public CustomHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        View headerView = View.inflate(context, LayoutRes.srl_custom_header, this);
        progressImage = headerView.findViewById(ResourceIds.srl_classics_progress);
        // One full turn about the image's centre every 300ms, repeating without end until onFinish
        // clears it.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotateAnimation.setDuration(300);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
    }

    /**
     * Stops the looping spin started in onReleased; the return value comes straight from the base
     * class.
     */
    @Override public int onFinish(RefreshLayout refreshLayout, boolean success) {
        isRefreshing = false;
        progressImage.clearAnimation();
        Logger.log("[FR]", "onFinish");
        return super.onFinish(refreshLayout, success);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        this.offset = offset;
        this.headerHeight = height;
        // The pull distance relative to header height sets the rotation: offset 60 with height 120
        // gives 0.5, so the image turns 180°.
        rotateRatio = pullRatio = offset * 1.0F / height;
        progressImage.setRotation(rotateRatio * 360);
        Logger.log("[FR]", "onMoving mRotate=" + rotateRatio);
        invalidate();
    }

    @Override public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        isRefreshing = true;
        // Resets the rotation set while dragging, so the spin starts from upright.
        progressImage.setRotation(0);
        progressImage.startAnimation(rotateAnimation);
        Logger.log("[FR]", "onReleased");
    }
}

/*
 * Bubble popup shown next to a view: a transparent, undimmed dialog whose window is placed on the
 * chosen side of the attached view, holding a BubbleLayout that wraps the content and points its
 * look at the view's centre. Built with a chain ending in build() and attachTo(view); a touch
 * outside closes it.
 */
package co.lorsalin.hookup.widgets.happybubble;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * The setters only store values. build() puts the content inside the BubbleLayout and prepares the
 * window. show() then measures the bubble against the screen, works out the window origin from the
 * anchor's on-screen location and tells the layout where the arrow goes. build() must run before
 * show(), because show() measures the layout that build() sets up. Without attachTo, show() opens
 * the dialog where the window places it by default.
 */
public class BubbleDialog {

    /**
     * Names the side of the anchor on which the bubble appears.
     */
    public enum Position { LEFT, TOP, RIGHT, BOTTOM }

    private final Context context;
    private final Dialog dialog;
    private View contentView;
    private BubbleLayout bubbleLayout;
    private Position position = Position.TOP;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int margin;
    private View anchor;

    public BubbleDialog(Context context) {
        this.context = context;
        this.dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
    }

    public BubbleDialog setContentView(View view) {
        this.contentView = view;
        return this;
    }

    public BubbleDialog setPosition(Position position) {
        this.position = position;
        return this;
    }

    /** Window width and height (MATCH_PARENT / WRAP_CONTENT or px) and its margin to the screen edges. */
    public BubbleDialog setSize(int width, int height, int margin) {
        this.width = width;
        this.height = height;
        this.margin = margin;
        return this;
    }

    public BubbleDialog setBubbleLayout(BubbleLayout layout) {
        this.bubbleLayout = layout;
        return this;
    }

    public BubbleDialog build() {
        if (bubbleLayout == null) {
            bubbleLayout = new BubbleLayout(context);
        }
        // Indexed by Position ordinal, so each side gets the opposite look and the arrow faces the
        // anchor: LEFT (0) gives a RIGHT look, and TOP (1) gives a BOTTOM look. The order of this
        // array must match the order of the Position constants.
        BubbleLayout.Look[] looks = {BubbleLayout.Look.RIGHT, BubbleLayout.Look.BOTTOM, BubbleLayout.Look.LEFT, BubbleLayout.Look.TOP};
        bubbleLayout.setLook(looks[position.ordinal()]);
        bubbleLayout.removeAllViews();
        if (contentView != null) {
            // A view can have only one parent; addView throws an IllegalStateException if the
            // content is still attached elsewhere.
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            bubbleLayout.addView(contentView);
        }
        dialog.setContentView(bubbleLayout);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets only the bubble's own shape and shadow show.
            // Clearing FLAG_DIM_BEHIND leaves the screen behind at full brightness.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return this;
    }

    public BubbleDialog attachTo(View view) {
        this.anchor = view;
        return this;
    }

    public void show() {
        Window window = dialog.getWindow();
        if (window != null && anchor != null) {
            int screenW = context.getResources().getDisplayMetrics().widthPixels;
            int screenH = context.getResources().getDisplayMetrics().heightPixels;
            int[] loc = new int[2];
            anchor.getLocationOnScreen(loc);
            WindowManager.LayoutParams lp = window.getAttributes();
            // With TOP|START gravity, lp.x and lp.y act as offsets from the top-left corner of the
            // screen.
            lp.gravity = Gravity.TOP | Gravity.START;
            // MATCH_PARENT becomes the screen width minus the margin on both sides; for example, a
            // 1080 px screen with a 20 px margin gives 1040.
            lp.width = width == ViewGroup.LayoutParams.MATCH_PARENT ? screenW - 2 * margin : width;
            lp.height = height;
            int centerX = loc[0] + anchor.getWidth() / 2;
            int centerY = loc[1] + anchor.getHeight() / 2;
            // The bubble is measured before it is shown so that its size can place the window. A
            // positive width is measured exactly. WRAP_CONTENT is negative, so it is measured at
            // most the screen width. The height is always at most the screen height.
            bubbleLayout.measure(View.MeasureSpec.makeMeasureSpec(lp.width > 0 ? lp.width : screenW, lp.width > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(screenH, View.MeasureSpec.AT_MOST));
            int bw = bubbleLayout.getMeasuredWidth();
            int bh = bubbleLayout.getMeasuredHeight();
            switch (position) {
                case BOTTOM:
                    // The bubble is centred on the anchor but held inside the margins. Take
                    // centerX 1000, bw 400, screenW 1080 and margin 20: min(800, 660) gives 660,
                    // and max(20, 660) keeps 660. The arrow then sits 1000 - 660 = 340 px into the
                    // bubble.
                    lp.x = width == ViewGroup.LayoutParams.MATCH_PARENT ? margin : Math.max(margin, Math.min(centerX - bw / 2, screenW - margin - bw));
                    lp.y = loc[1] + anchor.getHeight();
                    bubbleLayout.setLookPosition(centerX - lp.x);
                    break;
                case TOP:
                    lp.x = width == ViewGroup.LayoutParams.MATCH_PARENT ? margin : Math.max(margin, Math.min(centerX - bw / 2, screenW - margin - bw));
                    // Placing the window one measured bubble height above the anchor's top edge
                    // makes the bubble end where the anchor begins.
                    lp.y = loc[1] - bh;
                    bubbleLayout.setLookPosition(centerX - lp.x);
                    break;
                case LEFT:
                    // Left and right bubbles are centred vertically on the anchor without
                    // clamping, and their arrow points from half the bubble's height.
                    lp.x = loc[0] - bw;
                    lp.y = centerY - bh / 2;
                    bubbleLayout.setLookPosition(bh / 2);
                    break;
                default:
                    lp.x = loc[0] + anchor.getWidth();
                    lp.y = centerY - bh / 2;
                    bubbleLayout.setLookPosition(bh / 2);
                    break;
            }
            window.setAttributes(lp);
        }
        // The dialog is shown even when no window or anchor was available for placement.
        dialog.show();
    }
}

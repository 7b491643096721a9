/*
 * Shows a themed card with a title, a numeric progress bar and an arrow, and reports debounced
 * taps to one listener. Inflation and the first light or dark styling come from the global theme
 * at construction. Later, setTheme restyles the same children from an explicit theme int, and
 * setData pushes a percent into the bar.
 */
package co.lorsalin.hookup.widgets.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;
import co.lorsalin.hookup.widgets.custom.progress.number.NumberProgressBar;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;

import app.util.ClickUtils;
import app.util.ResourceUtils;

public class TaskProgressView extends FrameLayout {
    private FrameLayout layoutRoot;
    private FontSemiBoldTextView titleText;
    private NumberProgressBar progressBar;
    private ImageView arrowView;

    /**
     * Single listener; when it is null, taps are dropped.
     */
    private OnTaskProgressClickListener clickListener;

    public TaskProgressView(Context context) {
        super(context);
        initView(context, null);
    }

    public TaskProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TaskProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attributeSet) {
        // In a layout editor preview nothing is inflated, so every child field stays null.
        if (isInEditMode()) {
            return;
        }

        // Inflates with this as root, so the layout's views become children of this FrameLayout
        // and the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(LayoutRes.layout_task_progress, this);

        layoutRoot = findViewById(ResourceIds.layout_root);
        titleText = findViewById(ResourceIds.tv_profile_strength);
        progressBar = findViewById(ResourceIds.num_progress_bar);
        arrowView = findViewById(ResourceIds.iv_arrow);

        if (AppGlobal.isDarkMode()) {
            layoutRoot.setBackgroundResource(DrawableIds.bg_task_progress_dark);
            titleText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            arrowView.setImageResource(DrawableIds.arrow_right_gray);
        } else {
            layoutRoot.setBackgroundResource(DrawableIds.bg_task_progress);
            titleText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            arrowView.setImageResource(DrawableIds.ic_arrow_right_small);
        }

        // theme
        int themeModeResolved = AppGlobal.getThemeModeResolved();
        // The bar is themed separately from the boolean check above, using the resolved mode int
        // from AppGlobal.
        progressBar.setTheme(themeModeResolved);

        layoutRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are swallowed before they reach the listener.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (clickListener != null) {
                    clickListener.onTaskProgressClick();
                }
            }
        });
    }

    public void hideArrow() {
        // Null-checked because the child views exist only after inflation; setData and setTheme
        // have no such guard.
        if (arrowView != null) {
            arrowView.setVisibility(GONE);
        }
    }

    public void showArrow() {
        if (arrowView != null) {
            arrowView.setVisibility(VISIBLE);
        }
    }

    public void setData(int percent) {
        progressBar.setProgress(percent);
    }

    public void setOnTaskProgressClickListener(OnTaskProgressClickListener listener) {
        clickListener = listener;
    }

    /**
     * @param theme 1 for dark, otherwise light
     */
    public void setTheme(int theme) {
        // Keeps the existing background resource in light mode.
        setTheme(theme, false);
    }

    /**
     * @param theme                 1 for dark, otherwise light
     * @param backgroundNeedRelease 是否要释放掉之前的bg
     */
    public void setTheme(int theme, boolean backgroundNeedRelease) {
        // Only 1 selects dark; any other value, including 0 or 2, falls to the light branch.
        if (theme == 1) {
            layoutRoot.setBackgroundResource(DrawableIds.bg_task_progress_dark);
            titleText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            arrowView.setImageResource(DrawableIds.arrow_right_gray);
        } else {
            // The release flag matters only in light mode: it clears the background entirely
            // instead of applying the light drawable, while dark always sets its drawable.
            if (backgroundNeedRelease) {
                layoutRoot.setBackground(null);
            } else {
                layoutRoot.setBackgroundResource(DrawableIds.bg_task_progress);
            }
            titleText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            arrowView.setImageResource(DrawableIds.ic_arrow_right_small);
        }

        // The raw theme int is passed unchanged to the progress bar.
        progressBar.setTheme(theme);
    }

    public interface OnTaskProgressClickListener {
        void onTaskProgressClick();
    }
}

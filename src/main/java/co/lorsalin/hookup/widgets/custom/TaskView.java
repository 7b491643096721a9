/*
 * Renders one task row from a TaskBean: icon, title, description and a trailing arrow that becomes
 * a check box once the task is achieved. setData copies the bean's fields into the views and picks
 * achieved or pending drawables for the current global theme. The click handler later reads the
 * stored bean and forwards it to the listener only while the task is still open.
 */
package co.lorsalin.hookup.widgets.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.entity.common.TaskBean;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;

import app.util.ClickUtils;
import app.util.ResourceUtils;

public class TaskView extends FrameLayout {
    private LinearLayout layoutRoot;
    private ImageView iconView;
    private FontSemiBoldTextView titleText;
    private FontMediueTextView descText;
    private ImageView arrowView;

    /**
     * Set by setData and read by the click handler to decide whether to notify.
     */
    private TaskBean taskBean;
    private OnTaskClickListener clickListener;

    public TaskView(Context context) {
        super(context);
        initView(context, null);
    }

    public TaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attributeSet) {
        // Skips inflation in layout editor previews, leaving the child fields null.
        if (isInEditMode()) {
            return;
        }

        LayoutInflater.from(context).inflate(LayoutRes.layout_task, this);

        layoutRoot = findViewById(ResourceIds.layout_root);
        titleText = findViewById(ResourceIds.tv_task_title);
        descText = findViewById(ResourceIds.tv_task_desc);
        iconView = findViewById(ResourceIds.iv_icon);
        arrowView = findViewById(ResourceIds.iv_arrow);

        // The first styling matches the pending state; setData sets background and arrow again.
        if (AppGlobal.isDarkMode()) {
            layoutRoot.setBackgroundResource(DrawableIds.bg_task_dark);
            titleText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            descText.setTextColor(ResourceUtils.getColor(ColorRes.color_ac9));
            arrowView.setImageResource(DrawableIds.arrow_right_gray_dark);
        } else {
            layoutRoot.setBackgroundResource(DrawableIds.bg_task);
            titleText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            descText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            arrowView.setImageResource(DrawableIds.arrow_right_gray);
        }

        layoutRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounces repeated taps.
                if (ClickUtils.isFastClick()) {
                    return;
                }

                // Taps before setData, or on an achieved task, do nothing; only a pending task
                // reaches the listener.
                if (taskBean != null && !taskBean.isAchieved()) {
                    if (clickListener != null) {
                        clickListener.onTaskClick(taskBean);
                    }
                }
            }
        });
    }

    /**
     * The bean must be non-null because its getters are called right away, and the view must
     * already have been inflated.
     */
    public void setData(TaskBean taskBean) {
        this.taskBean = taskBean;

        String title = taskBean.getTitle();
        String desc = taskBean.getDesc();
        boolean achieved = taskBean.isAchieved();
        int resId = taskBean.getResId();
        int resIdForAchieved = taskBean.getResIdForAchieved();
        // Example: an achieved bean shows getResIdForAchieved() as the icon and, in light theme,
        // the check box with the complete background; a pending one shows getResId() with the
        // arrow and the normal background.
        if (achieved) {
            iconView.setImageResource(resIdForAchieved);

            // The theme is read from AppGlobal on every call, so calling setData again after a
            // theme change restyles the row.
            if (AppGlobal.isDarkMode()) {
                arrowView.setImageResource(DrawableIds.ic_task_check_box_dark);
                layoutRoot.setBackgroundResource(DrawableIds.bg_task_complete_dark);
            } else {
                arrowView.setImageResource(DrawableIds.ic_task_check_box);
                layoutRoot.setBackgroundResource(DrawableIds.bg_task_complete);
            }
        } else {
            iconView.setImageResource(resId);

            if (AppGlobal.isDarkMode()) {
                arrowView.setImageResource(DrawableIds.arrow_right_gray_dark);
                layoutRoot.setBackgroundResource(DrawableIds.bg_task_dark);
            } else {
                arrowView.setImageResource(DrawableIds.arrow_right_gray);
                layoutRoot.setBackgroundResource(DrawableIds.bg_task);
            }
        }

        // Title and description come from the bean unchanged in both states.
        titleText.setText(title);
        descText.setText(desc);
    }

    public void setOnTaskClickListener(OnTaskClickListener listener) {
        clickListener = listener;
    }

    public interface OnTaskClickListener {
        void onTaskClick(TaskBean bean);
    }
}

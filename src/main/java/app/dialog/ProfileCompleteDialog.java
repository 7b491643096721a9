/*
 * Shows a full-screen dialog whose content slides up as a bottom sheet listing profile tasks,
 * split into an unfinished group and an achieved group. bindTasks rebuilds both groups from a
 * list, shows the dialog and, after a short delay, expands the sheet; updateTheme can restyle the
 * views at any time. A task click posts a TaskClickEvent carrying the task type and the last
 * stored from value, then hides the sheet. Every close path goes through the sheet: collapse hides
 * it, and the sheet callback dismisses the dialog once the state becomes STATE_HIDDEN.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import org.greenrobot.eventbus.EventBus;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StyleRes;
import app.util.ResourceUtils;

import co.lorsalin.hookup.entity.common.TaskBean;
import co.lorsalin.hookup.entity.event.TaskClickEvent;
import co.lorsalin.hookup.widgets.custom.TaskView;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.List;

public class ProfileCompleteDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private BottomSheetBehavior bottomSheetBehavior;
	private CoordinatorLayout rootLayout;
	private RelativeLayout contentLayout;
	private ImageView closeButton;
	private View bar;
	private FontBoldTextView completeTitle;
	private FontSemiBoldTextView achievedText;
	private LinearLayout unfinishedTaskLayout;
	private LinearLayout achievedTaskLayout;
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the dialog, so the
	 * delayed expand in bindTasks runs on that thread; construct the dialog on the main thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Set by each bindTasks call and read only when a task is clicked, so the event carries the
	 * value from the latest bind, not the value current when the listener was created.
	 */
	private int from = 0;
	/**
	 * Created on the first bindTasks call and then reused by every TaskView in later binds.
	 */
	private TaskView.OnTaskClickListener taskClickListener;

	public ProfileCompleteDialog(@NonNull Context context) {
		super(context, StyleRes.FullScreenDialogMaterial);
		setContentView(LayoutRes.dialog_profile_complete);
		try {
			rootLayout = findViewById(ResourceIds.layout_root);
			if (rootLayout != null) {
				// consume clicks on the root so they do not reach the window behind
				rootLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		contentLayout = findViewById(ResourceIds.layout_content);
		closeButton = findViewById(ResourceIds.iv_close);
		bar = findViewById(ResourceIds.view_bar);
		completeTitle = findViewById(ResourceIds.tv_complete_profile);
		achievedText = findViewById(ResourceIds.tv_achieved);
		unfinishedTaskLayout = findViewById(ResourceIds.layout_unfinished_task);
		achievedTaskLayout = findViewById(ResourceIds.layout_achieved_task);
		closeButton.setOnClickListener(this);
		this.context = context;
		// Window setup and the initial hide come after all views are found, because collapse()
		// builds the bottom sheet behavior from contentLayout.
		setupWindow();
		// Starts the sheet hidden so that bindTasks can slide it up after show().
		collapse();
	}

	/**
	 * Lazily wraps contentLayout in its BottomSheetBehavior; BottomSheetBehavior.from throws
	 * IllegalArgumentException unless contentLayout sits in a CoordinatorLayout with that
	 * behavior.
	 */
	private BottomSheetBehavior getBottomSheet() {
		if (null == bottomSheetBehavior) {
			bottomSheetBehavior = BottomSheetBehavior.from(contentLayout);
			bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
				@Override
				public void onStateChanged(@NonNull View bottomSheet, int newState) {
					// Reaching STATE_HIDDEN, whether through collapse() or any other move of the
					// sheet to hidden, is what ends the dialog.
					if (newState == BottomSheetBehavior.STATE_HIDDEN) {
						dismiss();
					}
				}

				@Override
				public void onSlide(@NonNull View bottomSheet, float slideOffset) {
				}
			});
		}
		return bottomSheetBehavior;
	}

	private void setupWindow() {
		Window window = getWindow();
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.TRANSPARENT);
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.dimAmount = 0.7f;
		window.setAttributes(layoutParams);
		onWindowAttributesChanged(layoutParams);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	/**
	 * Hides the sheet instead of dismissing directly, so the dialog closes with the slide-down and
	 * the dismissal comes from the state callback.
	 */
	public void collapse() {
		getBottomSheet().setState(BottomSheetBehavior.STATE_HIDDEN);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	public void updateTheme(int mode) {
		//mode=1  dark theme
		//otherwise light theme
		if (mode == 1) {
			// Both branches set the same five views, so switching the theme either way leaves no
			// view in the other theme's style.
			contentLayout.setBackgroundResource(DrawableIds.bg_common_white_rc_tl_tr_dark);
			completeTitle.setTextColor(ResourceUtils.getColor(ColorRes.white));
			achievedText.setTextColor(ResourceUtils.getColor(ColorRes.white));
			closeButton.setImageResource(DrawableIds.edit_close_dark);
			bar.setBackgroundResource(DrawableIds.bg_common_cross_bar_dark);
		} else {
			contentLayout.setBackgroundResource(DrawableIds.bg_common_white_rc_tl_tr);
			completeTitle.setTextColor(ResourceUtils.getColor(ColorRes.black));
			achievedText.setTextColor(ResourceUtils.getColor(ColorRes.black));
			closeButton.setImageResource(DrawableIds.ic_close_gray);
			bar.setBackgroundResource(DrawableIds.bg_common_cross_bar);
		}
	}

	/**
	 * Rebuilds the task rows and shows the dialog. With list = [achieved A, null, unfinished B], A
	 * goes to the achieved group, the null entry is skipped, B goes to the unfinished group, and
	 * both groups plus the achieved label become visible. With a null list the old rows are not
	 * removed, but both flags stay false, so both groups and the label are hidden.
	 */
	public void bindTasks(@Nullable List<TaskBean> list, int from) {
		this.from = from;
		if (null == taskClickListener) {
			taskClickListener = new TaskView.OnTaskClickListener() {
				@Override
				public void onTaskClick(@Nullable TaskBean data) {
					try {
						if (data != null) {
							final int type = data.getType();
							TaskClickEvent event = new TaskClickEvent();
							event.setType(type);
							// Reads the field rather than the bindTasks parameter, because the
							// listener outlives the call that created it: after bindTasks(list, 2)
							// and then bindTasks(list, 5), clicks post from = 5.
							event.setFrom(ProfileCompleteDialog.this.from);
							EventBus.getDefault().post(event);
						}
						// Runs even when data is null, so any task click hides the sheet and
						// thereby closes the dialog.
						collapse();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
		}

		// completed holds only the current entry's state; hasUnfinished and hasAchieved record
		// whether any row went into each group and drive the visibility below.
		boolean completed = false;
		boolean hasUnfinished = false;
		boolean hasAchieved = false;
		if (null != list) {
			// Both groups are cleared only for a non-null list, so each such bind replaces the
			// rows instead of appending to them.
			achievedTaskLayout.removeAllViews();
			unfinishedTaskLayout.removeAllViews();
			for (int i = 0, count = list.size(); i < count; ++i) {
				TaskBean data = list.get(i);
				if (null == data) {
					continue;
				}
				completed = data.isAchieved();
				// A fresh TaskView is built for every entry, and all of them share the one
				// taskClickListener.
				TaskView taskView = new TaskView(context, null, 0);
				taskView.setData(data);
				taskView.setOnTaskClickListener(taskClickListener);
				if (completed) {
					hasAchieved = true;
					achievedTaskLayout.addView(taskView);
				} else {
					hasUnfinished = true;
					unfinishedTaskLayout.addView(taskView);
				}
			}
		}

		if (hasUnfinished) {
			unfinishedTaskLayout.setVisibility(View.VISIBLE);
		} else {
			unfinishedTaskLayout.setVisibility(View.GONE);
		}
		if (hasAchieved) {
			achievedText.setVisibility(View.VISIBLE);
			achievedTaskLayout.setVisibility(View.VISIBLE);
		} else {
			achievedText.setVisibility(View.GONE);
			achievedTaskLayout.setVisibility(View.GONE);
		}
		// The dialog must be showing before the sheet is expanded; the expand is posted 100 ms
		// later so it runs after the window is up, and it is skipped if the sheet is already
		// expanded.
		show();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (getBottomSheet().getState() != BottomSheetBehavior.STATE_EXPANDED) {
					getBottomSheet().setState(BottomSheetBehavior.STATE_EXPANDED);
				}
			}
		}, 100L);
	}


	@Override
	public void onClick(View v) {
		final int vid = v.getId();
		// The close icon hides the sheet through collapse(), so it closes with the same animation
		// as a task click.
		if (vid == ResourceIds.iv_close) {
			collapse();
		}
	}

}

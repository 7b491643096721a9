/*
 * Shows a full-screen, non-cancelable dialog whose content is a bottom sheet with a title, info
 * text and a chat button. The caller builds it with an OnChatClickListener, may call updateTheme,
 * and then calls show2, which shows the window and expands the sheet after 200 ms. The chat button
 * notifies the listener and hides the sheet, and the sheet callback dismisses the dialog once it
 * is hidden. The close icon dismisses at once, without the slide.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StyleRes;
import app.util.ResourceUtils;

import co.lorsalin.hookup.widgets.custom.dialog.CustomDlgBgView;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class RandomFlipDialog extends Dialog implements View.OnClickListener {

	/**
	 * May be null; the chat button then only hides the sheet.
	 */
	private OnChatClickListener listener;
	private Context context;
	private BottomSheetBehavior bottomSheetBehavior;
	private CoordinatorLayout rootLayout;
	private RelativeLayout contentLayout;
	private ImageView closeButton;
	private FontBoldTextView titleText;
	private FontRegularTextView infoText;
	private LinearLayout backgroundLayout;
	private CustomDlgBgView bgView;
	private FontBoldTextView chatText;

	private Handler handler = new Handler();

	public RandomFlipDialog(@NonNull Context context, OnChatClickListener listener) {
		super(context, StyleRes.FullScreenDialogMaterial);
		setContentView(LayoutRes.dialog_random_flip);
		rootLayout = findViewById(ResourceIds.layout_root);
		// consume clicks on the root so they do not reach the window behind
		rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		contentLayout = findViewById(ResourceIds.layout_content);
		closeButton = findViewById(ResourceIds.iv_close);
		titleText = findViewById(ResourceIds.tv_dlg_title);
		infoText = findViewById(ResourceIds.tv_dlg_info);
		backgroundLayout = findViewById(ResourceIds.layout_bg);
		bgView = findViewById(ResourceIds.dlg_bg_view);
		FrameLayout toChatLayout = findViewById(ResourceIds.layout_to_chat);
		chatText = findViewById(ResourceIds.tv_chat);
		toChatLayout.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		this.context = context;
		this.listener = listener;
		// Starts bgView with the light-theme colors of updateTheme's else branch, so the dialog
		// looks light until updateTheme(1) is called.
		bgView.setCircleRadioAndDefColor(94f, new int[]{Color.WHITE, Color.WHITE});
		setupWindow();
		// Starts the sheet hidden so that show2 can slide it up.
		collapse();
	}

	/**
	 * Lazily built from contentLayout, which must sit in a CoordinatorLayout with a
	 * BottomSheetBehavior, or BottomSheetBehavior.from throws IllegalArgumentException; the
	 * callback ends the dialog when the sheet reaches STATE_HIDDEN.
	 */
	private BottomSheetBehavior getBottomSheet() {
		if (null == bottomSheetBehavior) {
			bottomSheetBehavior = BottomSheetBehavior.from(contentLayout);
			bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
				@Override
				public void onStateChanged(@NonNull View bottomSheet, int newState) {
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
		layoutParams.dimAmount = 0.2f;
		window.setAttributes(layoutParams);
		onWindowAttributesChanged(layoutParams);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		// Back presses and outside touches do not cancel the dialog, so it closes only through the
		// chat button, the close icon, or the sheet reaching STATE_HIDDEN.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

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
			// Both branches set the same views, so the theme can be switched either way; bgView
			// always gets the same color for both array entries.
			titleText.setTextColor(ResourceUtils.getColor(ColorRes.white));
			infoText.setTextColor(ResourceUtils.getColor(ColorRes.color_ac9));
			backgroundLayout.setBackgroundResource(DrawableIds.bg_common_white_top_rc40_dark);
			int color = 0xFF310C4D;
			bgView.setCircleRadioAndDefColor(94f, new int[]{color, color});
			closeButton.setAlpha(0.7f);
		} else {
			titleText.setTextColor(ResourceUtils.getColor(ColorRes.color_41));
			infoText.setTextColor(ResourceUtils.getColor(ColorRes.color_41));
			backgroundLayout.setBackgroundResource(DrawableIds.bg_common_white_top_rc40);
			bgView.setCircleRadioAndDefColor(94f, new int[]{Color.WHITE, Color.WHITE});
			closeButton.setAlpha(1f);
		}
	}

	/**
	 * Use this rather than plain show(), which does not expand the sheet the constructor left
	 * hidden.
	 */
	public void show2() {
		show();
		// The expand is posted 200 ms after show() so it runs once the window is up, and it is
		// skipped if the sheet is already expanded.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (getBottomSheet().getState() != BottomSheetBehavior.STATE_EXPANDED) {
					getBottomSheet().setState(BottomSheetBehavior.STATE_EXPANDED);
				}
			}
		}, 200L);
	}

	@Override
	public void onClick(View v) {
		final int vid = v.getId();
		if (vid == ResourceIds.layout_to_chat) {
			if (null != listener) {
				listener.onChatClick();
			}
			// Hides the sheet even when no listener is set; the sheet callback dismisses the
			// dialog once hiding finishes.
			collapse();
		} else if (vid == ResourceIds.iv_close) {
			// Dismisses directly, skipping the slide-down that the chat button uses.
			dismiss();
		}
	}

	public interface OnChatClickListener {
		void onChatClick();
	}
}

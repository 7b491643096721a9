/*
 * Shows a full-screen bottom-sheet dialog presenting one user, with an avatar, a city, and buttons
 * to start a chat or view the profile. After construction and an optional updateTheme, bindUser
 * stores the user, fills the views, shows the dialog and expands the sheet 100 ms later. The
 * start-chat and view-profile buttons pass the stored user to the ReceiveSfListener and hide the
 * sheet, and the sheet callback then dismisses the dialog. Every dismissal reports onDismiss with
 * that same user, which is null if bindUser was never called.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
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

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StyleRes;
import app.util.ResourceUtils;

import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.widgets.custom.AvatarView;
import co.lorsalin.hookup.widgets.custom.dialog.CustomDlgBgView;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class ReceiveSfDialog extends Dialog implements View.OnClickListener {

	public interface ReceiveSfListener {
		void onStartChat(@Nullable UserInfoV3Response userInfo);

		void onViewProfile(@Nullable UserInfoV3Response userInfo);

		void onDismiss(@Nullable UserInfoV3Response userInfo);
	}

	private Context context;
	/**
	 * May be null; every callback site checks it first.
	 */
	private ReceiveSfListener listener;
	private BottomSheetBehavior bottomSheetBehavior;
	private CoordinatorLayout rootLayout;
	private RelativeLayout contentLayout;
	private ImageView closeButton;
	private AvatarView avatarView;
	private FontBoldTextView startChatButton;
	private FontBoldTextView viewProfileButton;
	private LinearLayout backgroundLayout;
	private CustomDlgBgView bgView;
	private ImageView locationIcon;
	private FontMediueTextView locationText;
	private FontMediueTextView tipText;
	private LinearLayout locationLayout;
	private RelativeLayout tipLayout;

	/**
	 * Created on the constructing thread's Looper, so the delayed expand in bindUser runs there;
	 * build the dialog on the main thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Set only by bindUser and handed to every listener callback, including onDismiss.
	 */
	private UserInfoV3Response userInfo;

	public ReceiveSfDialog(@NonNull Context context, ReceiveSfListener listener) {
		super(context, StyleRes.FullScreenDialogMaterial);
		setContentView(LayoutRes.dialog_receive_sf);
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
		avatarView = findViewById(ResourceIds.avatar_view);
		startChatButton = findViewById(ResourceIds.tv_start_chat);
		viewProfileButton = findViewById(ResourceIds.tv_view_profile);

		backgroundLayout = findViewById(ResourceIds.layout_bg);
		bgView = findViewById(ResourceIds.dlg_bg_view);
		locationIcon = findViewById(ResourceIds.iv_location);
		locationText = findViewById(ResourceIds.tv_location);
		tipText = findViewById(ResourceIds.tv_tip);
		locationLayout = findViewById(ResourceIds.layout_location);
		tipLayout = findViewById(ResourceIds.layout_tip);

		startChatButton.setOnClickListener(this);
		viewProfileButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		this.context = context;
		this.listener = listener;

		// Starts bgView with the light-theme colors of updateTheme's else branch, so the dialog
		// looks light until updateTheme(1) is called.
		bgView.setCircleRadioAndDefColor(94f, new int[]{Color.WHITE, Color.WHITE});
		setupWindow();
		// Starts the sheet hidden so that bindUser can slide it up after show().
		collapse();
	}

	/**
	 * Lazily built from contentLayout, which must sit in a CoordinatorLayout with a
	 * BottomSheetBehavior, or BottomSheetBehavior.from throws IllegalArgumentException.
	 */
	private BottomSheetBehavior getBottomSheet() {
		if (null == bottomSheetBehavior) {
			bottomSheetBehavior = BottomSheetBehavior.from(contentLayout);
			bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
				@Override
				public void onStateChanged(@NonNull View bottomSheet, int newState) {
					if (newState == BottomSheetBehavior.STATE_HIDDEN) {
						// Moving the sheet to hidden therefore also reaches the listener's
						// onDismiss through the override below.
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
		// Back presses and outside touches cancel the dialog; Dialog.cancel calls dismiss(), so
		// these paths still report onDismiss.
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	public void collapse() {
		getBottomSheet().setState(BottomSheetBehavior.STATE_HIDDEN);
	}

	@Override
	public void dismiss() {
		// Reports before super.dismiss(), so the callback runs while the dialog is still showing.
		if(null != listener) {
			listener.onDismiss(userInfo);
		}
		super.dismiss();
	}

	public void updateTheme(int mode) {
		//mode=1  dark theme
		//otherwise light theme
		if (mode == 1) {
			// Both branches set the same ten properties, so switching the theme either way leaves
			// nothing in the other theme's style.
			locationLayout.setBackgroundResource(DrawableIds.bg_reveive_sf_location_dark);
			tipLayout.setBackgroundResource(DrawableIds.bg_reveive_sf_tip_dark);
			locationText.setTextColor(ResourceUtils.getColor(ColorRes.white));
			tipText.setTextColor(ResourceUtils.getColor(ColorRes.font_color_cec));
			viewProfileButton.setTextColor(ResourceUtils.getColor(ColorRes.white));
			viewProfileButton.setBackgroundResource(DrawableIds.bg_common_frame_btn_gray_dark);
			backgroundLayout.setBackgroundResource(DrawableIds.bg_common_white_top_rc40_dark);
			int color = 0xFF310C4D;
			bgView.setCircleRadioAndDefColor(94f, new int[]{color, color});
			closeButton.setAlpha(0.7f);
			locationIcon.setImageResource(DrawableIds.dlg_location_dark);
		} else {
			backgroundLayout.setBackgroundResource(DrawableIds.bg_common_white_top_rc40);
			bgView.setCircleRadioAndDefColor(94f, new int[]{Color.WHITE, Color.WHITE});
			closeButton.setAlpha(1f);
			locationLayout.setBackgroundResource(DrawableIds.bg_reveive_sf_location);
			tipLayout.setBackgroundResource(DrawableIds.bg_reveive_sf_tip);
			locationText.setTextColor(ResourceUtils.getColor(ColorRes.black));
			tipText.setTextColor(ResourceUtils.getColor(ColorRes.black));
			viewProfileButton.setTextColor(ResourceUtils.getColor(ColorRes.color_41));
			viewProfileButton.setBackgroundResource(DrawableIds.bg_common_frame_btn_gray);
			locationIcon.setImageResource(DrawableIds.dlg_location);
		}
	}

	/**
	 * userInfo must be non-null, since getCity() is called on it directly. With no avatar, an
	 * empty string is passed as the URL. An empty or null city leaves the location text unchanged,
	 * so a reused dialog can keep showing the previous user's city.
	 */
	public void bindUser(UserInfoV3Response userInfo) {
		this.userInfo = userInfo;
		final String city = userInfo.getCity();
		String avatarUrl = "";
		MediaBean avatar = userInfo.getAvatar();
		if (null != avatar) {
			avatarUrl = avatar.getFullUrl();
		}
		if (!TextUtils.isEmpty(city)) {
			locationText.setText(city);
		}
		avatarView.setData(avatarUrl, "");
		// The dialog is shown before the sheet expands; the expand is posted 100 ms later and is
		// skipped if the sheet is already expanded.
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
		if (vid == ResourceIds.tv_start_chat) {
			if (null != listener) {
				listener.onStartChat(userInfo);
			}
			// Hides the sheet instead of dismissing at once, so after onStartChat the listener
			// also gets onDismiss when the sheet reaches hidden; view-profile behaves the same
			// way.
			collapse();
		} else if (vid == ResourceIds.tv_view_profile) {
			if (null != listener) {
				listener.onViewProfile(userInfo);
			}
			collapse();
		} else if (vid == ResourceIds.iv_close) {
			// Dismisses without the slide-down; onDismiss still fires from the override.
			dismiss();
		}
	}

}

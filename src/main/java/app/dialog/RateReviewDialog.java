/*
 * Shows a full-screen, non-cancelable rating dialog whose title, info text, background image and
 * action buttons follow the star rating chosen on a ScaleRatingBar. Each rating change also stores
 * the whole-number score through AppGlobal.setRateValue. The two action buttons notify the
 * RateReviewListener and then dismiss. dismiss itself always reports onDismiss before closing, so
 * the listener sees the button callback followed by onDismiss.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.res.StyleRes;
import app.util.ResourceUtils;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.widgets.custom.dialog.DlgContentLinearLayout;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.shehuan.niv.NiceImageView;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.ScaleRatingBar;

import listener.CloseListener;

public class RateReviewDialog extends Dialog implements View.OnClickListener {

	public interface RateReviewListener {
		void onRateReviewClick();

		void onFbClick();

		void onDismiss();
	}

	private FontSemiBoldTextView titleText;
	private FontRegularTextView2 infoText;
	private NiceImageView backgroundImage;
	private ScaleRatingBar ratingBar;
	private FontSemiBoldTextView rateReviewButton;
	private FontSemiBoldTextView fbButton;

	private RateReviewListener listener;
	private DlgContentLinearLayout contentLayout;

	public RateReviewDialog(@NonNull Context context, RateReviewListener listener) {
		super(context, StyleRes.FullScreenDialogMaterial);
		setContentView(LayoutRes.dialog_rate_and_review_2);
		titleText = findViewById(ResourceIds.tv_title);
		backgroundImage = findViewById(ResourceIds.iv_bg);
		infoText = findViewById(ResourceIds.tv_info);
		ratingBar = findViewById(ResourceIds.simpleRatingBar);
		rateReviewButton = findViewById(ResourceIds.tv_rate_review);
		fbButton = findViewById(ResourceIds.tv_fb);
		rateReviewButton.setOnClickListener(this);
		fbButton.setOnClickListener(this);
		ratingBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
			@Override
			public void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser) {
				// Three bands: 0 shows the neutral texts and no button; above 0 and below 4, e.g.
				// 3.5, shows the low texts and only the fb button; 4 or more shows the high texts
				// and only the rate-review button.
				if (rating == 0) {
					titleText.setText(ResourceUtils.getString(StringIds.rating_title_normal));
					infoText.setText(ResourceUtils.getString(StringIds.rating_info_normal));
					rateReviewButton.setVisibility(View.GONE);
					fbButton.setVisibility(View.GONE);
					backgroundImage.setImageResource(DrawableIds.bg_rate_n);
				} else if (rating < 4f) {
					titleText.setText(ResourceUtils.getString(StringIds.rating_title_low));
					infoText.setText(ResourceUtils.getString(StringIds.rating_info_low));
					rateReviewButton.setVisibility(View.GONE);
					fbButton.setVisibility(View.VISIBLE);
					backgroundImage.setImageResource(DrawableIds.bg_rate_l);
				} else {
					titleText.setText(ResourceUtils.getString(StringIds.rating_title_high));
					infoText.setText(ResourceUtils.getString(StringIds.rating_info_high));
					rateReviewButton.setVisibility(View.VISIBLE);
					fbButton.setVisibility(View.GONE);
					backgroundImage.setImageResource(DrawableIds.bg_rate_h);
				}
				// The cast truncates toward zero, so a 3.5 rating stores 3 and a 4.5 rating stores
				// 4.
				int score = (int) rating;
				AppGlobal.setRateValue(score);
			}
		});
		this.listener = listener;
		setupWindow();
		// Looked up after setupWindow; its CloseListener notifies the listener and then ends the
		// dialog through Dialog's own dismiss().
		contentLayout = findViewById(ResourceIds.layout_content);
		contentLayout.setCloseListener(new CloseListener(){

			@Override
			public void onClose() {
				if (null != RateReviewDialog.this.listener) {
					RateReviewDialog.this.listener.onDismiss();
				}
				RateReviewDialog.super.dismiss();
			}
		});
	}

	private void setupWindow() {
		Window window = getWindow();
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.TRANSPARENT);
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		window.setAttributes(layoutParams);
		// Opens and closes with a window enter/exit animation instead of a bottom sheet; no
		// dimAmount is set here, so the window keeps the theme's dim.
		window.setWindowAnimations(StyleRes.bottom_in_out);
		onWindowAttributesChanged(layoutParams);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		// Back presses and outside touches do not close the dialog; it ends only through the
		// action buttons or the content layout's close listener.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void dismiss() {
		// Every dismissal, whether from a button or from the close listener, reports onDismiss
		// first; the listener may be null.
		if (null != listener) {
			listener.onDismiss();
		}
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		final int vid = v.getId();
		// Clicks that report the root or content id are ignored before the button checks.
		if (vid == ResourceIds.layout_root || vid == ResourceIds.layout_content) {
			return;
		}
		if (vid == ResourceIds.tv_rate_review) {
			if (null != listener) {
				listener.onRateReviewClick();
			}
			// dismiss() reports onDismiss as well, so the listener receives onRateReviewClick and
			// then onDismiss.
			dismiss();
		} else if (vid == ResourceIds.tv_fb) {
			if (null != listener) {
				listener.onFbClick();
			}
			dismiss();
		}
	}

}

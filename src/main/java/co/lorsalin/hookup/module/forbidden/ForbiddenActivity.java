/*
 * Blocking screen whose only action is a contact view that opens an email with a fixed
 * region-unavailable subject. init runs its steps in order: it enables double-back exit, adjusts
 * the root layout for the screen density and reads the id extra.
 */
package co.lorsalin.hookup.module.forbidden;

import android.os.BaseBundle;
import android.view.View;
import android.widget.FrameLayout;

import co.lorsalin.hookup.base.BaseView;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.util.AppHelper;
import app.util.DensityUtils;

import co.lorsalin.hookup.base.BaseActivity;

import app.presenter.PresenterImpl;
import app.presenter.PresenterContract;

import theme.ThemeUtils;

public class ForbiddenActivity extends BaseActivity implements View.OnClickListener, BaseView {
	public PresenterContract presenter;
	FrameLayout rootLayout;

	/**
	 * Holds -1 when the extras have no "id", and stays 0 when the intent has no extras at all.
	 */
	private long targetId;

	@Override
	public int getLayoutResId() {
		return LayoutRes.activity_forbidden;
	}

	@Override
	public void initViews() {

		rootLayout = findViewById(ResourceIds.layout_root);
		findViewById(ResourceIds.tv_contact_us).setOnClickListener(this);
	}

	@Override
	public void initData() {
		presenter = new PresenterImpl(this);
	}

	@Override
	public void onRequestFailed(int code, String errorMessage) {
		super.onRequestFailed(code, errorMessage);
	}

	@Override
	protected void applyFullscreen() {
		ThemeUtils.setTranslucentStatusBar(this);
		ThemeUtils.setLightStatusBar(this);
	}

	@Override
	public void applyThemeMode(int themeMode) {
	}

	@Override
	public void init() {
		setDoubleBackExit(true);
		adjustRootLayout();
		readTargetId();
		initData3();
	}

	private void initData3() {
	}

	@Override
	public void onClick(View v) {
		// Only the contact view is handled; clicks on any other view are ignored.
		if (v.getId() == ResourceIds.tv_contact_us) {
			showUnavailableMessage();
		}
	}

	private void readTargetId() {
		BaseBundle bundle = getIntent().getExtras();
		if (bundle != null) {
			targetId = bundle.getLong("id", -1);
		}
	}

	private void showUnavailableMessage() {
		String subject = "The app is unavailable in your country/region.";
		AppHelper.sendEmailWithSubject(this, subject);
	}

	private void adjustRootLayout() {
		DensityUtils.applyStatusBarPadding(this, rootLayout);
	}

	@Override
	public void releaseResources() {
		// Detaches the activity from the presenter when resources are released.
		if (presenter != null) {
			presenter.detachView();
		}
	}
}

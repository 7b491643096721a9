/*
 * Shows a warning screen whose info text carries a tappable contact link, and closes when the
 * close icon is tapped. initViews binds the views and the close listener. init then runs
 * applyRootInsets, which adjusts the root layout and builds the link from two string resources,
 * coloured for the current theme mode. Tapping the link calls AppHelper.sendEmailWithSubject with a fixed
 * subject line, and the remaining lifecycle hooks are left empty.
 */
package co.lorsalin.hookup.module.offense;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;

import app.res.ResourceIds;
import app.res.LayoutRes;
import app.res.StringIds;

import app.util.AppHelper;
import app.util.DensityUtils;
import app.util.ResourceUtils;

import theme.ThemeUtils;

/**
 * 警告页面
 */

public class OffenseWarningActivity extends BaseActivity implements  View.OnClickListener {

    FrameLayout rootLayout;
    ImageView closeButton;
    FontMediueTextView2 infoText;

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_offense;
    }

    @Override
    public void initViews() {
        infoText = (FontMediueTextView2) findViewById(ResourceIds.offense_warning_info_part_3);
        closeButton = (ImageView) findViewById(ResourceIds.iv_close);
        rootLayout = (FrameLayout) findViewById(ResourceIds.layout_root);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this);
        ThemeUtils.setLightStatusBar(this);
    }

    @Override
    public void applyThemeMode(int mode) {
    }

    /**
     * Depends on initViews having already bound rootLayout and infoText, since applyRootInsets
     * uses both.
     */
    @Override
    public void init() {
        applyRootInsets();
        initData8();
        initListeners();
    }

    private void initListeners() {

    }

    private void initData8() {

    }

    private void applyRootInsets() {
        DensityUtils.applyStatusBarPadding(this, rootLayout);
        setupContactLink(AppGlobal.getThemeModeResolved());
    }

    private void setupContactLink(final int currentMode) {
        String fullText = ResourceUtils.getString(StringIds.offense_warning_info_part_3);
        String targetText = ResourceUtils.getString(StringIds.link_contact_us);
        // Precondition: fullText must contain targetText, otherwise indexOf returns -1 and setSpan
        // rejects the range. Example: if the link text starts at index 20 and is 10 characters
        // long, the spans cover 20 to 30, with the end exclusive.
        int start = fullText.indexOf(targetText);
        int end = start + targetText.length();

        SpannableString link = new SpannableString(fullText);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showContactUs();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Drops the default underline; the link colour comes from the separate
                // ForegroundColorSpan added below.
                ds.setUnderlineText(false);
            }
        };
        link.setSpan(clickableSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Mode 1, the mode the other screens treat as dark, picks the first colour; every other
        // value picks the second.
        if (currentMode == 1) {
            link.setSpan(new ForegroundColorSpan(Color.parseColor("#836D94")), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            link.setSpan(new ForegroundColorSpan(Color.parseColor("#167CC1")), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        infoText.setText(link);
        // A zero alpha byte makes the tap highlight invisible. LinkMovementMethod is required for
        // the ClickableSpan to receive clicks at all.
        infoText.setHighlightColor(Color.parseColor("#00FFFFFF"));
        infoText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showContactUs() {
        AppHelper.sendEmailWithSubject(OffenseWarningActivity.this, "Inappropriate Behavior Detected");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.iv_close) {
            finish();
        }

    }

    @Override
    public void releaseResources() {
    }
}

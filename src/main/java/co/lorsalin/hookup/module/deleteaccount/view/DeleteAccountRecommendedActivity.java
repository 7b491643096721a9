/*
 * Last screen of account deletion: it offers an external link and then restarts the app from
 * SplashActivity. Continue opens the link and sets linkOpened, and onResume restarts the app once
 * the user comes back. Close restarts the app right away, and back is ignored, so these two
 * buttons are the only ways out.
 */
package co.lorsalin.hookup.module.deleteaccount.view;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.util.AppHelper;
import app.util.ResourceUtils;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.module.splash.SplashActivity;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import theme.ThemeUtils;

public class DeleteAccountRecommendedActivity extends BaseActivity implements View.OnClickListener{

     FontMediueTextView2 infoView;
     FontSemiBoldTextView continueButton;
     ImageView closeButton;
     FontBoldTextView2 titleView;
     RelativeLayout rootLayout;
    /**
     * True only after the link opened without an exception; onResume reads it to know the user is
     * returning from the link.
     */
    private boolean linkOpened;

    {
        // Starts false, so the first onResume of this screen does not restart the app.
        linkOpened=false;
    }
    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_delete_account_recommended;
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        super.onRequestFailed(code, msg);
    }

    @Override
    public void initViews() {
        continueButton =  findViewById(ResourceIds.tv_continue);
        closeButton =  findViewById(ResourceIds.iv_close);
        titleView =  findViewById(ResourceIds.tv_title);
        rootLayout =  findViewById(ResourceIds.layout_root);
        infoView =  findViewById(ResourceIds.tv_info);
        continueButton.setOnClickListener(this);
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
    public void applyThemeMode(int nightMode) {
        // A nightMode of 1 picks the dark colors; any other value uses the light set.
        if (nightMode == 1) {
            ThemeUtils.setDarkStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            titleView.setTextColor(ResourceUtils.getColor(ColorRes.white));
            closeButton.setImageResource(DrawableIds.edit_close_dark);
            infoView.setTextColor(ResourceUtils.getColor(ColorRes.color_ac9));
            continueButton.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black_dark));
        } else {
            ThemeUtils.setLightStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            titleView.setTextColor(ResourceUtils.getColor(ColorRes.black));
            closeButton.setImageResource(DrawableIds.edit_close);
            infoView.setTextColor(ResourceUtils.getColor(ColorRes.color_575));
            continueButton.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black));
        }
    }

    @Override
    public void init() {
        prepareContent();
        readIntentExtras();
        applyThemeMode(AppGlobal.getThemeModeResolved());
    }

    private void prepareContent() {
    }

    private void readIntentExtras() {
        getIntent().getExtras();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.tv_continue) {
            try {
                // If opening the link throws, the exception is only printed and linkOpened stays
                // false, so the user stays on this screen.
                String url="https://www.datingapp.example/dating-sites/";
              AppHelper.openUrl(this,url);
                linkOpened=true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == ResourceIds.iv_close) {
            Intent intent = new Intent(this, SplashActivity.class);
            // CLEAR_TASK combined with NEW_TASK drops every activity in the task, so the splash
            // screen starts a fresh stack with none of the deletion screens behind it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After returning from the link, this restarts the app the same way the close button does.
        if(linkOpened){
            Intent intent = new Intent(this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void releaseResources() {

    }

    /**
     * Left empty so the back key never leaves this screen; the user exits only through continue or
     * close.
     */
    @Override
    public void onBackPressed() {

    }
}

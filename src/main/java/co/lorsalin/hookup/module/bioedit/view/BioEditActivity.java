/*
 * Screen for typing a short bio: it binds the edit field, the remaining-count label and the done
 * button, then on init reads the launch extras and attaches a text watcher. Every keystroke
 * recomputes the character count. That count updates the label out of 140 and enables the done
 * button only while the text is non-empty. Pressing done shows a toast. The presenter is created
 * in initData and detached in releaseResources.
 */
package co.lorsalin.hookup.module.bioedit.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import app.res.LayoutRes;
import app.res.ResourceIds;
import app.util.DensityUtils;
import app.util.ToastUtils;

import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.widgets.custom.font.FontEditText;
import co.lorsalin.hookup.widgets.custom.font.FontLightTextView;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView;

import theme.ThemeUtils;

import app.presenter.PresenterContract;
import app.presenter.PresenterImpl;


public class BioEditActivity extends BaseActivity implements View.OnClickListener {

    FontEditText bioEditText;
    FontRegularTextView remainWordsText;
    LinearLayout rootLayout;
    FontLightTextView doneButton;

    private long extraId;
    public PresenterContract presenter;

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_bio_edit;
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMessage) {
        super.onRequestFailed(errorCode, errorMessage);
    }

    @Override
    public void initViews() {
        this.bioEditText = (FontEditText) findViewById(ResourceIds.et_bio);
        this.remainWordsText = (FontRegularTextView) findViewById(ResourceIds.tv_remain_word);
        this.rootLayout = (LinearLayout) findViewById(ResourceIds.layout_root);
        this.doneButton = (FontLightTextView) findViewById(ResourceIds.btn_done);
        // Only the done button is given this activity as its click listener here, so onClick
        // receives its clicks.
        this.doneButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The presenter receives this activity as its view, and releaseResources detaches it
        // again.
        this.presenter = new PresenterImpl(this);
    }

    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this);
        ThemeUtils.setLightStatusBar(this);
    }

    @Override
    public void applyThemeMode(int mode) {

    }

    @Override
    public void init() {
        // Extras are read first, then the root layout is adjusted and the watcher attached, so
        // counting starts only after the views exist.
        readIntentExtras();
        setupTextWatcher();
        initEmptyStep();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only these two ids are handled; clicks from any other view are ignored.
        if(id == ResourceIds.iv_left) {
            finish();
        }else if( id == ResourceIds.btn_done) {
            trackDoneClick();
        }
    }

    private void trackDoneClick(){
        ToastUtils.showAppToast("done");
    }

    private void initEmptyStep(){

    }

    private void readIntentExtras(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Extras without an id leave extraId at -1, while no extras at all keep the field's
            // default of 0.
            this.extraId = bundle.getLong("id", -1L);
        }
    }

    private void setupTextWatcher(){
        DensityUtils.applyStatusBarPadding(this, this.rootLayout);
        this.bioEditText.addTextChangedListener(new android.text.TextWatcher(){
             @Override
             public void beforeTextChanged(CharSequence s, int start, int count, int after) {

             }
 
             @Override
             public void afterTextChanged(Editable s) {

             }
 
             @Override
             public void onTextChanged(CharSequence s, int start, int before, int count) {
                 String text = s.toString();
                 int length = 0;
                 // An empty edit yields length 0, which shows 140 remaining and disables done;
                 // typing "hi" gives length 2, showing 138 and enabling done.
                 if (!TextUtils.isEmpty(text)) {
                     length = text.length();
                 }
                 updateRemainCount(length);
                 setDoneEnabled(length > 0);
             }
         });
    }

    private void setDoneEnabled(boolean enabled){
        this.doneButton.setEnabled(enabled);
    }

    // Shows how many of the 140 allowed characters are left, never below zero
    private void updateRemainCount(int remain){
        // The argument is the current text length, so 25 characters show 115, and 150 characters
        // give -10, which is clamped below.
        int remainCount = 140 - remain;
        if (remainCount < 0) {
            remainCount = 0;
        }
        this.remainWordsText.setText("" + remainCount);
    }

    @Override
    public void releaseResources() {
        // The presenter is null only if initData never ran.
        if (this.presenter != null) {
            this.presenter.detachView();
        }
    }
}

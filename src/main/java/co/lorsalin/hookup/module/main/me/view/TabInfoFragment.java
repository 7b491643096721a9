/*
 * Shows the informational tab of the "me" section: five tappable rows that each open a web page
 * titled from a string resource, plus a contact row that starts a feedback email. initData binds
 * the views from rootView, and setListeners then wires the row callbacks and paints the current
 * theme, so initData has to run first or those calls hit null fields. The fragment registers with
 * the default EventBus in onStart and unregisters in onDestroy. While registered, each
 * ThemeChangeEvent repaints the dividers, the contact text and the row styles on the main thread.
 */
package co.lorsalin.hookup.module.main.me.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;

import app.util.AppHelper;
import app.util.AppVersion;
import app.util.Logger;
import app.util.ResourceUtils;

import listener.CommonItemListener;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseFragment;
import co.lorsalin.hookup.entity.event.ThemeChangeEvent;
import co.lorsalin.hookup.widgets.custom.CommonItemLayout;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the single CommonItemListener for all five rows, and onCommonItemClick tells them apart
 * by object reference.
 */
public class TabInfoFragment extends BaseFragment implements CommonItemListener {


    /**
     * Parent of the rows; applyTheme swaps its divider drawable between the dark and light
     * variants.
     */
    LinearLayout itemLayout;
    CommonItemLayout faqItem;
    CommonItemLayout termsItem;
    CommonItemLayout privacyPolicyItem;
    CommonItemLayout safetyPrivacyItem;
    CommonItemLayout communityGuidelinesItem;
    LinearLayout contactUsLayout;
    FontSemiBoldTextView contactUsText;

    /**
     * Registers this fragment on each row, so every tap lands in onCommonItemClick. The contact
     * row is a plain LinearLayout, so it gets its own click listener instead. This must run after
     * initData, because the fields are null until they are bound.
     */
    private void initListeners() {
        faqItem.setCommonItemListener(this);
        privacyPolicyItem.setCommonItemListener(this);
        termsItem.setCommonItemListener(this);
        safetyPrivacyItem.setCommonItemListener(this);
        communityGuidelinesItem.setCommonItemListener(this);
        contactUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openContactUs();
            }
        });
    }


    /**
     * Stores the given string under the "info" key of the arguments Bundle, the standard way to
     * pass data that survives fragment recreation.
     */
    public static TabInfoFragment newInstance(String info) {
        Bundle args = new Bundle();
        args.putString("info", info);
        TabInfoFragment fragment = new TabInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void openCommunityGuidelines() {
        openWebPage("https://service.example/custom/html/community-guidelines.html", ResourceUtils.getString(StringIds.community_guidelines));
    }

    private void openContactUs() {
        // getActivity() is null while the fragment is detached, so the email request is skipped
        // then rather than given a null context.
        if (getActivity() != null) {
            AppHelper.sendFeedbackEmail(getActivity());
        }
    }

    private void openFaq() {
        if (getActivity() != null) {
            // The version name from AppVersion is appended as the version query parameter. Reading
            // it needs the activity, hence the attached check.
            openWebPage("https://www.service.example/custom/html/faq.html?version=" + AppVersion.getVersionName(getActivity()), ResourceUtils.getString(StringIds.faq));
        }
    }

    private void openPrivacyPolicy() {
        openWebPage("https://www.service.example/custom/html/privacy.html", ResourceUtils.getString(StringIds.label_privacy_policy));
    }

    private void openSafetyPrivacy() {
        openWebPage("https://service.example/custom/html/safety.html", ResourceUtils.getString(StringIds.safety_and_privacy));
    }

    private void openTerms() {
        openWebPage("https://www.service.example/custom/html/terms.html", ResourceUtils.getString(StringIds.label_terms_of_use));
    }


    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_tab_info;
    }

    @Override
    public void onRequestFailed(int action, String message) {
        super.onRequestFailed(action, message);
    }

    @Override
    public void initView() {

    }

    @Override
    public void setListeners() {
        // Order matters here: the listeners and the theme both dereference the bound views. The
        // mode comes from AppGlobal at this moment, so a recreated tab matches the current theme
        // without waiting for an event.
        preInit();
        initListeners();
        int themeModeResolved = AppGlobal.getThemeModeResolved();
        applyTheme(themeModeResolved);
    }

    @Override
    public void initData() {
        // Looks up every view in rootView. Each cast throws ClassCastException if the layout
        // declares a different view type at that id.
        contactUsLayout = (LinearLayout) rootView.findViewById(ResourceIds.layout_contact_us);
        privacyPolicyItem = (CommonItemLayout) rootView.findViewById(ResourceIds.cil_privacy_policy);
        communityGuidelinesItem = (CommonItemLayout) rootView.findViewById(ResourceIds.cil_community_guidelines);
        faqItem = (CommonItemLayout) rootView.findViewById(ResourceIds.cil_faq);
        itemLayout = (LinearLayout) rootView.findViewById(ResourceIds.layout_item);
        safetyPrivacyItem = (CommonItemLayout) rootView.findViewById(ResourceIds.cil_safety_privacy);
        contactUsText = (FontSemiBoldTextView) rootView.findViewById(ResourceIds.tv_contact_us_at);
        termsItem = (CommonItemLayout) rootView.findViewById(ResourceIds.cil_terms);
    }

    @Override
    protected void parseArguments() {
        getArguments();
    }

    @Override
    public void onFirstHidden() {

    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onVisible() {

    }

    public void preInit() {
    }

    @Override
    public void onCommonItemClick(View view) {
        // Views are matched by identity against the bound fields, so a null view, or a click from
        // any view other than these five, does nothing.
        if (view != null) {
            if (view == privacyPolicyItem) {
                openPrivacyPolicy();
            } else if (view == faqItem) {
                openFaq();
            } else if (view == termsItem) {
                openTerms();
            } else if (view == safetyPrivacyItem) {
                openSafetyPrivacy();
            } else if (view == communityGuidelinesItem) {
                openCommunityGuidelines();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onStart; the isRegistered check keeps this from
        // unregistering an instance that was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ThemeChangeEvent event) {
        try {
            Logger.log("######[THEME]themeMode事件接收:########");
            int themeModeResolved = AppGlobal.getThemeModeResolved();
            Logger.log("[THEME]Change themeMode => " + themeModeResolved);
            applyTheme(themeModeResolved);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times per instance, so the check prevents a second register call.
        // The subscription then lasts until onDestroy, including while the fragment is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    public void applyTheme(int mode) {
        // mode 1 is the dark theme
        if (mode == 1) {
            itemLayout.setDividerDrawable(ResourceUtils.getDrawable(DrawableIds.divider_dark));
            contactUsText.setTextColor(ResourceUtils.getColor(ColorRes.white));
        } else {
            itemLayout.setDividerDrawable(ResourceUtils.getDrawable(DrawableIds.divider));
            contactUsText.setTextColor(ResourceUtils.getColor(ColorRes.black));
        }
        // Each row gets the mode and a white colour in both branches; how it uses them is decided
        // inside CommonItemLayout.applyStyle.
        this.faqItem.applyStyle(mode, ResourceUtils.getColor(ColorRes.white));
        termsItem.applyStyle(mode, ResourceUtils.getColor(ColorRes.white));
        privacyPolicyItem.applyStyle(mode, ResourceUtils.getColor(ColorRes.white));
        safetyPrivacyItem.applyStyle(mode, ResourceUtils.getColor(ColorRes.white));
        communityGuidelinesItem.applyStyle(mode, ResourceUtils.getColor(ColorRes.white));
    }
}

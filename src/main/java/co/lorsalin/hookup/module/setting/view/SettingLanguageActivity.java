/*
 * Lets the user pick the app language from a fixed list, and applies the choice only when the user
 * leaves the screen. init builds the RecyclerView and its list. loadLanguageData then fills the
 * list and marks the current language, recording it as both selectedCode and initialCode. Taps
 * only update selectedCode. The back key or the top bar's left button calls onConfirmLanguage,
 * which finishes if nothing changed. Otherwise it stores the new language, posts
 * LanguageChangeEvent and restarts MainActivity in a new task.
 */
package co.lorsalin.hookup.module.setting.view;

import org.greenrobot.eventbus.EventBus;

import android.content.Intent;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.common.adapter.LanguageListAdapter;
import co.lorsalin.hookup.entity.common.LanguageBean;
import co.lorsalin.hookup.entity.event.LanguageChangeEvent;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.widgets.custom.TopBar;

import app.res.ColorRes;
import app.res.ResourceIds;
import app.res.LayoutRes;
import app.res.StringIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.presenter.PresenterImpl;

import app.presenter.PresenterContract;

import co.lorsalin.hookup.base.BaseView;

import app.util.LocaleInfo;
import app.util.ResourceUtils;
import app.util.DensityUtils;

import theme.ThemeUtils;

public class SettingLanguageActivity extends BaseActivity implements BaseView {

    TopBar topBar;
    LinearLayout rootLayout;
    RecyclerView recyclerView;

    private LanguageListAdapter languageAdapter;
    private List languageList;
    /**
     * selectedCode follows the user's taps; initialCode is the code marked when the list was
     * loaded, and leaving the screen compares the two.
     */
    private String selectedCode;
    private String initialCode;

    public PresenterContract languagePresenter;

    /**
     * Example: the screen loads on "en", the user taps "es" and presses back, so the codes differ
     * and applyLanguage("es") runs. If the user taps "es" and then "en" again, the codes are equal
     * and the screen just finishes.
     */
    private void onConfirmLanguage(){
        String code = selectedCode;
        if(!code.equals(initialCode)) {
            applyLanguage(code);
        }else{
            finish();
        }
    }

    /**
     * Saves the code and notifies subscribers with LanguageChangeEvent. It then starts
     * MainActivity with CLEAR_TASK and NEW_TASK, so the task's existing activities are removed and
     * the UI is rebuilt from MainActivity under the new language.
     */
    private void applyLanguage(String code){
        LocaleInfo.setLanguage(code);
        LanguageChangeEvent ev = new LanguageChangeEvent();
        EventBus.getDefault().post(ev);
        Intent mainIntent = new Intent(SettingLanguageActivity.this, MainActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mainIntent);
        this.finish();
    }

    /**
     * Any exception while reading the stored language or filling the list is rethrown unchecked,
     * so it propagates out of init instead of leaving a half-filled list.
     */
    private void loadLanguageData(){
        try {
            getIntent().getExtras();
            String language = AppGlobal.getAppLocaleLanguage();
            populateLanguages(language);
        }catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds one entry per language from its localized display name and its code; the display
     * order set below differs from the order of construction.
     */
    private void populateLanguages(String language){
        LanguageBean systemBean = new LanguageBean(ResourceUtils.getString(StringIds.system),"system");
        LanguageBean enBean = new LanguageBean(ResourceUtils.getString(StringIds.language_en),"en");
        LanguageBean zhCnBean = new LanguageBean(ResourceUtils.getString(StringIds.language_zh_cn),"zh");
        LanguageBean zhTwBean = new LanguageBean(ResourceUtils.getString(StringIds.language_zh_tw),"zh_TW");
        LanguageBean esBean = new LanguageBean(ResourceUtils.getString(StringIds.language_es),"es");
        LanguageBean ptBean = new LanguageBean(ResourceUtils.getString(StringIds.language_pt),"pt");
        LanguageBean jaBean = new LanguageBean(ResourceUtils.getString(StringIds.language_ja),"ja");
        LanguageBean arBean = new LanguageBean(ResourceUtils.getString(StringIds.language_ar),"ar");
        LanguageBean deBean = new LanguageBean(ResourceUtils.getString(StringIds.language_de),"de");
        LanguageBean frBean = new LanguageBean(ResourceUtils.getString(StringIds.language_fr),"fr");
        LanguageBean hiBean = new LanguageBean(ResourceUtils.getString(StringIds.language_hi),"hi");
        LanguageBean itBean = new LanguageBean(ResourceUtils.getString(StringIds.language_it),"it");
        LanguageBean ruBean = new LanguageBean(ResourceUtils.getString(StringIds.language_ru),"ru");
        LanguageBean ukBean = new LanguageBean(ResourceUtils.getString(StringIds.language_ua),"uk");
        LanguageBean tlBean = new LanguageBean(ResourceUtils.getString(StringIds.language_tl),"tl");
        LanguageBean trBean = new LanguageBean(ResourceUtils.getString(StringIds.language_tr),"tr");
        LanguageBean fiBean = new LanguageBean(ResourceUtils.getString(StringIds.language_fi),"fi");
        LanguageBean nnBean = new LanguageBean(ResourceUtils.getString(StringIds.language_nl),"nl");
        LanguageBean svBean = new LanguageBean(ResourceUtils.getString(StringIds.language_sv),"sv");
        LanguageBean noBean = new LanguageBean(ResourceUtils.getString(StringIds.language_no),"no");
        LanguageBean daBean = new LanguageBean(ResourceUtils.getString(StringIds.language_da),"da");
        LanguageBean plBean = new LanguageBean(ResourceUtils.getString(StringIds.language_pl),"pl");
        LanguageBean bgBean = new LanguageBean(ResourceUtils.getString(StringIds.language_bg),"bg");
        LanguageBean csBean = new LanguageBean(ResourceUtils.getString(StringIds.language_cs),"cs");
        LanguageBean huBean = new LanguageBean(ResourceUtils.getString(StringIds.language_hu),"hu");
        LanguageBean koBean = new LanguageBean(ResourceUtils.getString(StringIds.language_ko),"ko");
        LanguageBean roBean = new LanguageBean(ResourceUtils.getString(StringIds.language_ro),"ro");
        LanguageBean skBean = new LanguageBean(ResourceUtils.getString(StringIds.language_sk),"sk");
        LanguageBean srBean = new LanguageBean(ResourceUtils.getString(StringIds.language_sr),"sr");

        // Entries are shown in the order they are added here, with the system option always first.
        languageList.add(systemBean);
        languageList.add(enBean);
        languageList.add(esBean);
        languageList.add(itBean);
        languageList.add(frBean);
        languageList.add(arBean);
        languageList.add(trBean);
        languageList.add(ruBean);
        languageList.add(ukBean);
        languageList.add(ptBean);
        languageList.add(deBean);
        languageList.add(jaBean);
        languageList.add(zhCnBean);
        languageList.add(zhTwBean);

        languageList.add(fiBean);
        languageList.add(nnBean);
        languageList.add(svBean);
        languageList.add(noBean);
        languageList.add(daBean);
        languageList.add(plBean);
        languageList.add(bgBean);

        languageList.add(csBean);
        languageList.add(huBean);
        languageList.add(koBean);
        languageList.add(roBean);
        languageList.add(skBean);
        languageList.add(srBean);

        // A row is checked and initialCode is set only when the adapter exists, which
        // setupRecyclerView guarantees by running first. The stored value is used only to detect
        // "system"; any other value is replaced by the current locale.
        if(languageAdapter != null){
            if("system".equals(language)){
                selectedCode = language;
                languageAdapter.setCheckByCode(language);
            }else{
                // Example: locale zh with country TW gives "zh_TW", so the traditional Chinese row
                // is checked; zh with CN stays "zh", and pt with BR gives "pt". A null locale
                // falls back to "en".
                Locale locale = LocaleInfo.getLocale();
                if(locale != null){
                    language = locale.getLanguage();
                    String value = language + "_" + locale.getCountry();
                    if("zh".equals(language)) {
                        if ("zh_TW".equals(value)) {
                            language = "zh_TW";
                        }
                    }
                }else{
                    language = "en";
                }
                selectedCode = language;
                languageAdapter.setCheckByCode(language);
            }
            // Set from selectedCode so that leaving without any tap counts as no change.
            initialCode = selectedCode;
        }
    }
    /**
     * Must run before loadLanguageData, because it creates languageList, which populateLanguages
     * adds to, and the adapter whose presence populateLanguages checks.
     */
    private void setupRecyclerView(){
        DensityUtils.applyStatusBarPadding(this,rootLayout);
        recyclerView = findViewById(ResourceIds.recycler_view);
        languageList = new ArrayList();
        languageAdapter = new LanguageListAdapter(this,languageList);
        languageAdapter.setListener(new LanguageListAdapter.OnLanguageListener() {
            @Override
            public void onItemClick(LanguageBean languageBean) {
                try {
                    String code = languageBean.getCode();
                    selectedCode = code;
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(SettingLanguageActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        //设置Adapter
        recyclerView.setAdapter(languageAdapter);
        // setHasFixedSize tells RecyclerView that changes to the adapter's content do not change
        // its own size, so it can skip re-measuring.
        recyclerView.setHasFixedSize(true);
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_setting_language;
    }

    @Override
    public void onRequestFailed(int requestCode, String errorMsg) {
        super.onRequestFailed(requestCode, errorMsg);
    }

    @Override
    public void onBackPressed() {
        onConfirmLanguage();
    }
    @Override
    public void initViews() {
        topBar = findViewById(ResourceIds.top_bar);
        rootLayout = findViewById(ResourceIds.layout_root);
        recyclerView = findViewById(ResourceIds.recycler_view);
    }

    @Override
    public void initData() {
        languagePresenter = new PresenterImpl(this);
    }

    @Override
    protected void applyFullscreen(){
        ThemeUtils.setTranslucentStatusBar(this);
        ThemeUtils.setLightStatusBar(this);
    }

    @Override
    public void onLeftClick() {
        onConfirmLanguage();
    }

    @Override
    public void applyThemeMode(int themeMode) {
        // Errors while theming are printed and swallowed, so they do not stop init.
        try {
            if(themeMode == 1){
                ThemeUtils.setDarkStatusBar(this);
                rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
             }else{
                ThemeUtils.setLightStatusBar(this);
                rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            }
            topBar.applyTheme(themeMode);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void init() {
        // The top bar listener routes the left button to onConfirmLanguage.
        topBar.setTopBarListener(this);
        setupRecyclerView();
        loadLanguageData();
        applyThemeMode(AppGlobal.getThemeModeResolved());
    }

    @Override
    public void releaseResources() {
        // Detaches the presenter created in initData, if there is one.
        if(languagePresenter != null)
            languagePresenter.detachView();
    }

}

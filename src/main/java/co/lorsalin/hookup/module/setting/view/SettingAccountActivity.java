/*
 * Shows the signed-in account's ID and how it is connected, and lets an anonymous Firebase user
 * link a Google account or a linked user sign out. loadAccountInfo runs initAuth, which sets
 * isAnonymous from the Firebase provider IDs and prepares a Credential Manager request for a
 * Google ID token. Linking then flows startGoogleLink → linkGoogleCredential → Firebase
 * linkWithCredential → ID token fetch → loginWithIdToken through idTokenPresenter. Sign-out goes
 * through signOutPresenter, and its success ends in onSucceeded. Every request shows the loading
 * indicator first and relies on a result or error callback to hide it.
 */
package co.lorsalin.hookup.module.setting.view;

import android.content.Intent;
import android.os.CancellationSignal;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.PasswordCredential;
import androidx.credentials.PublicKeyCredential;
import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialException;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.ActivityStack;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.request.CommonIDRequest;
import co.lorsalin.hookup.module.splash.SplashActivity;
import co.lorsalin.hookup.widgets.custom.CommonItemLayout;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.UserInfo;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import app.presenter.callback.OperationCallback;
import app.presenter.callback.SimpleResultCallback;

import app.db.migration.UserRepository;

import org.greenrobot.eventbus.EventBus;

import io.sentry.android.core.SentryLogcatAdapter;


import listener.CommonItemListener;
import callback.DialogCallback;

import app.presenter2.IdRemovePresenter;
import app.presenter2.IdRemovePresenter;
import app.presenter2.StatusPresenter;
import app.presenter2.StatusPresenter;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.res.StyleRes;

import theme.ThemeUtils;

import app.util.AppHelper;
import app.util.Logger;
import app.util.ResourceUtils;
import app.util.ToastUtils;

/**
 * Acts as the view for both presenters, which report back through onSucceeded, onCompleted and the
 * onRequest* callbacks. It is also the click target for the copy icon, the top bar and the two
 * CommonItemLayout rows.
 */
public class SettingAccountActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, CommonItemListener, SimpleResultCallback, OperationCallback {

    /**
     * The view fields below are bound in initViews and stay null until then. applyThemeMode and
     * loadAccountInfo dereference them without checks, so those must run after binding.
     */
    FontRegularTextView connectAccountText;

    FontRegularTextView signOutTip;

    LinearLayout signOutLayout;

    LinearLayout itemLayout;

    FontRegularTextView accountIdText;

    TopBar topBar;

    ImageView copyIcon;

    FontSemiBoldTextView accountIdTitle;

    CommonItemLayout signOutItem;

    FontSemiBoldTextView signOutTitle;

    LinearLayout rootLayout;

    FontSemiBoldTextView connectAccountTitle;

    CommonItemLayout linkAccountItem;

    private UserRepository loginTask;
    /**
     * Read from AppGlobal in loadAccountInfo. It is both displayed and passed to the clipboard
     * helper.
     */
    private String accountId;
    private FirebaseUser firebaseUser;
    /**
     * Assigned only in initAuth. linkGoogleCredential bails out with a log while it is still null.
     */
    private FirebaseAuth firebaseAuth3;
    /**
     * Starts true in initAuth and becomes false once a phone, Google or Facebook provider is
     * found, or after a successful link. It decides which of the link row or the sign-out row is
     * visible.
     */
    private boolean isAnonymous;

    /**
     * Both presenters are built in initData with this activity as their view and detached in
     * releaseResources. signOut and loginWithIdToken silently do nothing while they are null.
     */
    private IdRemovePresenter idTokenPresenter;
    private StatusPresenter signOutPresenter;

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_setting_account;
    }

    @Override
    public void onRequestFailed(int status, String msg) {
        super.onRequestFailed(status, msg);
    }

    @Override
    public void initViews() {
        connectAccountText = (FontRegularTextView) findViewById(ResourceIds.tv_connect_account);
        signOutTip = (FontRegularTextView) findViewById(ResourceIds.tv_want_to_sign_out_tip);
        signOutLayout = (LinearLayout) findViewById(ResourceIds.layout_want_to_sign_out);
        itemLayout = (LinearLayout) findViewById(ResourceIds.layout_item);
        accountIdText = (FontRegularTextView) findViewById(ResourceIds.tv_kasual_id);
        topBar = (TopBar) findViewById(ResourceIds.top_bar);
        copyIcon = (ImageView) findViewById(ResourceIds.iv_copy);
        accountIdTitle = (FontSemiBoldTextView) findViewById(ResourceIds.tv_kasual_id_title);
        signOutItem = (CommonItemLayout) findViewById(ResourceIds.cil_sign_out);
        signOutTitle = (FontSemiBoldTextView) findViewById(ResourceIds.tv_want_to_sign_out_title);
        rootLayout = (LinearLayout) findViewById(ResourceIds.layout_root);
        connectAccountTitle = (FontSemiBoldTextView) findViewById(ResourceIds.tv_connect_account_title);
        linkAccountItem = (CommonItemLayout) findViewById(ResourceIds.cil_link_my_account);
        copyIcon.setOnClickListener(this);
        signOutLayout.setOnClickListener(this);
    }

    /**
     * Hides the loading indicator that signOut or loginWithIdToken showed, so a failed request
     * does not leave the spinner up.
     */
    @Override
    public void onRequestError(int from, String error) {
        hideLoading();
    }

    @Override
    public void initData() {
        this.idTokenPresenter = new IdRemovePresenter(this);
        this.signOutPresenter = new StatusPresenter(this);
    }

    /**
     * Success path after sign-out. Local user data is cleared and the NIM session logged out
     * before Firebase sign-out and navigation. SplashActivity starts with NEW_TASK|CLEAR_TASK, and
     * finishAll closes tracked activities, so no screen of the old session survives. An exception
     * at any step is only printed, and the remaining steps, including navigation, are skipped.
     */
    @Override
    public void onSucceeded() {
        try {
            AppGlobal.resetUserData();
            NIMClient.getService(AuthService.class).logout();
            signOutFirebase();
            hideLoading();
            Intent intent = new Intent(this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            ActivityStack.finishAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void applyFullscreen() {
        // Sets a translucent, light starting state. applyThemeMode, called from init, may switch
        // it to dark afterwards.
        ThemeUtils.setTranslucentStatusBar(this);
        ThemeUtils.setLightStatusBar(this);
    }

    @Override
    public void onLeftClick() {
        super.onLeftClick();
    }

    @Override
    public void onCompleted() {
        // Completion callback; it only clears the loading indicator.
        hideLoading();
    }

    /**
     * Mode 1 selects the dark palette, and every other value falls through to light. For example,
     * mode 0 gives page_background, the light divider, black titles, color_bd body text and the
     * light copy icon. The top bar and both item rows receive the raw mode in either branch.
     */
    @Override
    public void applyThemeMode(int mode) {
        if (mode == 1) {
            ThemeUtils.setDarkStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            itemLayout.setDividerDrawable(ResourceUtils.getDrawable(DrawableIds.divider_dark));
            accountIdTitle.setTextColor(ResourceUtils.getColor(ColorRes.white));
            connectAccountTitle.setTextColor(ResourceUtils.getColor(ColorRes.white));
            signOutTitle.setTextColor(ResourceUtils.getColor(ColorRes.white));
            accountIdText.setTextColor(ResourceUtils.getColor(ColorRes.color_ac9));
            connectAccountText.setTextColor(ResourceUtils.getColor(ColorRes.color_ac9));
            signOutTip.setTextColor(ResourceUtils.getColor(ColorRes.color_ac9));
            copyIcon.setImageResource(DrawableIds.ic_copy_dark);
        } else {
            ThemeUtils.setLightStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            itemLayout.setDividerDrawable(ResourceUtils.getDrawable(DrawableIds.divider));
            accountIdTitle.setTextColor(ResourceUtils.getColor(ColorRes.black));
            connectAccountTitle.setTextColor(ResourceUtils.getColor(ColorRes.black));
            signOutTitle.setTextColor(ResourceUtils.getColor(ColorRes.black));
            accountIdText.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
            connectAccountText.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
            signOutTip.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
            copyIcon.setImageResource(DrawableIds.ic_copy);
        }
        topBar.applyTheme(mode);
        linkAccountItem.applyStyle(mode, ResourceUtils.getColor(ColorRes.white));
        signOutItem.applyStyle(mode, ResourceUtils.getColor(ColorRes.white));
    }

    @Override
    public void onRequestError8(int index, String error) {
        // Same handling as onRequestError: the loading indicator is hidden and nothing else
        // happens.
        hideLoading();
    }

    @Override
    public void init() {
        topBar.setTopBarListener(this);
        setItemListeners();
        loadAccountInfo();
        applyThemeMode(AppGlobal.getThemeModeResolved());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.iv_copy) {
            copyAccountId();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

    }

    @Override
    public void onCommonItemClick(View view) {
        if (view != null) {
            if (view == signOutItem) {
                signOut();
            } else if (view == linkAccountItem) {
                startGoogleLink();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.loginTask != null) {
            this.loginTask.close();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStart() {
        // The isRegistered check keeps repeated onStart calls, after each stop and restart, from
        // registering the activity twice.
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void releaseResources() {
        if (this.idTokenPresenter != null) {
            this.idTokenPresenter.detachView();
        }

        if (this.signOutPresenter != null) {
            this.signOutPresenter.detachView();
        }
    }

    private void copyAccountId() {
        // An empty id counts as failure, which is only logged with no toast.
        AppHelper.copyToClipboard(this, accountId);
        String result = accountId;
        boolean success = !TextUtils.isEmpty(result);
        if (success) {
            Logger.log("复制成功：" + result);
            ToastUtils.showAppToast(ResourceUtils.getString(StringIds.copy_success));
        } else {
            Logger.log("复制失败：" + result);
        }
    }

    /**
     * Static, so they are shared by every instance of this activity. Each initAuth call replaces
     * them, and startGoogleLink uses whichever pair was built last.
     */
    private static CredentialManager credentialManager = null;
    private static GetCredentialRequest credentialRequest;

    /**
     * Turns a Google ID token into a Firebase credential and links it to the current Firebase
     * user. On success it reads the user's Firebase ID token, stores it, switches the UI to the
     * linked state and hands the token to loginWithIdToken. On failure it logs the exception and
     * shows the bind-failure dialog.
     */
    private void linkGoogleCredential(String idToken) {
        if (firebaseAuth3 == null) {
            Logger.log("lucky_tag", "[Auth]mAuth is null!");
            return;
        }
        showLoading();
        Log.d("lucky_tag", "[Auth][Google]firebaseAuthWithGoogle");
        // The second argument is the access token, which is not used here; only the ID token is
        // supplied.
        AuthCredential googleCredential = GoogleAuthProvider.getCredential(idToken, null);
        if (firebaseAuth3.getCurrentUser() == null) {
            Log.d("lucky_tag", "[Auth]getCurrentUser is null!");
            hideLoading();
            return;
        }
        // Registering the listener with the activity lets the Tasks API drop it when the activity
        // stops, so the callback does not reach a stopped screen.
        firebaseAuth3.getCurrentUser().linkWithCredential(googleCredential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                try {
                    if (task.isSuccessful()) {
                        FirebaseUser firebaseUser = task.getResult().getUser();
                        Log.d("lucky_tag", "[Auth][Google]linkWithCredential:关联成功 success user providerId=" + firebaseUser.getProviderId());
                        // Passing false allows a cached, unexpired token to be returned instead of
                        // forcing a refresh.
                        Task<GetTokenResult> getIdTokenTask = firebaseUser.getIdToken(false);
                        getIdTokenTask.addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                            @Override
                            public void onComplete(Task<GetTokenResult> task) {
                                try {
                                    if (task.isSuccessful()) {
                                        String idToken = task.getResult().getToken();
                                        Logger.log("[Firebase][Google][Token][Auth][Login]刷新id token成功");
                                        AppGlobal.setUserIdToken(idToken);
                                        isAnonymous = false;
                                        updateAccountVisibility(true);//切换显示
                                        if (connectAccountText != null) {
                                            String connectText = ResourceUtils.getString(StringIds.connected_account_google);
                                            connectAccountText.setText(connectText);//显示登陆类型 Google登录
                                        }
                                        loginWithIdToken(idToken);//使用token登陆
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        SentryLogcatAdapter.w("lucky_tag", "[Auth][Google]linkWithCredential:关联失败 failure", task.getException());
                        showBindFailDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after either outcome of the link task. The nested token task completes
                // later, and loginWithIdToken shows the loading indicator again at that point.
                hideLoading();
            }
        });
    }

    /**
     * Assumes anonymous, then clears that flag if the user's own provider ID or any linked
     * provider ID contains "phone", "google" or "facebook". For example, provider data
     * ["firebase", "google.com"] matches "google" and gives false, while only "firebase" leaves it
     * true. Any exception jumps to the catch, so later steps such as building the credential
     * request are skipped.
     */
    private void initAuth() {
        try {
            Logger.log("[Auth]initAuth...");
            firebaseAuth3 = FirebaseAuth.getInstance();
            firebaseUser = firebaseAuth3.getCurrentUser();
            String providerId = firebaseUser.getProviderId();
            Logger.log("[Auth] 当前账号信息：providerId=" + providerId + "，email=" + firebaseUser.getEmail());
            isAnonymous = true;//默认为匿名登录
            if (!TextUtils.isEmpty(providerId)) {
                if (providerId.contains("phone")) {
                    isAnonymous = false;
                } else if (providerId.contains("google")) {
                    Logger.log("[Auth] 当前账号采用Google登陆！");
                    isAnonymous = false;
                } else if (providerId.contains("facebook")) {
                    isAnonymous = false;
                }
            }
            if (firebaseUser != null) {
                for (UserInfo userInfo : firebaseUser.getProviderData()) {
                    String providerIdFB = userInfo.getProviderId();
                    String email = userInfo.getEmail();
                    userInfo.getPhoneNumber();
                    Logger.log("[Auth] 已关联账号信息：providerId=" + providerIdFB + "，email=" + email);
                    if (!TextUtils.isEmpty(providerIdFB)) {
                        if (providerIdFB.contains("facebook")) {
                            isAnonymous = false;
                        } else if (providerIdFB.contains("google")) {
                            isAnonymous = false;
                        } else if (providerIdFB.contains("phone")) {
                            isAnonymous = false;
                        }
                    }
                }
            }
            String serverClientId = ResourceUtils.getString(StringIds.server_client_id);
            credentialManager = CredentialManager.Companion.create(getApplicationContext());
            // With account filtering off, every Google account on the device is offered, not only
            // previously authorized ones. Auto-select may pick a single account without prompting.
            // The server client ID from resources becomes the audience of the returned ID token.
            GetGoogleIdOption getGoogleIdOption = new GetGoogleIdOption.Builder()
                    .setFilterByAuthorizedAccounts(false)
                    .setAutoSelectEnabled(true)
                    .setServerClientId(serverClientId)
                    .build();
            credentialRequest = new GetCredentialRequest.Builder().addCredentialOption(getGoogleIdOption).build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadAccountInfo() {
        // initAuth must run first because the label and row visibility below depend on the
        // isAnonymous value it sets. Any non-anonymous account is shown with the Google-connected
        // label.
        getIntent().getExtras();
        initAuth();
        accountId = AppGlobal.getUserAccount();
        ResourceUtils.getString(StringIds.connected_account_anonymous);
        String text = isAnonymous ? ResourceUtils.getString(StringIds.connected_account_anonymous) : ResourceUtils.getString(StringIds.connected_account_google);
        accountIdText.setText(accountId);
        connectAccountText.setText(text);
        updateAccountVisibility(!isAnonymous);// 匿名登陆隐藏，否则显示
    }

    private void setItemListeners() {
        linkAccountItem.setCommonItemListener(this);
        signOutItem.setCommonItemListener(this);
    }

    /**
     * Static because it touches no instance state; it only reports the cancellation.
     */
    private static void logCredentialCancelled() {
        String exceptionInfo = ("Preparing credentials with Google was cancelled.");
        SentryLogcatAdapter.e("lucky_tag", "[Auth][Google]" + exceptionInfo);
    }

    /**
     * Shows loading and asks Credential Manager for the Google ID option built in initAuth. The
     * cancellation signal only logs if it is cancelled, and nothing in this code cancels it. Both
     * callbacks run on the main thread through runOnUiThread, and that is also the thread from
     * which linkGoogleCredential is called.
     */
    private void startGoogleLink() {
        Logger.log("[Auth][Google]Link Google!");
        try {
            showLoading();
            CancellationSignal cancellationSignal = new CancellationSignal();
            cancellationSignal.setOnCancelListener(() -> logCredentialCancelled());
            credentialManager.getCredentialAsync(this, credentialRequest, cancellationSignal, this::runOnUiThread, new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                @Override
                public void onError(GetCredentialException error) {
                    hideLoading();
                    String exceptionMessage = "Preparing Unexpected type of credential:" + error;
                    SentryLogcatAdapter.e("lucky_tag", "[Auth][Google]" + exceptionMessage);
                    if (error instanceof GetCredentialCancellationException) {

                    }
                }

                @Override
                public void onResult(GetCredentialResponse result) {
                    hideLoading();
                    // Only a CustomCredential whose type is the Google ID token credential leads
                    // to linking. Passkey and password results are read and then dropped, and any
                    // other type is only logged.
                    if (result != null) {
                        Credential credential = result.getCredential();
                        if (credential instanceof PublicKeyCredential) {
                            ((PublicKeyCredential) credential).getAuthenticationResponseJson();
                        } else if (credential instanceof PasswordCredential) {
                            PasswordCredential passwordCredential = (PasswordCredential) credential;
                            passwordCredential.getId();
                            passwordCredential.getPassword();
                        } else if (credential instanceof CustomCredential) {
                            if ("com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL".equals(credential.getType())) {
                                // Parses the credential's data bundle into a Google ID token
                                // credential so the raw token can be read.
                                GoogleIdTokenCredential googleIdTokenCredential = GoogleIdTokenCredential.createFrom(((CustomCredential) credential).getData());
                                String idToken = googleIdTokenCredential.getIdToken();
                                linkGoogleCredential(idToken);
                            } else {
                                String exceptionMessage = "Unexpected type of credential";
                                SentryLogcatAdapter.e("lucky_tag", "[Auth][Google]" + exceptionMessage);
                            }
                        } else {
                            String exceptionMessage = "Unexpected type of credential";
                            SentryLogcatAdapter.e("lucky_tag", "[Auth][Google]" + exceptionMessage);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关联账号失败
     */
    private void showBindFailDialog() {
        // Informational only: the title and negative text are empty, the button text is the OK
        // string, and both callbacks are empty, so dismissing the dialog changes nothing.
        showAlertDialog(this,
                "",
                ResourceUtils.getString(StringIds.account_bind_fail_info),
                ResourceUtils.getString(StringIds.ok),
                "",
                true,
                true,
                StyleRes.MyAlertDialog,
                new DialogCallback() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * 登出/关联二选一显示
     *
     * @param show true:显示登出 false:显示关联
     */
    private void updateAccountVisibility(boolean show) {
        // Exactly one of the sign-out row or the link row is visible, and signOutLayout follows
        // the link row. For example, show=true leaves the sign-out row visible and hides both
        // signOutLayout and the link row. The null check skips everything if the views are not
        // bound yet.
        if (signOutItem != null) {
            if (show) {
                signOutItem.setVisibility(View.VISIBLE);//显示登出
                signOutLayout.setVisibility(View.GONE);
                linkAccountItem.setVisibility(View.GONE);//隐藏关联操作
            } else {
                signOutItem.setVisibility(View.GONE);//隐藏登出
                signOutLayout.setVisibility(View.VISIBLE);
                linkAccountItem.setVisibility(View.VISIBLE);//显示关联操作
            }
        }
    }

    private void signOut() {
        // Shows loading and sends a status check with a null argument. onSucceeded or one of the
        // error or completion callbacks then finishes the flow and hides the spinner.
        if (this.signOutPresenter != null) {
            showLoading();
            this.signOutPresenter.checkStatus(null);
        }
    }

    private void loginWithIdToken(String idToken) {
        // Wraps the Firebase ID token in a CommonIDRequest and passes it to the presenter's
        // removeById. The presenter's callbacks are what hide the loading indicator shown here.
        try {
            if (this.idTokenPresenter != null) {
                showLoading();
                CommonIDRequest request = new CommonIDRequest();
                request.setIdToken(idToken);
                this.idTokenPresenter.removeById(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

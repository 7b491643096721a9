/*
 * Sign-in screen, opened by the splash when nobody is logged in and by every sign-out path. "Get
 * started" signs in to Firebase anonymously and "Continue with Google" signs in with a Google ID
 * token from Credential Manager. Either way the Firebase ID token is refreshed for login, which
 * posts a RefreshTokenEvent; the app server login (UserOpService) follows, then the own profile is
 * fetched. A user without a gender goes on to the sign-up steps, any other to the splash route.
 */
package co.lorsalin.hookup.module.guide;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.GetCredentialException;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.util.Logger;
import app.util.ResourceUtils;
import app.util.ToastUtils;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.event.LoginEvent;
import co.lorsalin.hookup.entity.event.RefreshTokenEvent;
import co.lorsalin.hookup.entity.event.RegisterSuccessEvent;
import co.lorsalin.hookup.entity.event.UserFetchEvent;
import co.lorsalin.hookup.entity.event.UserInfoPerfectEvent;
import co.lorsalin.hookup.module.banned.view.BannedActivity;
import co.lorsalin.hookup.module.register.view.RegisterGenderActivity;
import co.lorsalin.hookup.module.splash.SplashActivity;
import co.lorsalin.hookup.service.UserOpService;
import theme.ThemeUtils;

/**
 * Every step after the Firebase sign-in arrives as an EventBus event, so the handlers at the
 * bottom run only while this activity is registered, from onStart until releaseResources.
 */
public class GuideStartActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout getStartLayout;
    LinearLayout googleLayout;

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_guide_start;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
        getStartLayout = (LinearLayout) findViewById(ResourceIds.layout_btn_get_start);
        googleLayout = (LinearLayout) findViewById(ResourceIds.layout_btn_google);
        getStartLayout.setOnClickListener(this);
        googleLayout.setOnClickListener(this);
    }

    @Override
    public void applyLightModeTheme() {
        ThemeUtils.setTranslucentStatusBar(this, null);
        ThemeUtils.setDarkStatusBar(this);
    }

    @Override
    public void applyThemeMode(int mode) {
    }

    @Override
    public void init() {
        setDoubleBackExit(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again each time the screen returns to the foreground, and EventBus throws
        // if an already registered subscriber registers a second time, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void releaseResources() {
        // Guarded the same way, so a release before onStart or a second release does nothing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == ResourceIds.layout_btn_get_start) {
            // The loading indicator shown here is hidden only by onLoginFailed, routeNext or the
            // banned branch, so every later path ends in one of those or keeps showing it.
            showLoading();
            // The listener is bound to this activity, so the Task drops it once the activity stops
            // and a result that arrives after that is not delivered.
            FirebaseAuth.getInstance().signInAnonymously().addOnCompleteListener(this, signInListener);
        } else if (viewId == ResourceIds.layout_btn_google) {
            signInWithGoogle();
        }
    }

    /**
     * Both sign-in buttons end here; a signed-in user's token is refreshed with forLogin set.
     */
    private final OnCompleteListener<AuthResult> signInListener = new OnCompleteListener<AuthResult>() {
        @Override
        public void onComplete(Task<AuthResult> task) {
            // A successful task without a user counts as a failure.
            if (task.isSuccessful() && task.getResult().getUser() != null) {
                Logger.log("[Firebase][Login][Guide]sign in uid=" + task.getResult().getUser().getUid());
                // The result of the refresh does not come back here; it arrives as a
                // RefreshTokenEvent handled below.
                refreshIdToken(task.getResult().getUser(), true, true, true);
            } else {
                onLoginFailed();
            }
        }
    };

    private void signInWithGoogle() {
        try {
            showLoading();
            // With filtering off, the picker lists every Google account on the device, not only
            // those that already used this app, and the ID token is issued for the server client
            // id read from resources.
            GetGoogleIdOption googleIdOption = new GetGoogleIdOption.Builder()
                    .setFilterByAuthorizedAccounts(false)
                    .setServerClientId(ResourceUtils.getString(StringIds.server_client_id))
                    .build();
            GetCredentialRequest request = new GetCredentialRequest.Builder().addCredentialOption(googleIdOption).build();
            // Runnable::run runs the callback on whatever thread delivers the result, which is why
            // each branch switches to the UI thread with runOnUiThread before starting the
            // Firebase sign-in or touching views; the null cancellation signal means the request
            // cannot be cancelled from here.
            CredentialManager.Companion.create(this).getCredentialAsync(this, request, null, Runnable::run,
                    new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                        @Override
                        public void onResult(GetCredentialResponse result) {
                            Credential credential = result.getCredential();
                            // Only a Google ID token delivered as a CustomCredential is accepted;
                            // any other credential type goes to the failure path.
                            if (credential instanceof CustomCredential
                                    && GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(credential.getType())) {
                                String idToken = GoogleIdTokenCredential.createFrom(((CustomCredential) credential).getData()).getIdToken();
                                // No access token is passed, and the resulting AuthResult goes
                                // through the same signInListener as the anonymous sign-in.
                                runOnUiThread(() -> FirebaseAuth.getInstance()
                                        .signInWithCredential(GoogleAuthProvider.getCredential(idToken, null))
                                        .addOnCompleteListener(GuideStartActivity.this, signInListener));
                            } else {
                                runOnUiThread(() -> onLoginFailed());
                            }
                        }

                        @Override
                        public void onError(GetCredentialException e) {
                            // Cancellation is also a GetCredentialException, so a dismissed
                            // account picker shows the same login error toast.
                            Logger.log("[Firebase][Login][Guide]Google credential error " + e);
                            runOnUiThread(() -> onLoginFailed());
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown while building the request or starting the retrieval fail
            // synchronously on the UI thread, so onLoginFailed is called directly.
            e.printStackTrace();
            onLoginFailed();
        }
    }

    /**
     * Shared failure exit: the user stays on this screen and can press either button again.
     */
    private void onLoginFailed() {
        hideLoading();
        ToastUtils.showToast(this, ResourceUtils.getString(StringIds.dlg_login_error_title));
    }

    /**
     * No gender yet means a new account, which starts the sign-up steps; otherwise the splash takes
     * the logged-in route (banned, photo, verification or main).
     */
    private void routeNext() {
        hideLoading();
        // A gender of 0 or below counts as unset and starts the sign-up steps.
        if (AppGlobal.getUserGender() <= 0) {
            openActivity(RegisterGenderActivity.class);
        } else {
            startActivity(new Intent(this, SplashActivity.class));
        }
        // Neither route clears the back stack, so finishing here keeps Back from returning to the
        // sign-in screen.
        finish();
    }

    @Subscribe
    public void onEventMainThread(RefreshTokenEvent event) {
        // Token refreshes posted for purposes other than login are ignored.
        if (!event.isForLogin()) {
            return;
        }
        if (event.isSuccess()) {
            // The server login result comes back as a LoginEvent.
            UserOpService.startLogin(AppApplication.getInstance(), true);
        } else {
            onLoginFailed();
        }
    }

    @Subscribe
    public void onEventMainThread(LoginEvent event) {
        if (event.isSuccess()) {
            // The fetched profile arrives as a UserFetchEvent, which does the routing.
            UserOpService.startFetchOwnUserInfo(AppApplication.getInstance(), true);
            return;
        }
        Logger.log("[Firebase][Login][Guide]app login failed code=" + event.getCode());
        switch (event.getCode()) {
            // Codes 451 and 1004 take the banned route: ban type 3 is stored, a
            // RegisterSuccessEvent goes to other subscribers, BannedActivity opens with "type" set
            // to 3, and this screen closes.
            case 451:
            case 1004:
                hideLoading();
                AppGlobal.addBanType(3);
                EventBus.getDefault().post(new RegisterSuccessEvent());
                Bundle bundle = new Bundle();
                bundle.putInt("type", 3);
                openActivityWithBundle(BannedActivity.class, bundle);
                finish();
                break;
            case 1006:
                // Code 1006 clears local user data and signs out of both the IM service and
                // Firebase before showing the error, so the next attempt starts with no signed-in
                // user.
                AppGlobal.resetUserData();
                NIMClient.getService(AuthService.class).logout();
                signOutFirebase();
                onLoginFailed();
                break;
            default:
                onLoginFailed();
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(UserFetchEvent event) {
        // The avatar status is refreshed before routing, so it is current when the next screen
        // opens.
        AppGlobal.refreshAvatarStatus();
        routeNext();
    }

    @Subscribe
    public void onEventMainThread(UserInfoPerfectEvent event) {
        // This event routes as well, so whichever of the two arrives first ends this screen.
        routeNext();
    }
}

/*
 * Base presenter: keeps the subscriptions of its server calls, which detachView disposes, and
 * fetches the signed-in user's ID token before each call.
 */
package co.lorsalin.hookup.base;

import action.OnCompleteAction;
import app.util.Logger;
import co.lorsalin.hookup.app.AppGlobal;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BasePresenter implements Presenter {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Stores a fresh token in AppGlobal when one comes back; the action runs either way, so a
     * failed fetch sends the call with the stored token.
     */
    public void fetchIdToken(final OnCompleteAction action) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            action.onComplete();
            return;
        }
        user.getIdToken(false).addOnCompleteListener(task -> {
            if (task.isSuccessful() && task.getResult() != null) {
                AppGlobal.setUserIdToken(task.getResult().getToken());
            } else {
                Logger.log("[Firebase][Token] fetchIdToken failed");
            }
            action.onComplete();
        });
    }

    @Override
    public void detachView() {
        disposables.clear();
    }
}

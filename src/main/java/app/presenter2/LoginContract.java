/*
 * Presenter of the sign-in call.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.LoginRequest;

public interface LoginContract extends Presenter {
    void login(LoginRequest request);
}

/*
 * Wraps the LoginInfo passed to the constructor, and nothing replaces that reference afterwards.
 */
package co.lorsalin.hookup.entity.event;

import com.netease.nimlib.sdk.auth.LoginInfo;

public class IMLoginSuccessEvent {
    private LoginInfo loginInfo;

    public IMLoginSuccessEvent(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }
}

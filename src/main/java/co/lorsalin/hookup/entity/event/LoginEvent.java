/*
 * Reports a login attempt as a success flag, an int code and the UserInfoV3Response received. The
 * flag and the code have getters and setters. The response can only be set here and has no getter.
 */
package co.lorsalin.hookup.entity.event;

import co.lorsalin.hookup.entity.response.UserInfoV3Response;

public class LoginEvent {
    private boolean success;
    private int code;
    private UserInfoV3Response userInfoResponse;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setUserInfoResponse(UserInfoV3Response userInfoResponse) {
        this.userInfoResponse = userInfoResponse;
    }
}

// Stand-in for Firebase Auth's UserInfo: one provider's view of the signed-in user.
package com.google.firebase.auth;

public interface UserInfo {
    String getUid();
    String getProviderId();
    String getEmail();
    String getPhoneNumber();
}

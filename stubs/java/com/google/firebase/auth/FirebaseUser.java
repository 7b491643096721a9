// Stand-in for Firebase Auth's FirebaseUser: a uid, its linked providers, and an ID token "stub-<uid>" that the backend stand-in accepts.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class FirebaseUser implements UserInfo {
    private final String uid;
    private final List<UserInfo> providers = new ArrayList<>();

    FirebaseUser(String uid) { this.uid = uid; }

    void link(AuthCredential c) { providers.add(new Provider(uid, c.provider)); }

    @Override public String getUid() { return uid; }
    @Override public String getProviderId() { return "firebase"; }
    @Override public String getEmail() { return null; }
    @Override public String getPhoneNumber() { return null; }

    public List<? extends UserInfo> getProviderData() { return new ArrayList<>(providers); }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) { return Tasks.forResult(new GetTokenResult("stub-" + uid)); }

    /**
     * Adds a provider that is already linked a second time; the real call fails for a provider
     * already linked.
     */
    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        link(credential);
        return Tasks.forResult(new AuthResult(this));
    }

    private static final class Provider implements UserInfo {
        private final String uid, providerId;
        Provider(String uid, String providerId) { this.uid = uid; this.providerId = providerId; }
        @Override public String getUid() { return uid; }
        @Override public String getProviderId() { return providerId; }
        @Override public String getEmail() { return null; }
        @Override public String getPhoneNumber() { return null; }
    }
}

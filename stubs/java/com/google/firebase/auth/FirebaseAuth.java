// Stand-in for Firebase Auth: signs in on this device without a server (anonymous, or from a Google ID token) and keeps the current user in memory.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private volatile FirebaseUser current;

    public static FirebaseAuth getInstance() { return INSTANCE; }

    public FirebaseUser getCurrentUser() { return current; }

    public Task<AuthResult> signInAnonymously() {
        // As the service does: the user already signed in anonymously (no linked provider) comes back.
        if (current == null || !current.getProviderData().isEmpty()) current = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""));
        return Tasks.forResult(new AuthResult(current));
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String uid = UUID.nameUUIDFromBytes((credential.provider + ":" + credential.idToken).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        FirebaseUser user = new FirebaseUser(uid);
        user.link(credential);
        current = user;
        return Tasks.forResult(new AuthResult(user));
    }

    public void signOut() { current = null; }
}

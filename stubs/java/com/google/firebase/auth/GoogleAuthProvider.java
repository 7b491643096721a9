// Stand-in for Firebase Auth's GoogleAuthProvider: wraps a Google ID token as a "google.com" credential.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) { return new AuthCredential("google.com", idToken); }
}

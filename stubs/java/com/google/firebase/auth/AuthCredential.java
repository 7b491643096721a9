// Stand-in for Firebase Auth's AuthCredential: a provider id with the token it was made from.
package com.google.firebase.auth;

public class AuthCredential {
    final String provider, idToken;

    AuthCredential(String provider, String idToken) { this.provider = provider; this.idToken = idToken; }
}

// Stand-in for Google ID's GoogleIdTokenCredential: the Google ID token read from a credential's data.
package com.google.android.libraries.identity.googleid;

import android.os.Bundle;

import androidx.credentials.CustomCredential;

public final class GoogleIdTokenCredential extends CustomCredential {
    public static final String TYPE_GOOGLE_ID_TOKEN_CREDENTIAL = "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";
    private static final String KEY_ID_TOKEN = "com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN";

    private GoogleIdTokenCredential(Bundle data) { super(TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, data); }

    /**
     * Accepts any bundle, so a missing token shows only as null from getIdToken; the real parse
     * throws.
     */
    public static GoogleIdTokenCredential createFrom(Bundle data) { return new GoogleIdTokenCredential(data); }

    public String getIdToken() { return getData().getString(KEY_ID_TOKEN); }
}

// Stand-in for androidx.credentials' PublicKeyCredential: a passkey's authentication response.
package androidx.credentials;

import android.os.Bundle;

public final class PublicKeyCredential extends Credential {
    private final String authenticationResponseJson;

    public PublicKeyCredential(String authenticationResponseJson) {
        // Empty data; the library's bundle holds the response JSON.
        super("androidx.credentials.TYPE_PUBLIC_KEY_CREDENTIAL", new Bundle());
        this.authenticationResponseJson = authenticationResponseJson;
    }

    public String getAuthenticationResponseJson() { return authenticationResponseJson; }
}

// Stand-in for androidx.credentials' PasswordCredential: a saved id and password.
package androidx.credentials;

import android.os.Bundle;

public final class PasswordCredential extends Credential {
    private final String id, password;

    public PasswordCredential(String id, String password) {
        // Empty data; the library's bundle holds id and password.
        super("android.credentials.TYPE_PASSWORD_CREDENTIAL", new Bundle());
        this.id = id;
        this.password = password;
    }

    public String getId() { return id; }
    public String getPassword() { return password; }
}

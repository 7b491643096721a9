// Stand-in for androidx.credentials' Credential: a credential's type and its data.
package androidx.credentials;

import android.os.Bundle;

public abstract class Credential {
    private final String type;
    private final Bundle data;

    public Credential(String type, Bundle data) { this.type = type; this.data = data; }

    public final String getType() { return type; }
    public final Bundle getData() { return data; }
}

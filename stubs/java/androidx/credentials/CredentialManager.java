// Stand-in for androidx.credentials' CredentialManager (the real one never calls back under Robolectric): a
// sign-in that answers a Google ID option at once with this device's one Google account, whose ID token
// "google-<id>" stays the same for the life of the process; a request without such an option is cancelled.
package androidx.credentials;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;

import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialException;

import java.util.UUID;
import java.util.concurrent.Executor;

public final class CredentialManager {
    public static final Companion Companion = new Companion();
    private static final String GOOGLE_ID_TYPE = "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";
    private static final String ID_TOKEN = "google-" + UUID.randomUUID().toString().replace("-", "");

    public static final class Companion {
        private Companion() {}

        public CredentialManager create(Context context) { return new CredentialManager(); }
    }

    private CredentialManager() {}

    public void getCredentialAsync(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal, Executor executor,
                                   CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        for (CredentialOption option : request.getCredentialOptions()) {
            if (GOOGLE_ID_TYPE.equals(option.getType())) {
                Bundle data = new Bundle();
                data.putString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN", ID_TOKEN);
                executor.execute(() -> callback.onResult(new GetCredentialResponse(new CustomCredential(GOOGLE_ID_TYPE, data))));
                return;
            }
        }
        executor.execute(() -> callback.onError(new GetCredentialCancellationException("No account for the requested credential types")));
    }
}

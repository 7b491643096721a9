// Stand-in for Google ID's GetGoogleIdOption: asks Credential Manager for a Google ID token.
package com.google.android.libraries.identity.googleid;

import androidx.credentials.CredentialOption;

public final class GetGoogleIdOption extends CredentialOption {
    private final String serverClientId;
    private final boolean filterByAuthorizedAccounts, autoSelectEnabled;

    GetGoogleIdOption(String serverClientId, boolean filterByAuthorizedAccounts, boolean autoSelectEnabled) {
        super(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL);
        this.serverClientId = serverClientId;
        this.filterByAuthorizedAccounts = filterByAuthorizedAccounts;
        this.autoSelectEnabled = autoSelectEnabled;
    }

    public static final class Builder {
        private String serverClientId;
        private boolean filterByAuthorizedAccounts = true, autoSelectEnabled;

        public Builder setServerClientId(String id) { serverClientId = id; return this; }
        public Builder setFilterByAuthorizedAccounts(boolean filter) { filterByAuthorizedAccounts = filter; return this; }
        public Builder setAutoSelectEnabled(boolean enabled) { autoSelectEnabled = enabled; return this; }
        /**
         * Builds even with no server client id set; the real builder rejects an empty one.
         */
        public GetGoogleIdOption build() { return new GetGoogleIdOption(serverClientId, filterByAuthorizedAccounts, autoSelectEnabled); }
    }
}

// Stand-in for androidx.credentials' GetCredentialRequest: the options a sign-in asks for.
package androidx.credentials;

import java.util.ArrayList;
import java.util.List;

public final class GetCredentialRequest {
    private final List<CredentialOption> credentialOptions;

    GetCredentialRequest(List<CredentialOption> credentialOptions) { this.credentialOptions = credentialOptions; }

    public List<CredentialOption> getCredentialOptions() { return credentialOptions; }

    public static final class Builder {
        private final List<CredentialOption> options = new ArrayList<>();

        public Builder addCredentialOption(CredentialOption option) { options.add(option); return this; }
        /**
         * Builds with zero options, which the library's request rejects.
         */
        public GetCredentialRequest build() { return new GetCredentialRequest(new ArrayList<>(options)); }
    }
}

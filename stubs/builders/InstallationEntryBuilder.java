// Stand-in for Firebase Installations' entry builder: holds the fields and builds the entry.
package builders;

import installations.InstallationEntry;
import installations.RegistrationStatus;

public final class InstallationEntryBuilder {
    public String fid;
    public String authToken;
    public String refreshToken;
    public long tokenCreationEpochInSecs;
    public long expiresInSecs;
    public String fisError;
    private RegistrationStatus status;

    public InstallationEntryBuilder setStatus(RegistrationStatus status) {
        if (status == null) {
            throw new NullPointerException("Null registrationStatus");
        }
        this.status = status;
        return this;
    }

    /**
     * An unset status builds as null here; Firebase's generated builder throws
     * IllegalStateException instead.
     */
    public InstallationEntry build() {
        return new InstallationEntry(fid, status, authToken, refreshToken, tokenCreationEpochInSecs, expiresInSecs, fisError);
    }
}

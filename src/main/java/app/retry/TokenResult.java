/*
 * Immutable token value with an expiry timestamp and a SyncStatus, compared and hashed over all
 * three fields, plus a factory that produces a ValueHolder preset to zero.
 */
package app.retry;

import android.support.v4.media.session.ValueHolder;

public final class TokenResult {
    public final String token;
    public final long tokenExpirationTimestamp;
    public final SyncStatus responseCode;

    public TokenResult(String token, long tokenExpirationTimestamp, SyncStatus responseCode) {
        this.token = token;
        this.tokenExpirationTimestamp = tokenExpirationTimestamp;
        this.responseCode = responseCode;
    }

    /**
     * Returns a fresh ValueHolder, not a TokenResult, with its value set to 0L.
     */
    public static ValueHolder createDefault() {
        ValueHolder builder = new ValueHolder();
        builder.value = 0L;
        return builder;
    }

    public final boolean equals(Object obj) {
        SyncStatus syncStatus;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TokenResult)) {
            return false;
        }
        TokenResult tokenResult = (TokenResult) obj;
        String token = this.token;
        if (token == null ? tokenResult.token == null : token.equals(tokenResult.token)) {
            // The timestamp is a primitive compared with ==, while the SyncStatus is compared
            // null-safely like the token.
            if (this.tokenExpirationTimestamp == tokenResult.tokenExpirationTimestamp && ((syncStatus = this.responseCode) == null ? tokenResult.responseCode == null : syncStatus.equals(tokenResult.responseCode))) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        String token = this.token;
        // The long timestamp is folded into an int by xoring its upper 32 bits into the lower
        // ones, so a timestamp of 5 contributes 5; a null token or status contributes 0.
        int hashCode = ((((token == null ? 0 : token.hashCode()) ^ 1000003) * 1000003) ^ ((int) (this.tokenExpirationTimestamp ^ (this.tokenExpirationTimestamp >>> 32)))) * 1000003;
        SyncStatus syncStatus = this.responseCode;
        return hashCode ^ (syncStatus != null ? syncStatus.hashCode() : 0);
    }

    public final String toString() {
        return "TokenResult{token=" + this.token + ", tokenExpirationTimestamp=" + this.tokenExpirationTimestamp + ", responseCode=" + this.responseCode + "}";
    }
}

/*
 * Immutable value holding an installation result: a uri, fid, refresh token, a TokenResult and a
 * ResponseCode, all set once in the constructor. equals, hashCode and toString each read the same
 * five fields in the same order, so two instances that compare equal always produce the same hash.
 */
package app.retry;

public final class InstallationResponse {
    public final String uri;
    public final String fid;
    public final String refreshToken;
    public final TokenResult authToken;
    public final ResponseCode responseCode;

    public InstallationResponse(String uri, String fid, String refreshToken,
                                 TokenResult authToken, ResponseCode responseCode) {
        this.uri = uri;
        this.fid = fid;
        this.refreshToken = refreshToken;
        this.authToken = authToken;
        this.responseCode = responseCode;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof InstallationResponse) {
            InstallationResponse that = (InstallationResponse) o;
            // Each field is compared null-safely: two nulls match, a null against a non-null does
            // not, and otherwise the field's own equals decides, so authToken defers to
            // TokenResult.equals.
            return  (this.uri == null ? that.uri == null : this.uri.equals(that.uri))
                 && (this.fid == null ? that.fid == null : this.fid.equals(that.fid))
                 && (this.refreshToken == null ? that.refreshToken == null : this.refreshToken.equals(that.refreshToken))
                 && (this.authToken == null ? that.authToken == null : this.authToken.equals(that.authToken))
                 && (this.responseCode == null ? that.responseCode == null : this.responseCode.equals(that.responseCode));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starting from 1, each field multiplies the running value by 1000003 and then xors in
        // that field's hash, with null adding 0; int overflow simply wraps. Because of the
        // multiply before each xor, swapping two field values changes the hash.
        int h = 1;
        h *= 1000003;
        h ^= (uri == null) ? 0 : uri.hashCode();
        h *= 1000003;
        h ^= (fid == null) ? 0 : fid.hashCode();
        h *= 1000003;
        h ^= (refreshToken == null) ? 0 : refreshToken.hashCode();
        h *= 1000003;
        h ^= (authToken == null) ? 0 : authToken.hashCode();
        h *= 1000003;
        h ^= (responseCode == null) ? 0 : responseCode.hashCode();
        return h;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder("InstallationResponse{");
        result.append("uri=");
        result.append(uri);
        result.append(", ");
        result.append("fid=");
        result.append(fid);
        result.append(", ");
        result.append("refreshToken=");
        result.append(refreshToken);
        result.append(", ");
        result.append("authToken=");
        result.append(authToken);
        result.append(", ");
        result.append("responseCode=");
        result.append(responseCode);
        result.append("}");
        return result.toString();
    }
}

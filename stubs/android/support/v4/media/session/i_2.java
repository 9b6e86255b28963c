// Stand-in for a shared holder: b, c and d keep what callers put there (platform name, version and owner; a token builder's expiry).
package android.support.v4.media.session;

public final class i_2 {
    public Object b;
    public Object c;
    public Object d;
}

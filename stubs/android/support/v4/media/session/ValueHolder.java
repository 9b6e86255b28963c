// Stand-in for a shared holder: name, value and owner keep what callers put there (platform name, version and owner; a token builder's expiry as its value).
package android.support.v4.media.session;

public final class ValueHolder {
    public Object name;
    public Object value;
    public Object owner;
}

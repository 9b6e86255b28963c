// Stand-in for a library-version extractor: kind picks the value RuntimeInfoProvider reads.
package androidx.constraintlayout.core.state;

public final class VersionExtractor {
    public final int kind;

    public VersionExtractor(int kind) {
        this.kind = kind;
    }
}

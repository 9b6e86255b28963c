// Stand-in for a library-version extractor: b_2 picks the value RuntimeInfoProvider reads.
package androidx.constraintlayout.core.state;

public final class a_2 {
    public final int b_2;

    public a_2(int b_2) {
        this.b_2 = b_2;
    }
}

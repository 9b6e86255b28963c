// Stand-in for the transport's runtime (kind 0), scheduler and store factories: only kind 0 builds something.
package transport;

import com.google.android.datatransport.runtime.dagger.internal.Factory;

import runtime.DeliveryRuntime;

public final class CompositeFactory implements Factory {
    public final int kind;

    public CompositeFactory(Object a, Object b, Object c, Object d, Object e, int kind) {
        this.kind = kind;
    }

    @Override
    public Object get() {
        return kind == 0 ? new DeliveryRuntime() : this;
    }
}

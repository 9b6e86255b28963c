// Stand-in for the transport's config factories: nothing reads a config, so get() returns the factory.
package scheduling;

import com.google.android.datatransport.runtime.dagger.internal.Factory;

public final class ConfigFactory implements Factory {
    public ConfigFactory(Object source, int kind) {
    }

    @Override
    public Object get() {
        return this;
    }
}

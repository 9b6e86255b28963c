// Stand-in for a double-checked provider: asks its source once and keeps the value.
package inject;

import di.Provider;

import providers.ValueProvider;

public final class SingletonProvider implements ValueProvider {
    private final Provider source;
    private Object value;
    private boolean made;

    private SingletonProvider(Provider source) {
        this.source = source;
    }

    public static SingletonProvider of(Provider source) {
        return new SingletonProvider(source);
    }

    @Override
    public synchronized Object get() {
        if (!made) {
            value = source.get();
            made = true;
        }
        return value;
    }
}

// Stand-in for the transport's context-settings factories: get() pairs the context with two settings.
package factories;

import android.content.Context;

import com.google.android.datatransport.runtime.dagger.internal.Factory;

import javax.inject.Provider;

import transport.ContextConfig;

public final class ContextFactory implements Factory {
    public final Provider context;
    public final Object first;
    public final Object second;

    public ContextFactory(Provider context, Object first, Object second, int kind) {
        this.context = context;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object get() {
        return new ContextConfig((Context) context.get(), first, second);
    }
}

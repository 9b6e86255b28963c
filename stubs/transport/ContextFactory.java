// Stand-in for the transport's backend registry: holds the context and its creation context.
package transport;

import android.content.Context;

public final class ContextFactory {
    public final Context context;
    public final ContextConfig config;

    public ContextFactory(Context context, ContextConfig config) {
        this.context = context;
        this.config = config;
    }
}

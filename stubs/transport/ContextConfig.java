// Stand-in for the transport's creation context: the app context with two settings (the clocks).
package transport;

import android.content.Context;

public final class ContextConfig {
    public final Context context;
    public final Object first;
    public final Object second;

    public ContextConfig(Context context, Object first, Object second) {
        this.context = context;
        this.first = first;
        this.second = second;
    }
}

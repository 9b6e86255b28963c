// Stand-in for Crashlytics' resource helper: a resource id by name and type in the app's package, 0 when absent.
package crash;

import android.content.Context;

public final class ResourceLookup {
    public static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}

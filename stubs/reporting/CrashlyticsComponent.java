// Stand-in for FirebaseCrashlytics: the component that holds the Crashlytics core.
package reporting;

import crash.CrashCore;

public final class CrashlyticsComponent {
    public final CrashCore core;

    public CrashlyticsComponent(CrashCore core) {
        this.core = core;
    }
}

// Stand-in for Crashlytics' breadcrumb handler: gives breadcrumb sources the core to log through.
package crash;

public final class BreadcrumbHandler {
    public final CrashCore core;

    public BreadcrumbHandler(CrashCore core) {
        this.core = core;
    }
}

// Stand-in for Crashlytics' breadcrumb source.
package breadcrumbs;

import crash.BreadcrumbHandler;

public interface BreadcrumbSource {
    void registerBreadcrumbHandler(BreadcrumbHandler handler);
}

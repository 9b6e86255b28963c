// Stand-in for Crashlytics' queued jobs: kind 0 caches a non-fatal report, kind 1 sends (true) or drops (false) cached reports.
package crash;

import android.support.v4.media.MultiJob;

import java.util.concurrent.Callable;

public final class CrashTask implements Callable<Object> {
    public final int kind;
    public final Object target;
    public final Object arg;

    public CrashTask(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public Object call() {
        if (kind == 0) {
            CrashReport report = (CrashReport) arg;
            report.handler.reports.cached.add(report);
            return null;
        }
        CrashHandler handler = (CrashHandler) ((MultiJob) target).secondary;
        if ((Boolean) arg) {
            handler.reports.send(null, handler.executor);
        } else {
            handler.reports.cached.clear();
        }
        return null;
    }
}

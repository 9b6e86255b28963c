// Stand-in for Crashlytics' controller: its worker (also named executor), cached-report sender, handled signal and breadcrumb log.
package crash;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;

import tasks.TaskExecutor;

public final class CrashHandler {
    public final TaskExecutor worker = new TaskExecutor();
    public final TaskExecutor executor = worker;
    public final ReportSender reports = new ReportSender();
    public final TaskCompletionSource<Object> reportsHandled = new TaskCompletionSource<>();
    public final List<String> log = new ArrayList<>();

    // Nothing needs preparing before a send in the stand-in.
    public static void prepare(CrashHandler handler) {
    }
}

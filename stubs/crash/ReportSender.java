// Stand-in for Crashlytics' report sender: sending moves cached reports to sent, through the given executor; no server.
package crash;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class ReportSender {
    public final List<CrashReport> cached = new ArrayList<>();
    public final List<CrashReport> sent = new ArrayList<>();

    public void send(Object settings, Executor executor) {
        executor.execute(() -> {
            sent.addAll(cached);
            cached.clear();
        });
    }
}

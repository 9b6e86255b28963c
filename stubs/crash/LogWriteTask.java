// Stand-in for Crashlytics' log write job: appends one line to the handler's breadcrumb log.
package crash;

import java.util.concurrent.Callable;

public final class LogWriteTask implements Callable<Object> {
    public final CrashHandler handler;
    public final long timestamp;
    public final String message;

    public LogWriteTask(CrashHandler handler, long timestamp, String message) {
        this.handler = handler;
        this.timestamp = timestamp;
        this.message = message;
    }

    @Override
    public Object call() {
        handler.log.add(message);
        return null;
    }
}

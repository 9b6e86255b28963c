// Stand-in for Crashlytics' non-fatal exception record.
package crash;

public final class CrashReport {
    public final CrashHandler handler;
    public final long timestamp;
    public final Throwable error;
    public final Thread thread;

    public CrashReport(CrashHandler handler, long timestamp, Throwable error, Thread thread) {
        this.handler = handler;
        this.timestamp = timestamp;
        this.error = error;
        this.thread = thread;
    }
}

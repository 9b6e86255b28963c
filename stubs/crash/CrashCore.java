// Stand-in for Crashlytics' core: its controller (also named handler) and its start time.
package crash;

public final class CrashCore {
    public final CrashHandler controller;
    public final CrashHandler handler;
    public final long startTime = System.currentTimeMillis();

    public CrashCore(CrashHandler controller) {
        this.controller = controller;
        this.handler = controller;
    }
}

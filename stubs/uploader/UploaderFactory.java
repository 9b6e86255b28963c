// Stand-in for the transport's uploader factory: holds what it is given; nothing is uploaded.
package uploader;

public final class UploaderFactory {
    public Object context, registry, store, scheduler, executor, guard, wallClock, uptimeClock, healthStore;
}

// Stand-in for the event store settings: schema version, database name and size limit in bytes.
package persistence;

public final class StoreModule {
    public static final int version = 1;
    public static final String name = "transport_events";
    public static final long config = 10L * 1024 * 1024;
}

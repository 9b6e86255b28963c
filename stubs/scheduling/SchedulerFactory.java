// Stand-in for the transport's scheduler factories: nothing is scheduled, so it keeps nothing.
package scheduling;

public final class SchedulerFactory {
    public SchedulerFactory(Object a, Object b, Object c, Object d, int kind) {
    }
}

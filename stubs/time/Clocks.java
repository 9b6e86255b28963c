// Stand-in for the transport's wall and uptime clocks (passed along, never read).
package time;

public final class Clocks {
    public static final Clocks wall = new Clocks();
    public static final Clocks uptime = new Clocks();
}

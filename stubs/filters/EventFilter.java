// Stand-in for Analytics' block lists of origins, event names and parameter keys (empty here).
package filters;

import java.util.HashSet;
import java.util.Set;

public final class EventFilter {
    public static final Set<String> blockedOrigins = new HashSet<>();
    public static final Set<String> blockedEvents = new HashSet<>();
    public static final Set<String> blockedParams = new HashSet<>();
}

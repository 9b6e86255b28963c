// Stand-in for Crashlytics' analytics event logger: hands events to its connector.
package eventlog;

import android.os.Bundle;

public final class OriginEventLogger {
    public interface Connector {
        void logEvent(String origin, String name, Bundle params);
    }

    public final Connector connector;

    public OriginEventLogger(Connector connector) {
        this.connector = connector;
    }
}

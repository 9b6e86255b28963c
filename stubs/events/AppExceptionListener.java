// Stand-in for Crashlytics' analytics listener for app exceptions.
package events;

import android.os.Bundle;

public interface AppExceptionListener {
    void onAppException(Bundle bundle);
}

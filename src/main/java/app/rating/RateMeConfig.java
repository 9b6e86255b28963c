/*
 * Holds the settings a rating prompt reads, as plain public fields: the host activity, the
 * preferences it writes to, the dialog texts and icon, and several int and boolean settings.
 * getAppName uses the activity's package manager to look up the application label.
 */
package app.rating;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

public final class RateMeConfig {

    public FragmentActivity activity;
    public SharedPreferences     prefs;
    public String      titleText;
    public String      messageText;
    public String      positiveText;
    public String      negativeText;
    public int         iconResId;
    public int daysUntilPrompt;
    public int launchCount;
    public int sessionCount;
    public int ratingThreshold;
    public int promptIntervalDays;
    public boolean     showWithoutStore;
    public boolean     dontShowAgain;

    public final String getAppName() {
        PackageManager pm = activity.getApplicationContext().getPackageManager();
        // Returned unchanged when the package manager cannot find this package, because the lookup
        // exception is ignored.
        String name = "(unknown)";
        try {
            ApplicationInfo ai = pm.getApplicationInfo(activity.getPackageName(), 0);
            name = (String) pm.getApplicationLabel(ai);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return name;
    }
}

// Stand-in for Crashlytics' fetched app settings: only its type is used.
package settings;

public final class AppSettings {
}

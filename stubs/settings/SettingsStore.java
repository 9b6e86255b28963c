// Stand-in for the Firebase settings store behind SettingsHolder: a shared instance, nothing read from it.
package settings;

public final class SettingsStore {
    public static SettingsStore instance;

    public SettingsStore(int kind) {
    }
}

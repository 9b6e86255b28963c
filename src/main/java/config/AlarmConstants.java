package config;

/**
 * Holds constants only. requestCode is a boxed Integer, unboxed wherever an int is needed.
 */
public final class AlarmConstants {
    /** The same request code SplashActivity schedules the daily reminder with. */
    public static final Integer requestCode = 1;
}

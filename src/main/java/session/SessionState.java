package session;

/**
 * Which list of an exam's questions the review screens show (a tv_* string or examHistory).
 */
public final class SessionState {
    /**
     * Static, so it is shared by all screens and lost if the process is killed.
     */
    public static String category;
}

/*
 * Three sync result values: OK, BAD_CONFIG and AUTH_ERROR.
 */
package app.retry;

public enum SyncStatus {
    OK,
    BAD_CONFIG,
    AUTH_ERROR
}

/*
 * Two outcomes, OK and BAD_CONFIG, typing InstallationResponse's responseCode field.
 */
package app.retry;

public enum ResponseCode {
    OK,
    BAD_CONFIG;

    ResponseCode() {
    }
}

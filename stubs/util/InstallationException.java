// Stand-in for Firebase Installations' checked failure.
package util;

public class InstallationException extends Exception {
}

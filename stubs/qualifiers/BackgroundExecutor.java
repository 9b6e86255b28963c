// Stand-in for the BackgroundExecutor qualifier annotation.
package qualifiers;

public @interface BackgroundExecutor {
}

// Stand-in for the BlockingExecutor qualifier annotation.
package qualifiers;

public @interface BlockingExecutor {
}

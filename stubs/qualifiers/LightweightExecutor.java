// Stand-in for the LightweightExecutor qualifier annotation.
package qualifiers;

public @interface LightweightExecutor {
}

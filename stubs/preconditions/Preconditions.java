// Stand-in for the not-null check: throws on null.
package preconditions;

public final class Preconditions {
    public static void checkNotNullValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }
}

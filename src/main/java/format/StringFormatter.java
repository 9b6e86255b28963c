/*
 * Static string-building helpers. format starts a builder as prefix, value, suffix; the other two
 * append a value and a suffix to an existing builder and return the built text.
 */
package format;

public final class StringFormatter {

    public static StringBuilder format(String prefix, int value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    public static String concat(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static String appendAndBuild(StringBuilder builder, int value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}

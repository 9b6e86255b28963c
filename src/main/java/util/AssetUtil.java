package util;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class AssetUtil {

    public static final char[] CHAR_TABLE = new char[0];

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * Trims the title and capitalises the first letter of each word, keeping the spacing inside.
     */
    public static String formatTitle(String title) {
        // For example, "  hello  world " becomes "Hello  World". An empty string returns "".
        char[] out = title.trim().toCharArray();
        for (int i = 0; i < out.length; i++) {
            // i == 0 is tested first, so out[i - 1] is never read at index -1.
            if (i == 0 || Character.isWhitespace(out[i - 1])) {
                out[i] = Character.toUpperCase(out[i]);
            }
        }
        return new String(out);
    }
}

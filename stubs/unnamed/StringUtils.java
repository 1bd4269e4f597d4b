// Stands in for Kotlin's take, isBlank and trim on strings.
package unnamed;

public final class StringUtils {
    public static String take(int n, String text) {
        return text.substring(0, Math.min(n, text.length()));
    }

    public static boolean isBlank(String text) {
        return text.isBlank();
    }

    public static String trim(String text) {
        return text.strip();
    }
}

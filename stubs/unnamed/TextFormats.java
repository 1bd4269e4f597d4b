// Stands in for Kotlin's string template of a number between a prefix and a suffix.
package unnamed;

public final class TextFormats {
    public static String wrap(int number, String prefix, String suffix) {
        return prefix + number + suffix;
    }
}

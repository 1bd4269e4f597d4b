// Stands in for Kotlin's outlined throw helpers.
package unnamed;

public final class r0 {
    public static void k(String message) {
        throw new IllegalStateException(message);
    }

    public static void g(String message) {
        throw new IllegalArgumentException(message);
    }
}

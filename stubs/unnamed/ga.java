// Stands in for Kotlin's intercepted(): a resume runs on the resuming thread, with no dispatcher.
package unnamed;

public final class ga {
    public static az o(az continuation) {
        return continuation;
    }
}

// Stands in for Kotlin's intercepted(): a resume runs on the resuming thread, with no dispatcher.
package unnamed;

public final class Continuations {
    public static Continuation intercepted(Continuation continuation) {
        return continuation;
    }
}

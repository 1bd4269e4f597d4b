// Stands in for Kotlin's CoroutineSingletons: the marker of a call that suspended.
package unnamed;

public enum yz {
    COROUTINE_SUSPENDED
}

// Stands in for Kotlin's Continuation: receives the outcome of a suspended call.
package unnamed;

public interface Continuation {
    void resumeWith(Object result);
}

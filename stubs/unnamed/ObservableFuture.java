// Stands in for Guava's ListenableFuture as CameraX uses it.
package unnamed;

import java.util.concurrent.Executor;

public interface ObservableFuture {
    /** Runs the listener on the executor once the future is done, at once when it already is. */
    void addListener(Runnable listener, Executor executor);

    /** Waits for the outcome: the value, or an ExecutionException wrapping the failure. */
    Object get() throws Exception;
}

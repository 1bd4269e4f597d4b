// Stands in for Guava's AbstractFuture: completed once, with a value or a failure, then tells its listeners.
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public abstract class FutureBase implements ObservableFuture {
    private final List<Runnable> listeners = new ArrayList<>();
    private boolean done;
    private Object value;
    private Throwable failure;

    void set(Object value) {
        complete(value, null);
    }

    /**
     * A null failure completes this future as a success with null, while Guava's setException
     * rejects null.
     */
    void setException(Throwable failure) {
        complete(null, failure);
    }

    private void complete(Object value, Throwable failure) {
        List<Runnable> waiting;
        synchronized (this) {
            // A later completion is dropped silently here, where Guava's set reports it by
            // returning false.
            if (done) return;
            done = true;
            this.value = value;
            this.failure = failure;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
            notifyAll();
        }
        waiting.forEach(Runnable::run);
    }

    /** Takes on the outcome of the source once it is done. */
    void follow(ObservableFuture source) {
        source.addListener(() -> {
            try {
                set(source.get());
            } catch (Exception e) {
                setException(cause(e));
            }
        }, FutureUtils.directExecutor());
    }

    static Throwable cause(Exception e) {
        return e instanceof ExecutionException ? e.getCause() : e;
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        Runnable task = () -> executor.execute(listener);
        synchronized (this) {
            if (!done) {
                listeners.add(task);
                return;
            }
        }
        task.run();
    }

    @Override
    public synchronized Object get() throws Exception {
        while (!done) wait();
        if (failure != null) throw new ExecutionException(failure);
        return value;
    }
}

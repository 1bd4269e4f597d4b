// Stands in for CameraX's Futures and CameraXExecutors: chaining, done futures and the direct executor.
package unnamed;

import java.util.concurrent.Executor;

public final class FutureUtils {
    /** A function as the futures chain it: a plain one, or one that gives a future. */
    public interface Fn {
        Object apply(Object value);
    }

    public interface Callback {
        void onSuccess(Object value);

        void onFailure(Throwable failure);
    }

    /** Once the input is done, on the executor: the output follows the future fn gives for its value, or fails as the input or fn did. */
    public static ChainedFuture transform(ObservableFuture input, Fn fn, Executor executor) {
        ChainedFuture output = new ChainedFuture();
        input.addListener(() -> {
            try {
                output.follow((ObservableFuture) fn.apply(input.get()));
            } catch (Exception e) {
                output.setException(FutureBase.cause(e));
            }
        }, executor);
        return output;
    }

    public static ChainedFuture immediate(Object value) {
        ChainedFuture future = new ChainedFuture();
        future.set(value);
        return future;
    }

    public static Executor directExecutor() {
        return Runnable::run;
    }

    /** The future without a way to cancel it; these futures cannot be cancelled, so the same one. */
    public static ObservableFuture readOnly(ChainedFuture future) {
        return future;
    }
}

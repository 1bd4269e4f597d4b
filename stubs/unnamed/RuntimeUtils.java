// Stands in for WebRTC's ThreadUtils and LiveKit's log threshold.
package unnamed;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;

public final class RuntimeUtils {
    public static LogLevel minLogLevel = LogLevel.WARN;

    public static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) throw new IllegalStateException("Not on main thread!");
    }

    /** Runs the task on the handler's thread, waits for it and gives its result. */
    public static Object invokeOn(Handler handler, Callable<Object> task) {
        FutureTask<Object> future = new FutureTask<>(task);
        // Queues at the back and waits even on the handler's thread; WebRTC queues at the front,
        // running inline there.
        handler.post(future);
        try {
            return future.get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void awaitUninterruptibly(CountDownLatch latch) {
        boolean interrupted = false;
        while (true) {
            try {
                latch.await();
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) Thread.currentThread().interrupt();
    }
}

// Stands in for kotlinx.coroutines' Dispatchers.Default: runs tasks on a shared pool.
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ForkJoinPool;

public class TaskDispatcher implements Executor {
    @Override
    public void execute(Runnable task) {
        ForkJoinPool.commonPool().execute(task);
    }
}

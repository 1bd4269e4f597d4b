// Stands in for WebRTC's lambda that creates an EglConnection on the EGL thread.
package unnamed;

import java.util.concurrent.Callable;

public class EglConnectionTask implements Callable<Object> {
    public EglConnectionTask(int index, EglContextRef sharedContext, int[] configAttributes) {
    }

    @Override
    public Object call() {
        return new EglSession();
    }
}

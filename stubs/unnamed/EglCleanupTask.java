// Stands in for WebRTC's EglRenderer release lambda: drops the drawer and EGL base, then counts the latch down.
package unnamed;

import java.util.concurrent.CountDownLatch;

public class EglCleanupTask implements Runnable {
    public final BaseEglRenderer renderer;
    public final CountDownLatch latch;

    public EglCleanupTask(int index, BaseEglRenderer renderer, CountDownLatch latch) {
        this.renderer = renderer;
        this.latch = latch;
    }

    @Override
    public void run() {
        renderer.drawer = null;
        renderer.eglBase = null;
        latch.countDown();
    }
}

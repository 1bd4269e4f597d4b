// Stands in for CameraX's CameraX runtime; the stand-in camera needs no start-up, so it is up at once.
package unnamed;

import android.content.Context;

public final class CameraRuntime {
    public final ObservableFuture initFuture = FutureUtils.immediate(null);

    public CameraRuntime(Context context, Object configProvider) {
    }
}

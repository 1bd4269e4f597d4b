// Stands in for AndroidX's lifecycleScope: runs on the main looper (at once when already there) until DESTROYED.
package unnamed;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.Executor;

public final class LifecycleScopes {
    public static Executor scopeOf(BaseCompatActivity activity) {
        Handler main = new Handler(Looper.getMainLooper());
        return task -> {
            Runnable guarded = () -> {
                if (activity.lifecycleTracker.currentState != LifecycleStage.DESTROYED) task.run();
            };
            if (Looper.myLooper() == Looper.getMainLooper()) guarded.run();
            else main.post(guarded);
        };
    }
}

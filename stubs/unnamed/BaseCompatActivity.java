// Stands in for AndroidX's ComponentActivity: lifecycle, saved-state registry, result registry, context listeners.
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Unlike ComponentActivity, onCreate here restores nothing from the saved-state registry before it
 * tells the context listeners.
 */
public class BaseCompatActivity extends Activity {
    /** Stands in for AndroidX's SavedStateRegistryController. */
    public static final class SavedState {
        public final Object registry = new KeyedRegistry();
    }

    public final SavedState savedStateController = new SavedState();
    public final ResultRegistry resultRegistry = new ResultRegistry(this);
    public final AtomicInteger requestCounter = new AtomicInteger();
    public final LifecycleTracker lifecycleTracker = new LifecycleTracker();
    public final List<CompatContextListener> contextListeners = new ArrayList<>();

    public void addContextListener(CompatContextListener listener) {
        contextListeners.add(listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        for (CompatContextListener listener : contextListeners) listener.onContextAvailable(this);
        super.onCreate(savedInstanceState);
        lifecycleTracker.moveTo(LifecycleStage.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleTracker.moveTo(LifecycleStage.STARTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleTracker.moveTo(LifecycleStage.RESUMED);
    }

    @Override
    protected void onPause() {
        lifecycleTracker.moveTo(LifecycleStage.STARTED);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleTracker.moveTo(LifecycleStage.CREATED);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        lifecycleTracker.moveTo(LifecycleStage.DESTROYED);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        resultRegistry.dispatchResult(requestCode, permissions, grantResults);
    }
}

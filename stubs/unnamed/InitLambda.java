// Stands in for CameraX's lambda run once the runtime is up; the stand-in camera needs nothing from the runtime.
package unnamed;

import android.content.Context;

public final class InitLambda implements FutureUtils.Fn {
    public InitLambda(ProviderState state, CameraRuntime runtime, Context context, int index) {
    }

    @Override
    public Object apply(Object ignored) {
        return null;
    }
}

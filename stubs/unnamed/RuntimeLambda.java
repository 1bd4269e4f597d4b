// Stands in for CameraX's lambda that starts the runtime: it gives the runtime's init future.
package unnamed;

public final class RuntimeLambda implements FutureUtils.Fn {
    private final CameraRuntime runtime;

    public RuntimeLambda(int index, CameraRuntime runtime) {
        this.runtime = runtime;
    }

    @Override
    public Object apply(Object ignored) {
        return runtime.initFuture;
    }
}

// Stands in for CameraX's lambda that gives the process camera provider.
package unnamed;

public final class ValueLambda implements FutureUtils.Fn {
    public ValueLambda(int index) {
    }

    @Override
    public Object apply(Object ignored) {
        return CameraBinder.shared;
    }
}

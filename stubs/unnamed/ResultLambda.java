// Stands in for CameraX's lambda that maps the started runtime to its value.
package unnamed;

public final class ResultLambda implements FutureUtils.Fn {
    private final FutureUtils.Fn value;

    public ResultLambda(int index, FutureUtils.Fn value) {
        this.value = value;
    }

    @Override
    public Object apply(Object input) {
        return value.apply(input);
    }
}

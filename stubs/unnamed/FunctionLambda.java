// Stands in for CameraX's future lambdas: 21 gives a function's result as a done future, 27 resets the provider when its start fails.
package unnamed;

public final class FunctionLambda implements FutureUtils.Fn, FutureUtils.Callback {
    private final Object target;

    public FunctionLambda(int index, Object target) {
        this.target = target;
    }

    @Override
    public Object apply(Object value) {
        return FutureUtils.immediate(((FutureUtils.Fn) target).apply(value));
    }

    @Override
    public void onSuccess(Object value) {
    }

    /** A later bind starts the provider again. */
    @Override
    public void onFailure(Throwable failure) {
        ProviderState state = (ProviderState) target;
        synchronized (state.lock) {
            state.initFuture = null;
            state.pendingFuture = FutureUtils.immediate(null);
        }
    }
}

// Stands in for CameraX's Futures.CallbackListener: hands a done future's outcome to a callback.
package unnamed;

public final class ListenerLambda implements Runnable {
    private final ObservableFuture future;
    private final FutureUtils.Callback callback;

    public ListenerLambda(int index, ObservableFuture future, FutureUtils.Callback callback) {
        this.future = future;
        this.callback = callback;
    }

    @Override
    public void run() {
        Object value;
        try {
            value = future.get();
        } catch (Exception e) {
            callback.onFailure(FutureBase.cause(e));
            return;
        }
        callback.onSuccess(value);
    }
}

// Stands in for CameraX's LifecycleCameraProviderImpl: the provider's start-up state and the use case bound to the camera.
package unnamed;

public final class ProviderState {
    public final Object lock = new Object();
    public DeviceScope deviceScope;
    public ObservableFuture initFuture;
    /** The last shutdown, which a start waits for: none yet, so done. */
    public ObservableFuture pendingFuture = FutureUtils.immediate(null);
    public FrameAnalysisUseCase useCase;
    public LensSelector lens;

    public void unbindAll() {
        synchronized (lock) {
            useCase = null;
            lens = null;
        }
    }
}

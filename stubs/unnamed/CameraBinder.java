// Stands in for CameraX's ProcessCameraProvider and the camera it binds: a camera with no image source of its own.
package unnamed;

public final class CameraBinder {
    public static final CameraBinder shared = new CameraBinder();

    public final ProviderState state = new ProviderState();

    /** Binds the use case to the lens's camera, in place of what was bound; a destroyed owner cannot bind. */
    public void bind(LifecycleHolder owner, LensSelector lens, FrameAnalysisUseCase useCase) {
        if (owner.getLifecycle().getCurrentState() == LifecycleStage.DESTROYED) {
            throw new IllegalArgumentException("Trying to bind use cases to a destroyed lifecycle");
        }
        synchronized (state.lock) {
            state.useCase = useCase;
            state.lens = lens;
        }
    }

    /** The camera's output: an RGBA frame goes to the bound use case once it is active; else it is closed unseen. */
    public void deliver(AnalyzedFrame frame) {
        FrameAnalysisUseCase useCase;
        synchronized (state.lock) {
            useCase = state.useCase;
        }
        if (useCase != null && useCase.active) {
            useCase.pipeline.deliver(frame);
        } else {
            frame.close();
        }
    }
}

// Stands in for CameraX's FutureChain: a future that the future utilities complete or that follows another.
package unnamed;

public class ChainedFuture extends FutureBase {
    ChainedFuture() {
    }

    public ChainedFuture(ObservableFuture delegate) {
        follow(delegate);
    }
}

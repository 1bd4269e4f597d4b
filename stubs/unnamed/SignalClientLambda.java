// Stands in for the signal client's cancellation handler of its connect continuation.
package unnamed;

public final class SignalClientLambda {
    public final SignalClient client;

    public SignalClientLambda(int index, SignalClient client) {
        this.client = client;
    }
}

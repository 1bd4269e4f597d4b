// Stands in for the signal client's cancellation handler of its connect continuation.
package unnamed;

public final class r20 {
    public final s42 client;

    public r20(int index, s42 client) {
        this.client = client;
    }
}

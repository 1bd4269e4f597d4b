// Stands in for LiveKit's SignalClient.
package unnamed;

public class SignalChannel {
    public void send(SignalRequest request) {
    }
}

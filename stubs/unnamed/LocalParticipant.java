// Stands in for LiveKit's LocalParticipant.
package unnamed;

public class LocalParticipant {
    /** Publishes data on a topic (delivery comes with the room's hub). */
    public Object w(byte[] data, x10 reliability, String topic, az continuation) {
        return kh2.a;
    }
}

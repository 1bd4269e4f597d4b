// Stands in for LiveKit's LocalParticipant: identity, camera and microphone publishing, data packets.
package unnamed;

import kotlin.Unit;

public class LocalParticipant {
    public final LiveRoom room;
    public String identity;
    public String name;
    /** The local camera track, made at the first publish. */
    public VideoFeed camera;
    public boolean cameraEnabled;
    public boolean microphoneEnabled;
    public boolean frontCamera = true;

    public LocalParticipant(LiveRoom room) {
        this.room = room;
    }

    /** Publishes the camera, which the other rooms receive as a subscribed track, or takes it back. */
    public void setCameraEnabled(boolean enabled) {
        if (enabled == cameraEnabled) return;
        if (camera == null) camera = new VideoFeed();
        cameraEnabled = enabled;
        for (LiveRoom other : room.others()) {
            if (enabled) other.subscribe(room); else other.unsubscribe(room);
        }
    }

    public void setMicrophoneEnabled(boolean enabled) {
        microphoneEnabled = enabled;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    /** Delivers the packet, with its topic and this sender, to the other rooms of the hub. */
    public Object publishData(byte[] data, DataPublishReliability reliability, String topic, Continuation continuation) {
        if (room.getState() != ConnectionState.CONNECTED) throw new IllegalStateException("Not connected");
        for (LiveRoom other : room.others()) other.post(() -> other.listener.onDataReceived(data, topic, identity));
        return Unit.INSTANCE;
    }
}

// Stands in for WebRTC's VideoFrame, as LiveKit ships it: a frame a renderer may hold.
package livekit.org.webrtc;

public interface VideoFrame {
    void release();
}

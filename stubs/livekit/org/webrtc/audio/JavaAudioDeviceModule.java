// Stands in for WebRTC's JavaAudioDeviceModule, as LiveKit ships it.
package livekit.org.webrtc.audio;

public class JavaAudioDeviceModule {
}

// Stands in for WebRTC's CameraEnumerationAndroid, whose capture format type the enumerator lists.
package org.webrtc;

public class CameraEnumerationAndroid {
    public static class CaptureFormat {
    }
}

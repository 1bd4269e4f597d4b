// Stands in for WebRTC's SurfaceTextureHelper, which the capturer takes and never uses.
package org.webrtc;

public class SurfaceTextureHelper {
}

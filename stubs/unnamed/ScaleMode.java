// Stands in for WebRTC's RendererCommon.ScalingType.
package unnamed;

public enum ScaleMode {
    SCALE_ASPECT_FIT
}

// Stands in for CameraX's ImageAnalysisConfig: the analysis use case's options.
package unnamed;

public final class FrameAnalysisConfig implements OutputSizeConfig {
    public static final String OPTION_DELIVERY_MODE = "deliveryMode";
    public static final String OPTION_PIXEL_FORMAT = "pixelFormat";

    public final FrozenOptions options;

    public FrameAnalysisConfig(FrozenOptions options) {
        this.options = options;
    }
}

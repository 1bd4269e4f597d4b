// Stands in for CameraX's ImageOutputConfig: the output size option and its check.
package unnamed;

public interface OutputSizeConfig {
    String OPTION_TARGET_RESOLUTION = "targetResolution";

    /** CameraX refuses a target resolution beside a target aspect ratio; no aspect ratio option exists here, so nothing conflicts. */
    static void validate(OutputSizeConfig config) {
    }
}

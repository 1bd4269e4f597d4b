// Stands in for CameraX's CameraSelector.DEFAULT_FRONT_CAMERA and DEFAULT_BACK_CAMERA.
package unnamed;

public enum LensSelector {
    FRONT, BACK
}

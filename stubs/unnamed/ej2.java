// Stands in for camera-pipe's request control Type, in merge order.
package unnamed;

public enum ej2 {
    SESSION_CONFIG, DEFAULT, CAMERA2_CAMERA_CONTROL
}

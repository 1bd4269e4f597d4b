// Stands in for CameraX's LifecycleCameraRepository: one per device.
package unnamed;

public final class DeviceScope {
}

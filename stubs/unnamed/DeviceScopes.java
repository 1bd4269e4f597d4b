// Stands in for CameraX's LifecycleCameraRepositories: the repository of each device id.
package unnamed;

import java.util.LinkedHashMap;

public final class DeviceScopes {
    public static final LinkedHashMap<Integer, DeviceScope> byDeviceId = new LinkedHashMap<>();
}

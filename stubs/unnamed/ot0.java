// Stands in for Camera2ImplConfig's capture request option of a key: equal for equal key names.
package unnamed;

import android.hardware.camera2.CaptureRequest;

public final class ot0 {
    public static Object j(CaptureRequest.Key<?> key) {
        return "camera2.captureRequest.option." + key.getName();
    }
}

// Stands in for camera-pipe's Camera2ImplConfig: its builder and options bundle, and a key's option (equal for equal names).
package unnamed;

import android.hardware.camera2.CaptureRequest;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Camera2ImplConfig {
    public static final class MutableOptionsBundle {
        public final Map<Object, Object> options = new LinkedHashMap<>();

        public void removeOption(Object option) {
            options.remove(option);
        }
    }

    public static final class Builder {
        public final MutableOptionsBundle mutableConfig = new MutableOptionsBundle();

        public Builder(int flags) {
        }

        public void insertAllOptions(MutableOptionsBundle from) {
            mutableConfig.options.putAll(from.options);
        }
    }

    public static Object createCaptureRequestOption(CaptureRequest.Key<?> key) {
        return "camera2.captureRequest.option." + key.getName();
    }
}

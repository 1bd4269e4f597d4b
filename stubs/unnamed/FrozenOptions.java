// Stands in for CameraX's OptionsBundle (read-only options) and MutableOptionsBundle.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class FrozenOptions {
    public static final class Mutable {
        private final Map<String, Object> values = new HashMap<>();

        public void insert(String key, Object value) {
            values.put(key, value);
        }
    }

    public final Map<String, Object> values;

    private FrozenOptions(Map<String, Object> values) {
        this.values = values;
    }

    public static FrozenOptions copyOf(Mutable options) {
        return new FrozenOptions(Map.copyOf(options.values));
    }
}

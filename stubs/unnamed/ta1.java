// Stands in for Kotlin's Map.toMutableMap.
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ta1 {
    public static <K, V> Map<K, V> r0(Map<? extends K, ? extends V> map) {
        return new LinkedHashMap<>(map);
    }
}

// Stands in for Kotlin's Iterable.toMutableSet.
package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

public final class xu {
    public static <T> Set<T> t0(Iterable<? extends T> items) {
        Set<T> set = new LinkedHashSet<>();
        items.forEach(set::add);
        return set;
    }
}

// Stands in for Kotlin's first() on a list.
package unnamed;

import java.util.List;

public final class ListUtils {
    public static Object first(List<?> list) {
        return list.get(0);
    }
}

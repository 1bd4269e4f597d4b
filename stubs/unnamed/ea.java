// Stands in for Kotlin's Array.asList.
package unnamed;

import java.util.Arrays;
import java.util.List;

public final class ea {
    public static <T> List<T> Y(T[] array) {
        return Arrays.asList(array);
    }
}

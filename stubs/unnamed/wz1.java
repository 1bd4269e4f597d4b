// Stands in for OkHttp's event listener factory lambda and an outlined require() failure.
package unnamed;

import java.util.List;

public final class wz1 {
    public wz1(int index) {
    }

    public static void e(List<?> list, String prefix) {
        throw new IllegalArgumentException(prefix + list);
    }
}

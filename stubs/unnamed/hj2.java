// Stands in for camera-pipe's InfoBundle: options, tags, listeners and template of one request type.
package unnamed;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class hj2 {
    public final nk a;
    public final Map<String, Object> b;
    public final Set<Object> c;
    public final Object d;

    public hj2(nk a, Map<String, Object> b, Set<Object> c, Object d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    /** The default-arguments form: each bit of mask defaults one argument; the template defaults to null. */
    public hj2(nk a, Map<String, Object> b, Set<Object> c, int mask) {
        this((mask & 1) != 0 ? new nk(0) : a, (mask & 2) != 0 ? new LinkedHashMap<>() : b,
                (mask & 4) != 0 ? new LinkedHashSet<>() : c, null);
    }
}

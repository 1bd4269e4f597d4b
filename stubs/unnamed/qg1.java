// Stands in for OkHttp's OkHttpClient.Builder: the client's settings, field by field.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class qg1 {
    public Object a, b, e, f, g, h, i, j, k, l, m, n, o, p, q, s, t, u, v, w, x, z;
    public final List<Object> c = new ArrayList<>();
    public final List<Object> d = new ArrayList<>();
    public List<so1> r = List.of(so1.HTTP_2, so1.HTTP_1_1);
    public long y = 1024L;
}

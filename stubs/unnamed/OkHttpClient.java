// Stands in for OkHttp's OkHttpClient and its Builder: the client's settings, field by field.
package unnamed;

import java.util.ArrayList;
import java.util.List;
import okhttp3.Protocol;

public final class OkHttpClient {
    /** The settings a client is built from. */
    public static final class Builder {
        /**
         * Apart from protocols and the compression threshold, every setting starts null here,
         * whereas OkHttp's Builder starts with a dispatcher, connection pool, timeouts and other
         * defaults.
         */
        public Object a, b, eventListenerFactory, f, g, h, i, j, k, l, m, n, o, p, q, s, t, u, v, w, x, routeDatabase;
        public final List<Object> interceptors = new ArrayList<>();
        public final List<Object> networkInterceptors = new ArrayList<>();
        public List<Protocol> protocols = List.of(Protocol.HTTP_2, Protocol.HTTP_1_1);
        public long minWebSocketMessageToCompress = 1024L;
    }

    public final Object U, V, eventListenerFactory, Z, a0, b0, c0, d0, e0, f0, g0, h0, i0, j0, k0, m0, n0, o0, p0, q0, r0_2, routeDatabase;
    public final List<Object> interceptors, networkInterceptors;
    public final List<Protocol> protocols;
    public final long minWebSocketMessageToCompress;

    public OkHttpClient(Builder builder) {
        U = builder.a;
        V = builder.b;
        interceptors = List.copyOf(builder.interceptors);
        networkInterceptors = List.copyOf(builder.networkInterceptors);
        eventListenerFactory = builder.eventListenerFactory;
        Z = builder.f;
        a0 = builder.g;
        b0 = builder.h;
        c0 = builder.i;
        d0 = builder.j;
        e0 = builder.k;
        f0 = builder.l;
        g0 = builder.m;
        h0 = builder.n;
        i0 = builder.o;
        j0 = builder.p;
        k0 = builder.q;
        protocols = builder.protocols;
        m0 = builder.s;
        n0 = builder.t;
        o0 = builder.u;
        p0 = builder.v;
        q0 = builder.w;
        r0_2 = builder.x;
        minWebSocketMessageToCompress = builder.minWebSocketMessageToCompress;
        routeDatabase = builder.routeDatabase;
    }
}

// Stands in for OkHttp's OkHttpClient: the settings a builder held when it was built.
package unnamed;

import java.util.List;

public final class rg1 {
    public final Object U, V, Y, Z, a0, b0, c0, d0, e0, f0, g0, h0, i0, j0, k0, m0, n0, o0, p0, q0, r0_2, t0;
    public final List<Object> W, X;
    public final List<so1> l0;
    public final long s0;

    public rg1(qg1 builder) {
        U = builder.a;
        V = builder.b;
        W = List.copyOf(builder.c);
        X = List.copyOf(builder.d);
        Y = builder.e;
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
        l0 = builder.r;
        m0 = builder.s;
        n0 = builder.t;
        o0 = builder.u;
        p0 = builder.v;
        q0 = builder.w;
        r0_2 = builder.x;
        s0 = builder.y;
        t0 = builder.z;
    }
}

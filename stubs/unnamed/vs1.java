// Stands in for OkHttp's RealWebSocket: its key, its call, and its failure path to the listener.
package unnamed;

import java.util.Base64;
import java.util.List;
import java.util.Random;

public final class vs1 {
    public static final List<so1> x = List.of(so1.HTTP_1_1);
    public final s42 listener;
    public final String g;
    public ks1 h;

    public vs1(tb2 taskRunner, le request, s42 listener, Random random, long pingIntervalMillis, long minimumDeflateSize) {
        this.listener = listener;
        byte[] nonce = new byte[16];
        random.nextBytes(nonce);
        this.g = Base64.getEncoder().encodeToString(nonce);
    }

    public void c(Exception e, Object response) {
        listener.onFailure(this, e, response);
    }
}

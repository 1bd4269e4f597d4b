// Stands in for OkHttp's RealWebSocket: its key, its call, and its failure path to the listener.
package unnamed;

import java.util.Base64;
import java.util.List;
import java.util.Random;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.internal.concurrent.TaskRunner;

public final class RealWebSocket {
    public static final List<Protocol> ONLY_HTTP1 = List.of(Protocol.HTTP_1_1);
    public final SignalClient listener;
    public final String key;
    public RealCall call;

    /**
     * The request, ping interval and deflate size are ignored; OkHttp keeps them and requires a
     * GET.
     */
    public RealWebSocket(TaskRunner taskRunner, Request request, SignalClient listener, Random random, long pingIntervalMillis, long minimumDeflateSize) {
        this.listener = listener;
        byte[] nonce = new byte[16];
        random.nextBytes(nonce);
        this.key = Base64.getEncoder().encodeToString(nonce);
    }

    public void failWebSocket(Exception e, Object response) {
        listener.onFailure(this, e, response);
    }
}

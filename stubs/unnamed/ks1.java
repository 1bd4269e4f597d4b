// Stands in for OkHttp's RealCall: hands the exchange to a real okhttp client with the given protocols.
package unnamed;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public final class ks1 {
    public final rg1 client;
    public final le request;

    public ks1(rg1 client, le request, boolean forWebSocket) {
        this.client = client;
        this.request = request;
    }

    public void e(vx0 callback) {
        OkHttpClient real = new OkHttpClient.Builder()
                .protocols(client.l0.stream().map(p -> Protocol.valueOf(p.name())).toList())
                .build();
        real.newCall(request.request).enqueue(callback);
    }
}

// Stands in for OkHttp's RealCall: hands the exchange to a real okhttp client with the given protocols.
package unnamed;

import okhttp3.Request;

public final class RealCall {
    public final OkHttpClient client;
    public final Request request;

    public RealCall(OkHttpClient client, Request request, boolean forWebSocket) {
        this.client = client;
        this.request = request;
    }

    public void enqueue(WebSocketUpgradeCallback callback) {
        okhttp3.OkHttpClient real = new okhttp3.OkHttpClient.Builder().protocols(client.protocols).build();
        real.newCall(request).enqueue(callback);
    }
}

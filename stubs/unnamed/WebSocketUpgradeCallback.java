// Stands in for RealWebSocket's upgrade callback: checks the 101 answer and its accept key.
package unnamed;

import java.io.IOException;
import java.net.ProtocolException;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okio.ByteString;

public final class WebSocketUpgradeCallback implements Callback {
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    public final RealWebSocket webSocket;

    public WebSocketUpgradeCallback(int index, RealWebSocket webSocket, Request request) {
        this.webSocket = webSocket;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        webSocket.failWebSocket(e, null);
    }

    @Override
    public void onResponse(Call call, Response response) {
        String accept = ByteString.encodeUtf8(webSocket.key + GUID).sha1().base64();
        // Unlike OkHttp, which also requires the Connection: Upgrade and Upgrade: websocket
        // headers, this stub checks only the status code and the accept key.
        String failure = response.code() != 101
                ? "Expected HTTP 101 response but was '" + response.code() + " " + response.message() + "'"
                : !accept.equals(response.header("Sec-WebSocket-Accept"))
                ? "Expected 'Sec-WebSocket-Accept' header value '" + accept + "' but was '" + response.header("Sec-WebSocket-Accept") + "'"
                : null;
        if (failure == null) {
            webSocket.listener.onOpen(webSocket, response);
        } else {
            webSocket.failWebSocket(new ProtocolException(failure), response);
            response.close();
        }
    }
}

// Stands in for OkHttp's Headers.
package unnamed;

import okhttp3.Headers;

public final class cp0 {
    public final Headers headers;

    public cp0(Headers headers) {
        this.headers = headers;
    }

    public String f(String name) {
        return headers.get(name);
    }
}

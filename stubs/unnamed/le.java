// Stands in for OkHttp's Request and its builder, over the real okhttp request.
package unnamed;

import okhttp3.Request;

public final class le {
    public final Request request;
    public final cp0 X;

    public le(Request request) {
        this.request = request;
        this.X = new cp0(request.headers());
    }

    public Builder i() {
        return new Builder(request.newBuilder());
    }

    public static final class Builder {
        private final Request.Builder builder;

        Builder(Request.Builder builder) {
            this.builder = builder;
        }

        public Builder s(String name, String value) {
            builder.header(name, value);
            return this;
        }

        public le b() {
            return new le(builder.build());
        }
    }
}

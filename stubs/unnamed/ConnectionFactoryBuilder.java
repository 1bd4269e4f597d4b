// Stands in for the Dagger factory of WebRTC's PeerConnectionFactory.
package unnamed;

public class ConnectionFactoryBuilder extends Factory {
    public ConnectionFactoryBuilder(Source context, Source audio, Source encoders, Source decoders, DefaultOptions options, Source serializer, Source linked) {
        super(context, audio, encoders, decoders, options, serializer, linked);
    }
}

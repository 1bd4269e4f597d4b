// Stands in for the Dagger factory of WebRTC's video encoder or decoder factory.
package unnamed;

public class CodecFactory extends Factory {
    public CodecFactory(Source context, Source egl, Source overrides, int index) {
        super(context, egl, overrides);
    }
}

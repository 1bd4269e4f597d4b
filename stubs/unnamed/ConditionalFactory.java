// Stands in for the Dagger factory of LiveKit's video capturer factory.
package unnamed;

import java.util.List;

public class ConditionalFactory extends Factory {
    public ConditionalFactory(Source serializer, WrapperFactory wrapper, int index, boolean flag) {
        super(serializer, wrapper);
    }

    @Override
    protected Object make(List<Object> values) {
        return new CapturerFactory();
    }
}

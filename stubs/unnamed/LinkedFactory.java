// Stands in for the Dagger factory of LiveKit's audio processing controller.
package unnamed;

import java.util.List;

public class LinkedFactory extends Factory {
    public LinkedFactory(Source options, Source input) {
        super(options, input);
    }

    @Override
    protected Object make(List<Object> values) {
        return new AudioProcessor();
    }
}

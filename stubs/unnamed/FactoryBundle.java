// Stands in for the Dagger factories of LiveKit's network settings (no index), room client (28), audio handler (2) and more.
package unnamed;

import io.livekit.android.room.RTCEngine;
import java.util.List;

public class FactoryBundle extends Factory {
    public FactoryBundle(Source overrides, Source delegating, Source serializer, Source module) {
        super(overrides, delegating, serializer, module);
    }

    public FactoryBundle(Source first, Source second, Source third, int index) {
        super(first, second, third);
        this.index = index;
    }

    public FactoryBundle(int index) {
        this.index = index;
    }

    @Override
    protected Object make(List<Object> values) {
        switch (index) {
            case -1: return new NetworkConfig();
            case 28: return new RTCEngine();
            case 2: return new AudioHandler();
            default: return values;
        }
    }
}

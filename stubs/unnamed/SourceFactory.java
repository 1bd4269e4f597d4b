// Stands in for the Dagger factories of WebRTC's EglBase (options and serializer), the peer connection (2) and the stats collector (0).
package unnamed;

import java.util.List;
import livekit.org.webrtc.EglBase;

public class SourceFactory extends Factory {
    public SourceFactory(Source options, Source serializer) {
        super(options, serializer);
    }

    public SourceFactory(Source input, int index) {
        super(input);
        this.index = index;
    }

    @Override
    protected Object make(List<Object> values) {
        switch (index) {
            case -1: return new EglBase(new EglContextRef());
            case 0: return new StatsCollector();
            default: return values;
        }
    }
}

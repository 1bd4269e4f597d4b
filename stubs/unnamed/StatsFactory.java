// Stands in for the Dagger factories of LiveKit's publisher (0) and subscriber (1) stats.
package unnamed;

import java.util.List;

public class StatsFactory extends Factory {
    public StatsFactory(Source client, Source adapter, int index) {
        super(client, adapter);
        this.index = index;
    }

    @Override
    protected Object make(List<Object> values) {
        return index == 0 ? new TrackStatsPublisher() : new TrackStatsSubscriber();
    }
}

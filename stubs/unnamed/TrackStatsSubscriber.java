// Stands in for LiveKit's subscriber stats.
package unnamed;

public class TrackStatsSubscriber {
}

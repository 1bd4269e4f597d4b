// Stands in for LiveKit's publisher stats.
package unnamed;

public class TrackStatsPublisher {
}

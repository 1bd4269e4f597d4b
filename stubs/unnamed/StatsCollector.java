// Stands in for LiveKit's RTC stats collector.
package unnamed;

public class StatsCollector {
}

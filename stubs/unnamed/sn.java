// Stands in for camera-pipe's CameraGraph.Session: a stand-in camera session that keeps its 3A requests.
package unnamed;

import java.util.List;

public final class sn implements AutoCloseable {
    /** The last 3A request; the camera completes it once its results show the change. */
    public Deferred request;
    public List<?> regions;
    public boolean closed;

    /** unlock3A of AE, AF and AWB: cancels focus and metering. */
    public static Object j(sn session, long timeLimitNs, int mask) {
        return session.request = new Deferred();
    }

    @Override
    public void close() {
        closed = true;
    }
}

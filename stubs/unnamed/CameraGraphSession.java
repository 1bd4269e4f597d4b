// Stands in for camera-pipe's CameraGraph.Session: a stand-in camera session that keeps its 3A requests.
package unnamed;

import android.hardware.camera2.params.MeteringRectangle;
import java.util.List;

public final class CameraGraphSession implements AutoCloseable {
    /** The last 3A request; the camera completes it once its results show the change. */
    public Deferred request;
    public List<?> regions;
    public boolean closed;

    /** unlock3A of AE, AF and AWB: cancels focus and metering. */
    public static Object unlock3A(CameraGraphSession session, long timeLimitNs, int mask) {
        return session.request = new Deferred();
    }

    /** update3A with defaulted modes: sets the session's metering regions. */
    public static Deferred update3A(CameraGraphSession session, Object aeMode, Object afMode, Object awbMode, List<MeteringRectangle> aeRegions,
            List<MeteringRectangle> afRegions, List<MeteringRectangle> awbRegions, int mask) {
        session.regions = List.of(aeRegions, afRegions, awbRegions);
        return session.request = new Deferred();
    }

    @Override
    public void close() {
        closed = true;
    }
}

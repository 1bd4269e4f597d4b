// Stands in for camera-pipe's update3A with defaulted modes: sets the session's metering regions.
package unnamed;

import android.hardware.camera2.params.MeteringRectangle;
import java.util.List;

public final class mm {
    public static Deferred a(sn session, Object aeMode, Object afMode, Object awbMode, List<MeteringRectangle> aeRegions,
            List<MeteringRectangle> afRegions, List<MeteringRectangle> awbRegions, int mask) {
        session.regions = List.of(aeRegions, afRegions, awbRegions);
        return session.request = new Deferred();
    }
}

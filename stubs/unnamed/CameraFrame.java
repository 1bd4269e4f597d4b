// Stands in for CameraX's ImageProxy and its ImageInfo.
package unnamed;

import android.graphics.Rect;

public interface CameraFrame {
    interface Info {
        int getRotationDegrees();

        long getTimestamp();
    }

    Object getImage();

    Rect getCropRect();

    FramePlane[] getPlanes();

    int getWidth();

    int getHeight();

    Info getImageInfo();

    void close();
}

// Stands in for CameraX's SettableImageProxy: one RGBA frame, rows packed, as the analyzer gets it.
package unnamed;

import android.graphics.Rect;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;

public final class AnalyzedFrame implements CameraFrame, CameraFrame.Info {
    private final FramePlane plane;
    private final int width;
    private final int height;
    private final int rotationDegrees;
    private final long timestampNs;
    /** Counted down when the frame is closed. */
    public final CountDownLatch closed = new CountDownLatch(1);

    public AnalyzedFrame(ByteBuffer rgba, int width, int height, int rotationDegrees, long timestampNs) {
        plane = new FramePlane(rgba, 4 * width, 4);
        this.width = width;
        this.height = height;
        this.rotationDegrees = rotationDegrees;
        this.timestampNs = timestampNs;
    }

    /**
     * Returns the plane's buffer, where CameraX's ImageProxy returns an android.media.Image.
     */
    @Override
    public Object getImage() {
        return plane.getBuffer();
    }

    @Override
    public Rect getCropRect() {
        return new Rect(0, 0, width, height);
    }

    @Override
    public FramePlane[] getPlanes() {
        return new FramePlane[] { plane };
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public Info getImageInfo() {
        return this;
    }

    @Override
    public int getRotationDegrees() {
        return rotationDegrees;
    }

    @Override
    public long getTimestamp() {
        return timestampNs;
    }

    /**
     * Only counts the latch down, where CameraX's close releases the underlying image.
     */
    @Override
    public void close() {
        closed.countDown();
    }
}

// Stands in for CameraX's ImageProxy.PlaneProxy.
package unnamed;

import java.nio.ByteBuffer;

public final class FramePlane {
    private final ByteBuffer buffer;
    private final int rowStride;
    private final int pixelStride;

    public FramePlane(ByteBuffer buffer, int rowStride, int pixelStride) {
        this.buffer = buffer;
        this.rowStride = rowStride;
        this.pixelStride = pixelStride;
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public int getRowStride() {
        return rowStride;
    }

    public int getPixelStride() {
        return pixelStride;
    }
}

// Stands in for WebRTC's JavaI420Buffer: Y, U and V planes in direct buffers, chroma at half size.
package org.webrtc;

import java.nio.ByteBuffer;

public class JavaI420Buffer implements VideoFrame.Buffer {
    private final int width;
    private final int height;
    private final ByteBuffer dataY;
    private final ByteBuffer dataU;
    private final ByteBuffer dataV;
    private final int strideUV;

    private JavaI420Buffer(int width, int height) {
        this.width = width;
        this.height = height;
        strideUV = (width + 1) / 2;
        int chromaRows = (height + 1) / 2;
        dataY = ByteBuffer.allocateDirect(width * height);
        dataU = ByteBuffer.allocateDirect(strideUV * chromaRows);
        dataV = ByteBuffer.allocateDirect(strideUV * chromaRows);
    }

    public static JavaI420Buffer allocate(int width, int height) {
        return new JavaI420Buffer(width, height);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public ByteBuffer getDataY() {
        return dataY;
    }

    public ByteBuffer getDataU() {
        return dataU;
    }

    public ByteBuffer getDataV() {
        return dataV;
    }

    public int getStrideY() {
        return width;
    }

    public int getStrideU() {
        return strideUV;
    }

    public int getStrideV() {
        return strideUV;
    }

    /** Direct buffers are freed by the collector, so nothing is left to free here. */
    @Override
    public void release() {
    }
}

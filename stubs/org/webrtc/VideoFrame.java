// Stands in for WebRTC's VideoFrame: a buffer with its rotation and timestamp.
package org.webrtc;

public class VideoFrame {
    /**
     * Unlike WebRTC's, this Buffer has no size, retain or toI420 methods.
     */
    public interface Buffer {
        void release();
    }

    private final Buffer buffer;
    private final int rotation;
    private final long timestampNs;

    public VideoFrame(Buffer buffer, int rotation, long timestampNs) {
        this.buffer = buffer;
        this.rotation = rotation;
        this.timestampNs = timestampNs;
    }

    public Buffer getBuffer() {
        return buffer;
    }

    public int getRotation() {
        return rotation;
    }

    public long getTimestampNs() {
        return timestampNs;
    }

    public void release() {
        buffer.release();
    }
}

/*
 * Shows the capturer used as a WebRTC caller would use it, with no camera hardware. It prints each
 * device name with its facing, creates a capturer for the first name, and attaches an observer
 * that prints start, stop and each frame's details. It then pushes four RGBA frames through
 * CameraBinder.shared.deliver, waits for four frames to reach the observer, and stops and disposes
 * the capturer.
 */
package com.valsaza.webrtc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.nio.ByteBuffer;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.webrtc.*;
import unnamed.*;

/** The capturer as a WebRTC caller uses it, with frames fed to the stand-in camera: mvn -B test -Dtest=CapturerExample */
@RunWith(RobolectricTestRunner.class)
public class CapturerExample {
    @Test
    public void run() throws Exception {
        CameraEnumerator enumerator = new ZivaCameraXEnumerator();
        for (String name : enumerator.getDeviceNames()) {
            System.out.println(name + (enumerator.isFrontFacing(name) ? ": front" : ": back"));
        }
        CountDownLatch frames = new CountDownLatch(4);
        CameraVideoCapturer capturer = enumerator.createCapturer(enumerator.getDeviceNames()[0], null);
        capturer.initialize(null, RuntimeEnvironment.getApplication(), new CapturerObserver() {
            @Override
            public void onCapturerStarted(boolean success) {
                System.out.println("started: " + success);
            }

            @Override
            public void onCapturerStopped() {
                System.out.println("stopped");
            }

            @Override
            public void onFrameCaptured(VideoFrame frame) {
                // The cast assumes the capturer hands over a JavaI420Buffer; "& 255" reads each
                // plane byte as 0 to 255.
                JavaI420Buffer i420 = (JavaI420Buffer) frame.getBuffer();
                System.out.printf("frame %dx%d rotation %d at %d ns: Y %d U %d V %d%n", i420.getWidth(), i420.getHeight(),
                        frame.getRotation(), frame.getTimestampNs(), i420.getDataY().get(0) & 255,
                        i420.getDataU().get(0) & 255, i420.getDataV().get(0) & 255);
                frames.countDown();
            }
        });
        capturer.startCapture(320, 180, 1);
        // Robolectric's main looper runs nothing on its own; idle runs the tasks queued on it so
        // far.
        shadowOf(Looper.getMainLooper()).idle();
        // In place of a lens: four orange 160x120 frames, one a second.
        for (int i = 0; i < 4; i++) {
            ByteBuffer rgba = ByteBuffer.allocateDirect(160 * 120 * 4);
            while (rgba.hasRemaining()) {
                rgba.putInt(0xFF8000FF);
            }
            // rewind sets the position back to 0 so the whole frame is readable; the timestamps
            // are 0, 1e9, 2e9 and 3e9 ns.
            CameraBinder.shared.deliver(new AnalyzedFrame(rgba.rewind(), 160, 120, 0, i * 1_000_000_000L));
        }
        // The result of await is ignored: after five seconds the example stops whether or not all
        // four frames arrived.
        frames.await(5, TimeUnit.SECONDS);
        capturer.stopCapture();
        capturer.dispose();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

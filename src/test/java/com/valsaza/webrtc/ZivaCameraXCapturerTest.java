/*
 * Drives ZivaCameraXCapturer under Robolectric, with the test class itself as the capturer
 * observer, the events handler and the switch handler. Each callback appends a short string to a
 * blocking queue, and take joins the next few with "|" so one assertEquals checks a whole sequence
 * in order. The camera side is reached through CameraBinder.shared: tests read and replace its
 * state (lens, use case, init future) and push frames with deliver. Work queued on the main looper
 * runs only in idle, so tests idle after each call whose effect they check.
 */
package com.valsaza.webrtc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Size;
import java.nio.ByteBuffer;
import java.util.StringJoiner;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.webrtc.*;
import unnamed.*;

@RunWith(RobolectricTestRunner.class)
public class ZivaCameraXCapturerTest implements CapturerObserver, CameraVideoCapturer.CameraEventsHandler,
        CameraVideoCapturer.CameraSwitchHandler {
    /**
     * Thread-safe and unbounded, so a callback can add from any thread; take polls it with a
     * timeout rather than blocking forever.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    /**
     * Read from the static CameraBinder.shared, so every capturer created in a test reports into
     * this same state object.
     */
    private final ProviderState camera = CameraBinder.shared.state;
    private ZivaCameraXCapturer capturer;

    @Test
    public void enumeratorListsFacingAndCreatesBackOnlyForItsExactName() {
        ZivaCameraXEnumerator enumerator = new ZivaCameraXEnumerator();
        String[] names = enumerator.getDeviceNames();
        assertArrayEquals(new String[] {"ZivaCameraX front", "ZivaCameraX back"}, names);
        assertTrue(enumerator.isFrontFacing(names[0]) && !enumerator.isBackFacing(names[0]));
        assertTrue(enumerator.isBackFacing(names[1]) && !enumerator.isFrontFacing(names[1]));
        // Starting with the exact back name binds the back lens, while "back" alone is not matched
        // and binds the front lens.
        start(names[1], 0, 0, 0);
        assertEquals(LensSelector.BACK, camera.lens);
        start("back", 0, 0, 0);
        assertEquals(LensSelector.FRONT, camera.lens);
    }

    @Test
    public void startTurnsFedRgbaIntoCroppedScaledI420() throws Exception {
        // A zero width, a negative height and a zero rate are not rejected: the capturer still
        // starts and its lifecycle reaches STARTED.
        start(null, 0, -1, 0);
        assertEquals(LifecycleStage.STARTED, capturer.getLifecycle().getCurrentState());
        // Cropping 64x64 to 16:9 keeps 64x36, exactly the red rows 14 to 49, so the first and last
        // Y rows match; rotation 90 and timestamp 0 pass through as r=90 t=0.
        feed(0);
        // 640x360 at 24 fps from the first frame: the red centre, cropped to 16:9.
        assertEquals("started true|640x360 y=82/82 u=90 v=240 r=90 t=0", take(2));
    }

    @Test
    public void switchAndFormatChangeRebind() throws Exception {
        start(null, 640, 360, 1);
        capturer.switchCamera(this);
        idle();
        assertEquals(LensSelector.BACK, camera.lens);
        capturer.switchCamera(this, "ZivaCameraX front");
        idle();
        assertEquals(LensSelector.FRONT, camera.lens);
        FrameAnalysisUseCase before = camera.useCase;
        capturer.changeCaptureFormat(321, 181, 1);
        idle();
        // A format change builds a new use case whose target resolution is exactly the requested
        // 321x181, yet the frame below arrives as 320x180.
        assertNotSame(before, camera.useCase);
        assertEquals(new Size(321, 181), camera.useCase.config.options.values.get(OutputSizeConfig.OPTION_TARGET_RESOLUTION));
        // Seven events are expected: started after the first bind, then for each switch a switched
        // event followed by started, then started after the format change, then the frame.
        feed(5);
        assertEquals("started true|switched front=false|started true|switched front=true|started true|started true|"
                + "320x180 y=82/82 u=90 v=240 r=90 t=5", take(7));
    }

    @Test
    public void stopWhileTheProviderIsPendingBindsNothing() throws Exception {
        start(null, 0, 0, 0);
        ChainedFuture ready = (ChainedFuture) camera.initFuture;
        Runnable[] provide = new Runnable[1];
        // Replaces the provider future with one whose listener is held rather than run, so the
        // provider stays pending until provide[0] is called.
        camera.initFuture = new ChainedFuture(new ObservableFuture() {
            @Override
            public void addListener(Runnable listener, Executor executor) {
                provide[0] = () -> executor.execute(listener);
            }

            @Override
            public Object get() throws Exception {
                // get still answers from the real future, so once the held listener runs, the code
                // it calls finds the provider.
                return ready.get();
            }
        });
        capturer.stopCapture();
        idle();
        capturer.startCapture(640, 360, 24);
        capturer.stopCapture();
        idle();
        // Releases the held listener only after the second stop, so any bind it would trigger
        // comes too late.
        provide[0].run();
        camera.initFuture = ready;
        idle();
        assertNull(camera.useCase);
        // The second startCapture reports no started event, only a stopped and closed pair, and no
        // bind follows.
        assertEquals("started true|stopped|closed|stopped|closed", take(5));
        assertTrue(events.isEmpty());
    }

    @Test
    public void stopDropsLaterFramesAndDisposeDestroysTheLifecycle() throws Exception {
        start(null, 0, 0, 0);
        capturer.stopCapture();
        // A frame delivered after stopCapture is closed (its latch counts down), and the empty
        // queue shows it never reached onFrameCaptured.
        assertTrue(feed(0).closed.await(5, TimeUnit.SECONDS));
        assertEquals("started true|stopped|closed", take(3));
        assertTrue(events.isEmpty());
        idle();
        assertNull(camera.useCase);
        capturer.dispose();
        idle();
        assertEquals(LifecycleStage.DESTROYED, capturer.getLifecycle().getCurrentState());
    }

    @Test
    public void bindToADestroyedLifecycleReportsFailure() throws Exception {
        start(null, 0, 0, 0);
        capturer.dispose();
        idle();
        // A null switch handler is accepted; rebinding after dispose yields started false and the
        // CameraX error, and no switched event.
        capturer.switchCamera(null);
        idle();
        assertEquals("started true|stopped|closed|started false|"
                + "error CameraX: Trying to bind use cases to a destroyed lifecycle", take(5));
    }

    /**
     * Passes the test as events handler and observer and a null SurfaceTextureHelper, then idles
     * so the bind finishes before the caller checks.
     */
    private void start(String name, int width, int height, int fps) {
        capturer = (ZivaCameraXCapturer) new ZivaCameraXEnumerator().createCapturer(name, this);
        capturer.initialize(null, RuntimeEnvironment.getApplication(), this);
        capturer.startCapture(width, height, fps);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Gives the camera a 64x64 frame: rows 14 to 49 (its 16:9 centre) red, the rest white. */
    private static AnalyzedFrame feed(long timestamp) {
        ByteBuffer rgba = ByteBuffer.allocateDirect(64 * 64 * 4);
        for (int i = 0; i < 64 * 64; i++) {
            // i / 64 is the row index; 36 rows is 64 * 9 / 16, centred as (64 - 36) / 2 = 14, so
            // rows 14 to 49 get zero green and blue.
            byte gb = (byte) (i / 64 >= 14 && i / 64 < 50 ? 0 : 255);
            rgba.put((byte) 255).put(gb).put(gb).put((byte) 255);
        }
        AnalyzedFrame frame = new AnalyzedFrame(rgba.rewind(), 64, 64, 90, timestamp);
        // Returns the frame so a caller can wait on its closed latch.
        CameraBinder.shared.deliver(frame);
        return frame;
    }

    private String take(int count) throws InterruptedException {
        StringJoiner taken = new StringJoiner("|");
        for (int i = 0; i < count; i++) {
            // A timed-out poll gives null, which String.valueOf turns into "null", so a missing
            // event fails the comparison instead of hanging the test.
            taken.add(String.valueOf(events.poll(5, TimeUnit.SECONDS)));
        }
        return taken.toString();
    }

    @Override
    public void onCapturerStarted(boolean success) {
        events.add("started " + success);
    }

    @Override
    public void onCapturerStopped() {
        events.add("stopped");
    }

    @Override
    public void onFrameCaptured(VideoFrame frame) {
        JavaI420Buffer i420 = (JavaI420Buffer) frame.getBuffer();
        int height = i420.getHeight();
        // Reads Y at the start of row 0 and of the last row (stride times height minus one), so
        // "y=a/b" compares the top and bottom rows of the output.
        events.add(i420.getWidth() + "x" + height + " y=" + (i420.getDataY().get(0) & 255) + "/"
                + (i420.getDataY().get(i420.getStrideY() * (height - 1)) & 255) + " u=" + (i420.getDataU().get(0) & 255)
                + " v=" + (i420.getDataV().get(0) & 255) + " r=" + frame.getRotation() + " t=" + frame.getTimestampNs());
    }

    @Override
    public void onCameraError(String description) {
        events.add("error " + description);
    }

    /**
     * Opening and first-frame callbacks are not recorded, so they never appear in the expected
     * sequences.
     */
    @Override
    public void onCameraOpening(String name) {}

    @Override
    public void onFirstFrameAvailable() {}

    @Override
    public void onCameraClosed() {
        events.add("closed");
    }

    @Override
    public void onCameraSwitchDone(boolean front) {
        events.add("switched front=" + front);
    }
}

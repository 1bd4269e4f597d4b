/*
 * Feeds WebRTC with camera frames from a shared CameraX-style camera provider. startCapture,
 * changeCaptureFormat and switchCamera go through bindCamera, which resolves the per-device
 * provider future and registers a main-thread listener. runBindCamera then binds a frame-analysis
 * use case tied to this object's own lifecycle. Frames arrive on analyzerExecutor, where analyze
 * center-crops each to the requested aspect ratio, scales and converts its RGB bytes to I420, and
 * hands it to the CapturerObserver. The running and bindRequested flags let stopCapture take
 * effect at once, before the provider is unbound on the main thread. initialize must come first,
 * because bindCamera does nothing until the context and observer are set.
 */
package com.valsaza.webrtc;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.util.Size;

import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.CapturerObserver;
import org.webrtc.JavaI420Buffer;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoFrame;

import unnamed.AnalysisBuilder;
import unnamed.AnalysisPipeline;
import unnamed.AnalyzedFrame;
import unnamed.CallbackLambda;
import unnamed.CameraBinder;
import unnamed.CameraFrame;
import unnamed.CameraRuntime;
import unnamed.CapturerLambda;
import unnamed.ChainedFuture;
import unnamed.ComponentLifecycle;
import unnamed.ContextExecutors;
import unnamed.DeviceContext;
import unnamed.DeviceScope;
import unnamed.DeviceScopes;
import unnamed.FrameAnalysisConfig;
import unnamed.FrameAnalysisUseCase;
import unnamed.FramePlane;
import unnamed.FrozenOptions;
import unnamed.FunctionLambda;
import unnamed.FutureBase;
import unnamed.FutureUtils;
import unnamed.InitLambda;
import unnamed.LensSelector;
import unnamed.LifecycleHolder;
import unnamed.LifecycleStage;
import unnamed.ListenerLambda;
import unnamed.MutableLifecycle;
import unnamed.ObservableFuture;
import unnamed.OutputSizeConfig;
import unnamed.PairLambda;
import unnamed.ProviderState;
import unnamed.ResultLambda;
import unnamed.RuntimeLambda;
import unnamed.ValueLambda;

/**
 * Camera capturer backed by CameraX.
 */
public final class ZivaCameraXCapturer implements CameraVideoCapturer, LifecycleHolder {
    /**
     * Optional WebRTC event sink; every use is null-checked, so a capturer built without one still
     * runs.
     */
    private final CameraVideoCapturer.CameraEventsHandler events;
    /**
     * Handed to the provider's bind call through getLifecycle; createLifecycle moves it to CREATED
     * and STARTED, and destroyLifecycle moves it to DESTROYED.
     */
    private final MutableLifecycle lifecycle = new MutableLifecycle(this);
    /**
     * One worker thread, so frames are analyzed one at a time in arrival order, and the frame
     * counters below need no locking.
     */
    private final ExecutorService analyzerExecutor = Executors.newSingleThreadExecutor();

    private Context context;
    private CapturerObserver observer;
    private CameraBinder provider;

    /** Seconds' worth of frames at the start of capture that the bar pattern overwrites; 0 sends the camera image. */
    private static final int TEST_PATTERN_SECONDS = 0;

    /**
     * Requested output size and rate; volatile because callers write them on their own thread
     * while the analyzer thread reads them for every frame.
     */
    private volatile int width = 640;
    private volatile int height = 360;
    private volatile int fps = 24;
    /**
     * Chooses the lens at the next bind; only the constructor and switchCamera set it.
     */
    private boolean front;
    /**
     * True only between a successful bind and the next stopCapture or failed bind; analyze drops
     * frames while it is false.
     */
    private volatile boolean running;
    /** Set by each bind request and cleared by stopCapture, so a bind whose provider arrives after a stop is dropped. */
    private volatile boolean bindRequested;
    /**
     * Reset by each bindCamera, so onFirstFrameAvailable fires again after every rebind.
     */
    private volatile boolean firstFrame;
    /**
     * Both counters are touched only from analyze and are never reset, so the logged frames are
     * the first three of the capturer's lifetime.
     */
    private int capturedFrames;
    private int diagnosticFrames;

    public ZivaCameraXCapturer(boolean front, CameraVideoCapturer.CameraEventsHandler events) {
        this.front = front;
        this.events = events;
    }

    @Override
    public void initialize(
            SurfaceTextureHelper surfaceTextureHelper,
            Context applicationContext,
            CapturerObserver capturerObserver) {
        // Keeps the application context rather than the one passed in; it also picks the main
        // executor and the device id used to find the provider.
        context = applicationContext.getApplicationContext();
        observer = capturerObserver;
        ContextExecutors.mainExecutor(context).execute(new CapturerLambda(this, 0));
    }

    @Override
    public void startCapture(int width, int height, int fps) {
        // Non-positive arguments fall back to 640x360 at 24 fps, matching the field defaults; for
        // example startCapture(0, 720, 30) gives 640x720 at 30.
        this.width = width > 0 ? width : 640;
        this.height = height > 0 ? height : 360;
        this.fps = fps > 0 ? fps : 24;
        bindCamera();
    }

    @Override
    public void stopCapture() {
        // Cleared before the observer and events are told, so analyze stops forwarding frames
        // right away. Provider release happens later on the main thread, and a bind still waiting
        // for the provider is dropped.
        running = false;
        bindRequested = false;
        if (observer != null) {
            observer.onCapturerStopped();
        }
        if (events != null) {
            events.onCameraClosed();
        }
        if (context != null) {
            ContextExecutors.mainExecutor(context).execute(new CapturerLambda(this, 2));
        }
    }

    @Override
    public void changeCaptureFormat(int width, int height, int fps) {
        // Stored as given, with no fallback for non-positive values; the new size only reaches the
        // camera through a rebind, which happens here only while frames are flowing.
        this.width = width;
        this.height = height;
        this.fps = fps;
        if (running) {
            bindCamera();
        }
    }

    @Override
    public void dispose() {
        // Clears the flags before the executor shuts down; shutdown still runs frames already
        // queued, but analyze drops them because running is false.
        stopCapture();
        analyzerExecutor.shutdown();
        if (context != null) {
            ContextExecutors.mainExecutor(context).execute(new CapturerLambda(this, 1));
        }
    }

    @Override
    public boolean isScreencast() {
        return false;
    }

    @Override
    public void switchCamera(CameraVideoCapturer.CameraSwitchHandler switchEventsHandler) {
        // Flips between the two enumerator names, which the named overload maps back to a facing.
        switchCamera(switchEventsHandler, front ? ZivaCameraXEnumerator.BACK : ZivaCameraXEnumerator.FRONT);
    }

    @Override
    public void switchCamera(
            CameraVideoCapturer.CameraSwitchHandler switchEventsHandler, String cameraName) {
        // Front unless the name is exactly BACK or contains "back" in any letter case; a null or
        // unknown name selects the front lens, while "Camera Back 0" selects the back.
        front = !ZivaCameraXEnumerator.BACK.equals(cameraName)
                && (cameraName == null || !cameraName.toLowerCase().contains("back"));
        // bindCamera only starts the asynchronous rebind, so the handler may be told of success
        // before the new lens is bound; a later failure arrives through onCameraError.
        bindCamera();
        if (switchEventsHandler != null) {
            switchEventsHandler.onCameraSwitchDone(front);
        }
    }

    @Override
    public ComponentLifecycle getLifecycle() {
        return lifecycle;
    }

    private void bindCamera() {
        // Nothing happens before initialize has stored both, and a request made earlier is not
        // replayed.
        if (context == null || observer == null) {
            return;
        }
        // Set before the async chain starts, so a stopCapture at any later point before the
        // provider arrives cancels this bind.
        bindRequested = true;
        firstFrame = false;
        if (events != null) {
            events.onCameraOpening(front ? "CameraX front" : "CameraX back");
        }
        // Resolve the shared camera provider for the device this context belongs to.
        ProviderState state = CameraBinder.shared.state;
        ObservableFuture runtimeFuture;
        synchronized (state.lock) {
            // Only UPSIDE_DOWN_CAKE and later query the context's device id; earlier releases all
            // use id 0.
            int deviceId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                    ? DeviceContext.getDeviceId(context)
                    : 0;
            LinkedHashMap scopes = DeviceScopes.byDeviceId;
            DeviceScope scope;
            // The scope map is shared by every capturer, so it has its own lock inside the
            // provider lock; the first request for an id creates its scope and later ones reuse
            // it.
            synchronized (scopes) {
                Object existing = scopes.get(deviceId);
                if (existing == null) {
                    existing = new DeviceScope();
                    scopes.put(deviceId, existing);
                }
                scope = (DeviceScope) existing;
            }
            state.deviceScope = scope;
            runtimeFuture = state.initFuture;
            // Only the first bind builds the start chain; storing it in state.initFuture lets
            // every later bind, from any capturer sharing CameraBinder.shared, reuse the same
            // runtime.
            if (runtimeFuture == null) {
                CameraRuntime runtime = new CameraRuntime(context, null);
                ObservableFuture pending = state.pendingFuture;
                // The pending future is wrapped only when it is not already a ChainedFuture, so
                // the transform below can be applied to it.
                ChainedFuture pendingChain = pending instanceof ChainedFuture
                        ? (ChainedFuture) pending
                        : new ChainedFuture(pending);
                RuntimeLambda startRuntime = new RuntimeLambda(3, runtime);
                FutureBase started = FutureUtils.transform(
                        pendingChain, new CallbackLambda(11, startRuntime), FutureUtils.directExecutor());
                InitLambda init = new InitLambda(state, runtime, context, 2);
                CallbackLambda onStarted = new CallbackLambda(12, init);
                ChainedFuture ready = FutureUtils.transform(
                        started, new FunctionLambda(21, onStarted), FutureUtils.directExecutor());
                // Stored while state.lock is still held, so two racing binds cannot both start a
                // runtime.
                state.initFuture = ready;
                FunctionLambda onReady = new FunctionLambda(27, state);
                ready.addListener(new ListenerLambda(0, ready, onReady), FutureUtils.directExecutor());
                runtimeFuture = FutureUtils.readOnly(ready);
            }
        }
        ResultLambda toProvider = new ResultLambda(24, new ValueLambda(5));
        // Each bind derives its own future from the shared runtime future, so repeated binds add
        // listeners without rebuilding the runtime.
        ChainedFuture providerFuture = FutureUtils.transform(
                runtimeFuture, new FunctionLambda(21, toProvider), FutureUtils.directExecutor());
        // Bind the use case on the main thread once the provider is ready.
        providerFuture.addListener(
            new PairLambda(21, this, providerFuture), ContextExecutors.mainExecutor(context));
    }

    private void createLifecycle() {
        // Failures are reported through onCameraError instead of being thrown out of the
        // main-thread task.
        try {
            lifecycle.moveTo(LifecycleStage.CREATED);
            lifecycle.moveTo(LifecycleStage.STARTED);
        } catch (Throwable t) {
            if (events != null) {
                events.onCameraError("CameraX lifecycle: " + t);
            }
        }
    }

    private void destroyLifecycle() {
        lifecycle.moveTo(LifecycleStage.DESTROYED);
    }

    private void releaseProvider() {
        // Null until a bind has obtained the provider, so stopping before any bind unbinds
        // nothing.
        if (provider != null) {
            provider.state.unbindAll();
        }
    }

    private void analyze(CameraFrame image) {
        try {
            // Checked first so frames still queued after stopCapture or dispose are dropped; the
            // finally block closes them all the same.
            if (!running) {
                return;
            }
            if (image.getImage() == null || observer == null) {
                return;
            }
            // The output size is the requested size rounded down to even, at least 2; for example
            // a request of 641x361 gives 640x360.
            Rect crop = aspectCrop(image.getCropRect(), width, height);
            int outputWidth = Math.max(2, evenCrop(new Rect(0, 0, width, height)).width());
            int outputHeight = Math.max(2, evenCrop(new Rect(0, 0, width, height)).height());
            JavaI420Buffer buffer = rgbaToI420(image, crop, outputWidth, outputHeight);
            // For the first TEST_PATTERN_SECONDS seconds' worth of frames, the converted image is
            // overwritten by the moving bar pattern.
            if (capturedFrames < Math.max(1, fps) * TEST_PATTERN_SECONDS) {
                fillTestPattern(buffer, capturedFrames);
            }
            ++capturedFrames;
            if (diagnosticFrames < 3) {
                logLuma(buffer.getDataY(), buffer.getStrideY(), outputWidth, outputHeight, image);
                ++diagnosticFrames;
            }
            // Rotation travels only as frame metadata; the pixels themselves are not rotated.
            VideoFrame frame = new VideoFrame(
                    buffer, image.getImageInfo().getRotationDegrees(), image.getImageInfo().getTimestamp());
            observer.onFrameCaptured(frame);
            // Released right after delivery, so an observer that keeps the frame must retain it
            // itself.
            frame.release();
            if (!firstFrame) {
                firstFrame = true;
                if (events != null) {
                    events.onFirstFrameAvailable();
                }
            }
        } catch (Throwable t) {
            // Any failure, including in conversion, is reported for that frame alone and capture
            // keeps going.
            if (events != null) {
                events.onCameraError("CameraX frame: " + t);
            }
        } finally {
            image.close();
        }
    }

    private static void logLuma(ByteBuffer y, int stride, int width, int height, CameraFrame image) {
        // Min starts at the top byte value and max at the bottom so the first sample sets both; an
        // empty area logs avg 0 with min 255 and max 0.
        int min = 255;
        int max = 0;
        long sum = 0;
        for (int row = 0; row < height; ++row) {
            int rowOffset = row * stride;
            for (int col = 0; col < width; ++col) {
                int v = y.get(rowOffset + col) & 255;
                min = Math.min(min, v);
                max = Math.max(max, v);
                sum += v;
            }
        }
        int count = width * height;
        long avg = count == 0 ? 0 : sum / count;
        // Also logs the source plane's buffer window and strides, which rgbaToI420 uses to index
        // that plane.
        FramePlane yPlane = image.getPlanes()[0];
        Log.i("ZIVALIVE_CAMERA", "build="
                + "0.10.5"
                + " crop="
                + width
                + "x"
                + height
                + " source="
                + image.getWidth()
                + "x"
                + image.getHeight()
                + " yMin="
                + min
                + " yMax="
                + max
                + " yAvg="
                + avg
                + " yPosition="
                + yPlane.getBuffer().position()
                + " yLimit="
                + yPlane.getBuffer().limit()
                + " yRowStride="
                + yPlane.getRowStride()
                + " yPixelStride="
                + yPlane.getPixelStride());
    }

    private static Rect aspectCrop(Rect source, int targetWidth, int targetHeight) {
        // Example: a 1280x720 source with a 400x400 target is wider than aspect 1.0, so cropWidth
        // = 720 and left = (1280 - 720) / 2 = 280, giving Rect(280, 0, 1000, 720).
        source = evenCrop(source);
        if (targetWidth <= 0 || targetHeight <= 0) {
            return source;
        }
        double targetAspect = (double) targetWidth / (double) targetHeight;
        int cropWidth = source.width();
        int cropHeight = source.height();
        double sourceAspect = (double) cropWidth / (double) cropHeight;
        // A wider source trims width, otherwise height; a 640x320 target (aspect 2.0) on 1280x720
        // keeps width 1280, with cropHeight = 640 and top = 40.
        if (sourceAspect > targetAspect) {
            cropWidth = (int) (cropHeight * targetAspect) & ~1;
        } else {
            cropHeight = (int) (cropWidth / targetAspect) & ~1;
        }
        // Addition binds tighter than &, so the whole left or top sum is rounded down to even, not
        // only the margin.
        int left = source.left + ((source.width() - cropWidth) / 2) & ~1;
        int top = source.top + ((source.height() - cropHeight) / 2) & ~1;
        return new Rect(left, top, left + cropWidth, top + cropHeight);
    }

    private static Rect evenCrop(Rect source) {
        // Right and bottom come from the even-rounded width and height added to the new left and
        // top, so Rect(3, 5, 104, 56) becomes Rect(2, 4, 102, 54).
        int left = source.left & ~1;
        int top = source.top & ~1;
        int right = source.width() & ~1;
        int bottom = source.height() & ~1;
        return new Rect(left, top, left + right, top + bottom);
    }

    private static void fillTestPattern(JavaI420Buffer buffer, int frameIndex) {
        int width = buffer.getWidth();
        int height = buffer.getHeight();
        ByteBuffer y = buffer.getDataY();
        ByteBuffer u = buffer.getDataU();
        ByteBuffer v = buffer.getDataV();
        for (int row = 0; row < height; ++row) {
            for (int col = 0; col < width; ++col) {
                // Six alternating bands across the width, shifted 8 pixels per frame; at width 640
                // and frame 0, columns 0 to 106 get 235 and 107 to 213 get 45.
                int bar = ((col + frameIndex * 8) * 6 / Math.max(1, width)) & 1;
                int yy = bar == 0 ? 235 : 45;
                y.put(row * buffer.getStrideY() + col, (byte) yy);
            }
        }
        // Neutral chroma 128 keeps the pattern gray; the loops cover width/2 by height/2, the full
        // chroma planes for the even sizes analyze passes.
        for (int row = 0; row < height / 2; ++row) {
            for (int col = 0; col < width / 2; ++col) {
                u.put(row * buffer.getStrideU() + col, (byte) 128);
                v.put(row * buffer.getStrideV() + col, (byte) 128);
            }
        }
    }

    private static JavaI420Buffer rgbaToI420(CameraFrame image, Rect crop, int width, int height) {
        JavaI420Buffer buffer = JavaI420Buffer.allocate(width, height);
        FramePlane plane = image.getPlanes()[0];
        ByteBuffer data = plane.getBuffer();
        int base = data.position();
        int rowStride = plane.getRowStride();
        int pixelStride = plane.getPixelStride();
        ByteBuffer y = buffer.getDataY();
        ByteBuffer u = buffer.getDataU();
        ByteBuffer v = buffer.getDataV();
        for (int row = 0; row < height; ++row) {
            // Nearest-neighbour scaling maps each output row and column proportionally into the
            // crop, with long keeping the product from overflowing; a crop height of 720 into 360
            // rows takes every second source row.
            int sourceY = crop.top + (int) ((long) row * crop.height() / height);
            for (int col = 0; col < width; ++col) {
                int sourceX = crop.left + (int) ((long) col * crop.width() / width);
                // Bytes 0, 1 and 2 of each pixel are read as red, green and blue, stepping
                // pixelStride per pixel and rowStride per row from the buffer's current position.
                int offset = base + sourceY * rowStride + sourceX * pixelStride;
                // A channel past the buffer limit reads as 0 instead of throwing.
                int red = offset < data.limit() ? data.get(offset) & 255 : 0;
                int green = offset + 1 < data.limit() ? data.get(offset + 1) & 255 : 0;
                int blue = offset + 2 < data.limit() ? data.get(offset + 2) & 255 : 0;
                // Integer BT.601 limited-range weights: black gives 16, and white gives (56228 >>
                // 8) + 16 = 235.
                int yValue = clamp(((66 * red + 129 * green + 25 * blue + 128) >> 8) + 16);
                y.put(row * buffer.getStrideY() + col, (byte) yValue);
                // Chroma comes from the top-left pixel of each 2x2 block, not an average over it.
                if ((col & 1) == 0 && (row & 1) == 0) {
                    int uValue = clamp(((-38 * red - 74 * green + 112 * blue + 128) >> 8) + 128);
                    int vValue = clamp(((112 * red - 94 * green - 18 * blue + 128) >> 8) + 128);
                    u.put((row / 2) * buffer.getStrideU() + col / 2, (byte) uValue);
                    v.put((row / 2) * buffer.getStrideV() + col / 2, (byte) vValue);
                }
            }
        }
        return buffer;
    }

    public static void runDispose(ZivaCameraXCapturer self) {
        self.destroyLifecycle();
    }

    public static void runInitialize(ZivaCameraXCapturer self) {
        self.createLifecycle();
    }

    public static void runBindCamera(ZivaCameraXCapturer self, FutureBase providerFuture) {
        try {
            // Dropped when stopCapture has run since the request.
            if (!self.bindRequested) {
                return;
            }
            self.provider = (CameraBinder) providerFuture.get();
            // Clears what the provider had bound, including this capturer's previous use case,
            // before binding the new one.
            self.provider.state.unbindAll();
            AnalysisBuilder imageBuilder = new AnalysisBuilder(1);
            imageBuilder.options.insert(
                    OutputSizeConfig.OPTION_TARGET_RESOLUTION, new Size(self.width, self.height));
            imageBuilder.options.insert(FrameAnalysisConfig.OPTION_DELIVERY_MODE, 0);
            imageBuilder.options.insert(FrameAnalysisConfig.OPTION_PIXEL_FORMAT, 2);
            FrameAnalysisConfig analysisConfig =
                    new FrameAnalysisConfig(FrozenOptions.copyOf(imageBuilder.options));
            OutputSizeConfig.validate(analysisConfig);
            FrameAnalysisUseCase imageAnalysis = new FrameAnalysisUseCase(analysisConfig);
            ExecutorService executor = self.analyzerExecutor;
            CallbackLambda analyzer = new CallbackLambda(22, self);
            // Attach the frame analyzer to the use case and its running pipeline.
            synchronized (imageAnalysis.lock) {
                AnalysisPipeline pipeline = imageAnalysis.pipeline;
                if (pipeline != null) {
                    CallbackLambda wrappedAnalyzer = new CallbackLambda(7, analyzer);
                    synchronized (pipeline.analyzerLock) {
                        pipeline.analyzer = wrappedAnalyzer;
                        pipeline.executor = executor;
                    }
                }
                // notifyActive runs only when no analyzer was attached before.
                if (imageAnalysis.analyzer == null) {
                    imageAnalysis.notifyActive();
                }
                imageAnalysis.executor = executor;
                imageAnalysis.analyzer = analyzer;
            }
            LensSelector selector = self.front ? LensSelector.FRONT : LensSelector.BACK;
            // The capturer is its own lifecycle owner, so the binding follows the stages
            // createLifecycle and destroyLifecycle set.
            self.provider.bind(self, selector, imageAnalysis);
            // Set only after bind returns, so frames arriving earlier are dropped by analyze.
            self.running = true;
            self.observer.onCapturerStarted(true);
        } catch (Throwable t) {
            // Any failure, in get() or in binding, is reported both as a failed start and as a
            // camera error.
            self.running = false;
            self.observer.onCapturerStarted(false);
            if (self.events != null) {
                self.events.onCameraError("CameraX: " + t.getMessage());
            }
        }
    }

    public static void runAnalyze(ZivaCameraXCapturer self, AnalyzedFrame image) {
        self.analyze(image);
    }

    public static void runStopCapture(ZivaCameraXCapturer self) {
        self.releaseProvider();
    }

    /**
     * Limits conversion results to one byte: -3 gives 0 and 260 gives 255.
     */
    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}

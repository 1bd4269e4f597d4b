// Stands in for WebRTC's CameraVideoCapturer, with the VideoCapturer methods it inherits there.
package org.webrtc;

import android.content.Context;

public interface CameraVideoCapturer {
    /**
     * Lacks WebRTC's onCameraDisconnected and onCameraFreezed.
     */
    interface CameraEventsHandler {
        void onCameraError(String errorDescription);

        void onCameraOpening(String cameraName);

        void onFirstFrameAvailable();

        void onCameraClosed();
    }

    /**
     * Lacks WebRTC's onCameraSwitchError.
     */
    interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);
    }

    void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver);

    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;

    void changeCaptureFormat(int width, int height, int framerate);

    void dispose();

    boolean isScreencast();

    void switchCamera(CameraSwitchHandler switchEventsHandler);

    void switchCamera(CameraSwitchHandler switchEventsHandler, String cameraName);
}

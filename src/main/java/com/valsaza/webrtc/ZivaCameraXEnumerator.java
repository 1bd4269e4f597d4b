/*
 * Presents WebRTC with two fixed camera names, one front and one back, and builds a
 * ZivaCameraXCapturer for either; the capturer's switchCamera flips between these same names.
 */
package com.valsaza.webrtc;

import java.util.Collections;
import java.util.List;

import org.webrtc.CameraEnumerationAndroid;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;

/** CameraX-backed enumerator with one front and one back device entry. */
public final class ZivaCameraXEnumerator implements CameraEnumerator {
    static final String FRONT = "ZivaCameraX front";
    static final String BACK = "ZivaCameraX back";

    @Override
    public String[] getDeviceNames() {
        return new String[] { FRONT, BACK };
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return FRONT.equals(deviceName);
    }

    @Override
    public boolean isBackFacing(String deviceName) {
        return BACK.equals(deviceName);
    }

    @Override
    public List<CameraEnumerationAndroid.CaptureFormat> getSupportedFormats(String deviceName) {
        // Empty, so no capture sizes are advertised; the size comes from startCapture.
        return Collections.emptyList();
    }

    @Override
    public CameraVideoCapturer createCapturer(
            String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        // Any name other than BACK, including null or an unknown name, yields a front-facing
        // capturer.
        return new ZivaCameraXCapturer(!BACK.equals(deviceName), eventsHandler);
    }
}

package com.telnono.quanmin.app.utils;

import android.hardware.Camera;

/**
 * Whether the device has a camera (sent with the WeChat login).
 */
public class CameraProvider {
    public static boolean hasCamera() {
        return Camera.getNumberOfCameras() > 0;
    }
}

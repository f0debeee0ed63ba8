package com.priberio.decode.camera.configuration;

/**
 * The camera API that the scan engine uses; the server's camera type "2" picks Camera2, "1" the old API.
 */
public class CameraConfiguration {
    public static boolean isUseCamera2 = true;
}

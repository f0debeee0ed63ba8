package com.priberio.decode.configuration;

import android.util.Size;

/**
 * Camera settings that the authorization answer may override.
 */
public class Constants {
    /** The zoom used when the server sends none or a value of 0 or less. */
    public static final int SBAR_CAMERA_ZOOM = 1;
    public static int CURRENT_CAMERA_ZOOM = SBAR_CAMERA_ZOOM;
    /** The preview size that the server asks for; null keeps the camera's choice. */
    public static Size CONFIG_CAMERA_PREVIEW_SIZE;
}

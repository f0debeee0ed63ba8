package com.daldator.hide_code_no_androidx.util;

import android.graphics.SurfaceTexture;

/**
 * Frees a preview surface once its camera is closed.
 */
public class TextureUtil {

    public static void releaseTexture(SurfaceTexture texture) {
        if (texture != null) {
            texture.release();
        }
    }
}

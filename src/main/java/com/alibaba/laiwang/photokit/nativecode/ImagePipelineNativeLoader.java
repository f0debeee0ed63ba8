package com.alibaba.laiwang.photokit.nativecode;

/**
 * Tells whether the photo kit's native image library is loaded. That library is not part of this
 * project, so it never is, and images are decoded by the platform.
 */
public class ImagePipelineNativeLoader {

    public static boolean isLoaded() {
        return false;
    }
}

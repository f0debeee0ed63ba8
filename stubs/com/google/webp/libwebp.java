// Stand-in for the unserved libwebp JNI wrapper: d() tells whether the native webp library loads.
package com.google.webp;

public final class libwebp {
    private static Boolean loaded;

    private libwebp() {
    }

    public static synchronized boolean d() {
        if (loaded == null) {
            try {
                System.loadLibrary("webp");
                loaded = true;
            } catch (UnsatisfiedLinkError | SecurityException e) {
                loaded = false;
            }
        }
        return loaded;
    }
}

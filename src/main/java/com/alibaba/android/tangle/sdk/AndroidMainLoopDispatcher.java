/*
 * Runs work on the Android main thread. A Handler bound to the main Looper is created once in the
 * static initializer and queues plain Runnables. postWrapperToMainLoop wraps a native handle in a
 * Runnable that passes it back to native code through call when the main loop reaches it.
 */
package com.alibaba.android.tangle.sdk;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.tangle.sdk.impl.Tangle;

public class AndroidMainLoopDispatcher {
    /**
     * Holds a handle supplied from the native side. A wrapper whose handle is zero is dropped by
     * postWrapperToMainLoop and never reaches call.
     */
    public static class JavaRunnableWrapper {
        final long nativeRef;
        public JavaRunnableWrapper(long ref) {
            nativeRef = ref;
        }
    }

    private static Handler mainHandler;
    static {
        mainHandler = new Handler(Looper.getMainLooper());
    }
    public static void postToMainLoop(Runnable runnable) {
        // A null Runnable is ignored here, so it is never handed to Handler.post.
        if (runnable == null) {
            return;
        }
        mainHandler.post(runnable);
    }

    public static void postWrapperToMainLoop(final JavaRunnableWrapper wrapper) {
        // Posts nothing while Tangle.isLoaded() reports false, so call is never queued in that
        // state.
        if (!Tangle.isLoaded()) {
            return;
        }
        if (wrapper == null) {
            return;
        }
        if (wrapper.nativeRef == 0) {
            return;
        }
        postToMainLoop(new Runnable() {
            @Override
            public void run() {
                AndroidMainLoopDispatcher.call(wrapper.nativeRef);
            }
        });
    }

    /**
     * Implemented in native code and receives the handle exactly as it is stored in the wrapper.
     */
    private static native void call(long nativeRef);
}

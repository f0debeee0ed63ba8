// Stand-in for the maker's Nebula H5EventDispatchHandler: hands an event to the plug-ins
package com.alipay.mobile.h5container.api;

import android.os.Handler;
import android.os.HandlerThread;

public interface H5EventDispatchHandler {
    boolean dispatch(H5Event event, H5BridgeContext context);

    /** The shared background handler that async JS-API calls run on. */
    static Handler getAsyncHandler() {
        return AsyncHandlerHolder.HANDLER;
    }

    final class AsyncHandlerHolder {
        private static final Handler HANDLER = start();

        private static Handler start() {
            HandlerThread thread = new HandlerThread("H5AsyncDispatch");
            thread.start();
            return new Handler(thread.getLooper());
        }
    }
}

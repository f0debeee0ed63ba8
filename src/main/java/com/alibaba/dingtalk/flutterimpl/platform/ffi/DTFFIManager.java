/*
 * Loads the native FFI libraries on a background thread and then installs a DTFFIInterfaceImpl,
 * which lets Dart code call back into the app. The manager itself is a lazily created singleton.
 */
package com.alibaba.dingtalk.flutterimpl.platform.ffi;

import com.alibaba.android.dingtalkbase.relinker.ReLinker;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.dingtalk.flutter_ffi.DTFFI;
import com.alibaba.dingtalk.flutterimpl.util.FlutterTraceUtil;

public class DTFFIManager {
    private static final String TAG = "DTFFIManager";
    private static volatile DTFFIManager instance = null;

    private DTFFIManager() {

    }

    /**
     * Double-checked locking on the volatile field ensures only one instance is created, even when
     * threads race.
     */
    public static DTFFIManager getInstance() {
        if (instance == null) {
            synchronized (DTFFIManager.class) {
                if (instance == null) {
                    instance = new DTFFIManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns at once, so callers cannot assume the interface is installed yet. If either load
     * throws, the later steps are skipped and the failure is only traced.
     */
    public void loadLibraries() {
        AndTools.newThread(TAG).start(new Runnable() {
            @Override
            public void run() {
                try {
                    ReLinker.load("dmojo_support");
                    ReLinker.load("flutter_ffi");
                    DTFFI.setFfiInterface(new DTFFIInterfaceImpl());
                    FlutterTraceUtil.trace(TAG, "load flutter ffi library success");
                } catch (Throwable e) {
                    FlutterTraceUtil.trace(TAG, "load flutter ffi library failed", e);
                }
            }
        });
    }
}

/*
 * Loads the gaea and quic_jni native libraries once per process and wraps the native QUIC calls
 * behind a loaded check. The static methods install log, trace and network handlers and pass on
 * network-change notices; the instance methods apply settings, start uploads and run HTTP queries.
 * When loading failed, each wrapper does nothing, except that upload and httpQuery report
 * LOAD_LIBRARY_FAILURE (code 10000) to a non-null listener on the calling thread. The native
 * methods themselves are public and have no such check.
 */
package com.dingtalk.quic;

import android.util.Log;

import com.dingtalk.gaea.base.ErrorResult;
import com.dingtalk.quic.http.UrlTaskContext;
import com.dingtalk.quic.http.UrlTaskInfo;

import java.util.HashMap;

public class QuicNative {

    public final String TAG = "gaea.quic";
    /**
     * Set only by the static initializer, and true only when both libraries loaded.
     */
    private static boolean loaded = false;
    private QuicSetting setting;

    static {
        try {
            // If either library fails to load, loaded stays false. UnsatisfiedLinkError is an
            // Error, so it lands in the Throwable catch, not the Exception one.
            System.loadLibrary("gaea");
            System.loadLibrary("quic_jni");
            loaded = true;
        } catch (Exception e) {
            loaded = false;
            Log.e("gaea.quic", "load gaea quic library failure .");
        } catch (Throwable we) {
            loaded = false;
            Log.e("gaea.quic", "load gaea quic library failure .");
        }
    }

    public QuicNative() {

    }

    public interface OnProgressListener {
        void onProgress(long progress, long total);

        void onSuccess(String fileId, String url);

        void onFailure(long code, String reason);
    }

    public interface OnNetworkListener {
        boolean onStatusAvailable();
    }

    public interface OnTraceListener {
        void onRegister(String group, String name, String[] dimensions, String[] measures);

        void onCommit(String group, String name, HashMap<String, String> dimensions, HashMap<String, Double> measures);
    }

    public interface OnLogListener {
        void onLogOut(int logLevel, String tag);
    }

    public void setSetting(QuicSetting setting) {
        if (loaded) {
            // When the library is not loaded the setting is neither stored nor passed on, and the
            // call is silently ignored.
            this.setting = setting;
            this.nativeSetQuicSetting(setting);
        }
    }

    /**
     * QuicSetting and QuicTaskInfo are non-static inner classes, so instances need an enclosing
     * QuicNative, as in quicNative.new QuicSetting().
     */
    public class QuicSetting {
        public String a;
        public String b;
    }

    public class QuicTaskInfo {
        public String a;
        public String b;
        public String c;
        public String d;
    }

    public static void setup() {
        if (loaded) {
            nativeSetup();
        }
    }

    /**
     * With no library and a null listener, nothing happens and nobody is told.
     */
    public void upload(QuicTaskInfo taskInfo, OnProgressListener progressListener) {
        if (loaded) {
            this.nativeUpload(taskInfo, progressListener);
        } else if (progressListener != null) {
            Log.e(TAG, "gaea quic library load failure, and trigger upload failure .");
            // trigger the error result
            QuicErrorType type = QuicErrorType.LOAD_LIBRARY_FAILURE;
            // Reports code 10000 and "load gaea quic library failure" before upload returns.
            progressListener.onFailure(type.getCode(), type.getMessage());
        }
    }

    public void httpQuery(UrlTaskInfo taskInfo, UrlTaskContext taskContext, UrlTaskContext.OnUrlTaskListener taskListener) {
        if (loaded) {
            this.nativeHttpQuery(taskInfo, taskContext, taskListener);
        } else if (taskListener != null) {
            Log.e(TAG, "gaea quic library load failure, and trigger upload failure .");
            // trigger the error result
            QuicErrorType type = QuicErrorType.LOAD_LIBRARY_FAILURE;
            // The same failure is packed into an ErrorResult with develop message "load gaea quic
            // library failure", code "10000" as a string and status 10000.
            ErrorResult result = new ErrorResult();
            result.setDevelopMessage(type.getMessage());
            result.setCode(String.valueOf(type.getCode()));
            result.setStatus(type.getCode());
            taskListener.onFailure(result);
        }
    }

    public static void setLogHandler(OnLogListener logHandler) {
        if (loaded) {
            QuicNative.setNativeLogHandler(logHandler);
        }
    }

    /**
     * Public native method with no loaded check; when loading failed, calling it throws a link
     * error, while setLogHandler is the checked entry point.
     */
    public static native void setNativeLogHandler(OnLogListener logHandler);

    public static void setNetworkHandler(OnNetworkListener networkHandler) {
        if (loaded) {
            QuicNative.setNativeNetworkHandler(networkHandler);
        }
    }

    public static void notifyNetworkChange(boolean connected) {
        if (loaded) {
            nativeNotifyNetworkChange(connected);
        }
    }

    public static void setTraceHandler(OnTraceListener traceListener) {
        if (loaded) {
            setNativeTraceHandler(traceListener);
        }
    }

    public native void nativeSetQuicSetting(QuicSetting setting);

    public static native void nativeNotifyNetworkChange(boolean connected);

    public native void nativeUpload(QuicTaskInfo taskInfo, OnProgressListener progressListener);

    public native void nativeHttpQuery(UrlTaskInfo taskInfo, UrlTaskContext taskContext, UrlTaskContext.OnUrlTaskListener taskListener);

    /**
     * Also unchecked; setNetworkHandler is its checked wrapper.
     */
    public static native void setNativeNetworkHandler(OnNetworkListener localNetworkHandler);

    public static native void setNativeTraceHandler(OnTraceListener traceHandler);

    public static native void nativeSetup();

    /**
     * Lets callers check before using the unchecked native methods.
     */
    public static boolean isLoaded() {
        return loaded;
    }

    public enum QuicErrorType {
        LOAD_LIBRARY_FAILURE(10000, "load gaea quic library failure");

        private int code;
        private String msg;

        QuicErrorType(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return msg;
        }
    }
}

/*
 * Wraps the native Aladdin service behind a flag that is set once, when the class loads both
 * native libraries. Every instance method passes its argument unchanged to the shared
 * AladdinServiceOpen instance. When loading failed, each method silently does nothing, so callers
 * can wire settings, listeners, interfaces and URI queries without checking first. isLoaded
 * exposes the same flag for callers that need to know whether any call will take effect.
 */
package com.dingtalk.aladdin;

import android.util.Log;

import com.dingtalk.aladdin.jni.AladdinDelegateOpen;
import com.dingtalk.aladdin.jni.AladdinServiceOpen;
import com.dingtalk.aladdin.jni.ConfigInterfaceOpen;
import com.dingtalk.aladdin.jni.GetBestUriCallbackOpen;
import com.dingtalk.aladdin.jni.GetSuitableUrisCallbackOpen;
import com.dingtalk.aladdin.jni.HttpInterfaceOpen;
import com.dingtalk.aladdin.jni.NetworkStatusOpen;
import com.dingtalk.aladdin.jni.RequestStatusOpen;
import com.dingtalk.aladdin.jni.RpcServiceInterfaceOpen;
import com.dingtalk.aladdin.jni.SettingOpen;
import com.dingtalk.aladdin.jni.TraceInterfaceOpen;
import com.dingtalk.aladdin.jni.UriStatusOpen;

public class AladdinNative {
    private final static String logTag = "gaea.aladdin";

    /**
     * Written only by the static initializer, so its value is fixed for the life of the class.
     */
    private static boolean loaded = false;

    static {
        try {
            // The libraries load in order; if this one fails, aladdin_jni is never attempted and
            // the flag stays false.
            System.loadLibrary("gaea");
            System.loadLibrary("aladdin_jni");

            loaded = true;
        } catch (Exception e) {
            loaded = false;
            Log.e(logTag, "load gaea aladdin library failure .", e);
        } catch (Throwable e) {
            loaded = false;
            Log.e(logTag, "load gaea aladdin library failure .", e);
        }
    }

    /**
     * Null when loading failed; every use sits behind the loaded check, so it is never
     * dereferenced in that case.
     */
    private AladdinServiceOpen service;

    /**
     * The service is fetched only when loading succeeded. It is used only behind the loaded check.
     */
    public AladdinNative() {
        if (loaded) {
            service = AladdinServiceOpen.getInstance();
        }
    }

    public void setSetting(SettingOpen setting) {
        if (loaded) {
            service.initialize(setting);
        }
    }

    public void setNetworkStatusListener(NetworkStatusOpen networkStatus) {
        if (loaded) {
            service.updateNetworkStatus(networkStatus);
        }
    }

    public void setUriStatusListener(UriStatusOpen uriStatus) {
        if (loaded) {
            service.updateUriStatus(uriStatus);
        }
    }

    public void setRequestStatusListener(RequestStatusOpen requestStatus) {
        if (loaded) {
            service.updateRequestStatus(requestStatus);
        }
    }

    public void start() {
        if (loaded) {
            service.reset();
        }
    }

    /**
     * Results arrive through the callback, not a return value; when loading failed, the callback
     * is never invoked.
     */
    public void getSuitableUris(String uriTemplate, GetSuitableUrisCallbackOpen callback) {
        if (loaded) {
            service.getSuitableUris(uriTemplate, callback);
        }
    }

    public void getBestUri(String uriTemplate, GetBestUriCallbackOpen callback) {
        if (loaded) {
            service.getBestUri(uriTemplate, callback);
        }
    }

    public void setDelegate(AladdinDelegateOpen delegate) {
        if (loaded) {
            service.setDelegate(delegate);
        }
    }

    public void setHttpInterface(HttpInterfaceOpen http) {
        if (loaded) {
            service.setHttpService(http);
        }
    }

    public void setConfigInterface(ConfigInterfaceOpen config) {
        if (loaded) {
            service.setConfigService(config);
        }
    }

    public void setTraceInterface(TraceInterfaceOpen trace) {
        if (loaded) {
            service.setTraceService(trace);
        }
    }

    public void setRpcServiceInterface(RpcServiceInterfaceOpen rpc) {
        if (loaded) {
            service.setRpcService(rpc);
        }
    }

    public static boolean isLoaded() {
        return loaded;
    }
}

package com.selrovel.protocol.ipc;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.wukong.auth.AuthExtension;
import com.alibaba.wukong.syncv2.SyncServiceV2;
import com.selrovel.protocol.android.Extension;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.Receive;
import com.selrovel.protocol.android.agent.Agent;
import com.selrovel.protocol.android.agent.BaseAgent;
import com.selrovel.protocol.android.log.TraceLogger;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.thread.IOExecutor;

import java.util.Map;

/**
 * What the processes of the app share about the link: the agent that this process sends through,
 * the executor of the link's background tasks, and the main process's sign-in data, which its
 * {@link AuthExtension} gives and which the other process reads through the main info provider.
 */
public final class IPCShareProxy {

    private static volatile BaseAgent sLwpAgent;
    private static volatile IOExecutor sCacheExecutor;
    private static volatile Extension sExtension;
    private static volatile Class<?> sKeepAliveService;

    private IPCShareProxy() {
    }

    public static Agent createLocalAgent() {
        return new Agent();
    }

    public static void setLwpAgent(BaseAgent agent) {
        sLwpAgent = agent;
    }

    public static BaseAgent getLwpAgent() {
        return sLwpAgent;
    }

    public static IOExecutor getCacheExecutor() {
        if (sCacheExecutor == null) {
            synchronized (IPCShareProxy.class) {
                if (sCacheExecutor == null) {
                    sCacheExecutor = IOExecutor.createHandlerExecutor("lwp-cache");
                }
            }
        }
        return sCacheExecutor;
    }

    private static Extension extension() {
        if (sExtension == null) {
            synchronized (IPCShareProxy.class) {
                Context context = DinggovAppContext.getAppContext();
                if (sExtension == null && context != null) {
                    sExtension = new AuthExtension(context);
                }
            }
        }
        return sExtension;
    }

    public static boolean isMainProcess() {
        return DinggovAppContext.isMainProcess();
    }

    public static boolean isRelease() {
        return DinggovAppContext.isRelease();
    }

    /** The link starts in the main process's service. */
    public static void onCreateBoostrapForMain(Application application) {
        LWP.initialize(application);
    }

    /** The link starts in the service that holds it; that service is kept alive from now on. */
    public static void onCreateBoostrapForPush(Application application, Class<?> serviceClass) {
        LWP.initialize(application);
        sKeepAliveService = serviceClass;
    }

    /** Starts the service that holds the link again, so that it runs on when nothing is bound. */
    public static void startKeepAlive() {
        Context context = DinggovAppContext.getAppContext();
        Class<?> service = sKeepAliveService;
        if (context == null || service == null) {
            return;
        }
        try {
            context.startService(new Intent(context, service));
        } catch (RuntimeException e) {
            TraceLogger.w("keep alive exp %s", e.getMessage());
        }
    }

    /** The subscriptions of this process, by path. */
    public static Map<String, Receive<Request, Response>> getRegisterPathHandlers() {
        return LWP.getSubscriptions();
    }

    public static Map<String, String> getAuthHeaders() {
        Extension extension = extension();
        return extension == null ? null : extension.authHeaders();
    }

    public static byte[] getAuthSyncContext() {
        return SyncServiceV2.getInstance().getSyncContextRawData();
    }

    public static long getMainOrgId() {
        return AuthExtension.sMainOrgId;
    }

    public static void tokenInvalid() {
        Extension extension = extension();
        if (extension != null) {
            extension.tokenInvalid();
        }
    }

    public static void tokenRequired() {
        Extension extension = extension();
        if (extension != null) {
            extension.tokenRequired();
        }
    }

    public static void deviceTokenInvalid() {
        deviceAuthResult("device token invalid");
    }

    public static void deviceTokenRequired() {
        deviceAuthResult("device token required");
    }

    private static void deviceAuthResult(String reason) {
        Extension extension = extension();
        if (extension != null) {
            Extension.DeviceAuthResult result = new Extension.DeviceAuthResult();
            result.code = com.selrovel.protocol.core.Constants.Status.UNAUTHORIZED.code;
            result.reason = reason;
            extension.deviceAuthResult(result);
        }
    }

    public static void onHeartbeat() {
        Extension extension = extension();
        if (extension != null) {
            extension.onHeartBeat();
        }
    }

    /** The link's configuration as the other process changed it. */
    public static void notifyConfigChange(Map config) {
        TraceLogger.i("lwp config changed %s", config);
    }
}

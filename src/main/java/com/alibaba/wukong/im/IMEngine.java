package com.alibaba.wukong.im;

import android.content.Context;

import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.im.context.IMContext;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.ipc.CustomInterfaceProvider;

/**
 * Entry of the messaging engine: it is launched once with the application, hands out its
 * services by interface, and takes the hooks that the app plugs into it.
 */
public final class IMEngine {

    public static final IMEngine INSTANCE = new IMEngine();

    private static volatile ExtensionInfoProvider sExtensionInfoProvider;

    private static volatile MessageHooker sMessageHooker;

    private static volatile int sExclusiveRecallLimit;

    private IMEngine() {
    }

    /** Starts the engine for the application. */
    public static synchronized void launch(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        IMContext.getInstance().init(app != null ? app : context);
    }

    /** The engine's service for the interface, or null while none is registered. */
    public static <T> T getIMService(Class<T> clazz) {
        return IMModule.getInstance().getService(clazz);
    }

    /** The signed-in user's id, 0 while nobody is signed in. */
    public static long getUid() {
        return IMContext.getInstance().getOpenId();
    }

    public static void setMessageHooker(MessageHooker hooker) {
        sMessageHooker = hooker;
    }

    /** The hook that sees each message the engine makes; null while none is set. */
    public static MessageHooker getMessageHooker() {
        return sMessageHooker;
    }

    public static void setMessageEncryptHelper(EncryptHelper helper) {
        MessageService service = getIMService(MessageService.class);
        if (service != null) {
            service.setMessageEncryptHelper(helper);
        }
    }

    /**
     * The app's proxy, which tells the engine about the app (its user agent, app key, locale and
     * the like); other processes reach it through the custom interface provider.
     */
    public static void setProxy(WKManager.CustomInterface proxy) {
        CustomInterfaceProvider.setCustomInterface(proxy);
    }

    public static void setExtensionInfoProvider(ExtensionInfoProvider provider) {
        sExtensionInfoProvider = provider;
    }

    /** A recall window in seconds that this app sets apart from the server's. */
    public static void setExclusiveRecallLimit(int recallLimit) {
        sExclusiveRecallLimit = recallLimit;
    }

    public static AuthProviderProxy getAuthProvider() {
        return AuthProviderProxy.getInstance();
    }
}

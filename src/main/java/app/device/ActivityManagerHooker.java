/*
 * Intercepts the Activity Manager service inside this process on API 26 and above so that
 * broadcastIntent calls made through the manager's singleton carry
 * FLAG_RECEIVER_INCLUDE_BACKGROUND. installBroadcastHook gets the service object by reflection and
 * wraps it in a dynamic proxy backed by BroadcastIntentHandler. It then stores that proxy in the
 * manager's singleton, so later calls pass through the handler. The handler edits Intent arguments
 * in place, then forwards every call, edited or not, to the real service object.
 */
package app.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zenraria.emmsdk.business.EmmCore;
import com.zenraria.sandbox.jni.HookHandler;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * hook ActivityManager，在执行broadcastIntent方法时为Intent添加FLAG_RECEIVER_INCLUDE_BACKGROUND
 */
public class ActivityManagerHooker {

    /**
     * Invoked for every method call in the way that the Activity Manager
     * would receive it.
     */
    static class BroadcastIntentHandler implements InvocationHandler {

        // The real Activity Manager
        private Object target;

        /**
         * Keeps the real service object. Every intercepted call is forwarded to it, not only
         * broadcastIntent.
         */
        public BroadcastIntentHandler(Object target) {
            this.target = target;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args)
                throws IllegalAccessException, InvocationTargetException {

            // Only broadcastIntent is edited. Because of this name check, args is only indexed for
            // that method, so a no-argument call, whose args array is null in a dynamic proxy,
            // never reaches the loop.
            if(method.getName().equals("broadcastIntent")) {
                for (int i = 0; i < args.length; i++) {
                    Object aArg = args[i];
                    // Every Intent argument gets the flag, not just the first one; null and
                    // non-Intent arguments are skipped.
                    if ((null != aArg) && (aArg instanceof Intent)) {
                        Intent intent = (Intent) aArg;
                        Reflector2 reflector = Reflector2.forClass(Intent.class);
                        // The flag constant is read by reflection on each call rather than
                        // referenced directly. OR-ing it with getFlags keeps every flag the caller
                        // had already set.
                        int flags = (Integer)reflector.getField("FLAG_RECEIVER_INCLUDE_BACKGROUND").get();
                        intent.setFlags(flags | intent.getFlags());
                    }
                }
            }
            // Forwarding happens after the edit, so the real service sees the changed Intent.
            // Whatever HookHandler.forward returns is handed back to the caller.
            return HookHandler.forward(method, target, args);
        }
    }

    /**
     * 执行Hook，API 26以下不执行
     */
    public static void installBroadcastHook() {
        try {
            // Below API 26 the method returns at once and nothing is replaced.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return;
            }
            ActivityManager manager = (ActivityManager) EmmCore.getContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            Reflector2 r = Reflector2.forObject(manager);

            // The service object comes from the reflective getService call. If that call fails,
            // the catch below leaves the singleton untouched.
            Object activityManager = r.call("getService").get();

            // Create an interceptor for this object. Invocations are routed to the
            // BroadcastIntentHandler.
            Class<?> activityManagerInterface = activityManager.getClass();
            // The proxy implements only the interfaces declared directly on the service object's
            // class and uses that class's loader, so code holding the singleton sees the same
            // interface types.
            Object activityManagerInsterceptor = Proxy.newProxyInstance(
                    activityManagerInterface.getClassLoader(),
                    activityManagerInterface.getInterfaces(),
                    new BroadcastIntentHandler(activityManager));

            // Update the Hook Activity Manager to the Singleton object
            Reflector2 iactivitymanager = Reflector2.forObject(manager);
            // This write is the step that makes later singleton lookups return the proxy. The
            // steps before it only build objects.
            iactivitymanager.getField("IActivityManagerSingleton").setField("mInstance", activityManagerInsterceptor);
        } catch (Exception e) {
            // Any reflection failure is printed and swallowed, and the original service stays in
            // place.
            e.printStackTrace();
        }
    }
}

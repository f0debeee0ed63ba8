/*
 * Puts an interception layer in front of this process's activity-manager client so that
 * startActivity calls pass through ActivityNewHook before reaching the system. On API 29 and later
 * it wraps the activity_task binder from ServiceManager. On older releases it uses reflection to
 * replace the mInstance of the platform's IActivityManager Singleton with a dynamic proxy. Calls
 * on the replaced object reach ActivityTaskHookHandler.invoke, which forwards every method to the
 * real target and lets only startActivity have its Intent argument rewritten first. Failures are
 * only logged, leaving the process without the hook.
 */
package com.jaltatix.emm.hook.activity;

import android.content.Context;
import android.os.Build;
import android.os.IBinder;

import com.jaltatix.emm.hook.clipboard.ServiceHook;
import com.jaltatix.emm.hook.clipboard.ServiceManager;
import com.jaltatix.emm.log.EmmLogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

@SuppressWarnings("all")
public class ActivityTaskHook {
    public static final String TAG = "ActivityTaskHook";
    /**
     * Sentinel returned by ActivityNewHook.handleHook meaning "forward the original call"; invoke
     * returns any other value directly as the call's result.
     */
    public static final int     SYSTEM_FUNCTION = -1;
    public Context context;

    public ActivityTaskHook(Context context) {
        this.context = context;
    }

    public void hookService() {
        EmmLogUtils.i(TAG, "ActivityTaskHook hook start");
        // On this route the handler is built with the public constructor, so it has no base
        // object.
        if (Build.VERSION.SDK_INT >= 29) { // Android10.0
            IBinder iBinder = ServiceManager.getService("activity_task");
            if (iBinder != null) {
                try {
                    // The IBinder proxy is given the original binder, the interface name and the
                    // handler, then stored under the same activity_task name it was read from.
                    Object proxy = Proxy.newProxyInstance(IBinder.class.getClassLoader(), new Class[]{IBinder.class},
                            new ServiceHook(iBinder, "android.app.IActivityTaskManager", true,
                                    new ActivityTaskHookHandler(context)));
                    ServiceManager.setService("activity_task", (IBinder) proxy);
                    EmmLogUtils.i(TAG, "ActivityTaskHook hook success");
                } catch (Exception e) {
                    // On failure nothing has been replaced yet, so the original binder stays in
                    // use.
                    EmmLogUtils.e(TAG, "ActivityTaskHook hook failed");
                    e.printStackTrace();
                }
            } else {
                EmmLogUtils.e(TAG, "ActivityTaskHook hook failed2");
            }

        } else {
            try {
                Class<?> iActivityManagerClass = null;
                Field gDefaultField = null;
                Class<?> mActivityManagerClass = null;
                Field iActivityManagerSingletonField = null;
                Object activityManagerSingletonObject = null;
                if (Build.VERSION.SDK_INT > 28) {
                    mActivityManagerClass = Class.forName("android.app.ActivityTaskManager");
                    iActivityManagerSingletonField = mActivityManagerClass.getDeclaredField("IActivityTaskManagerSingleton");
                    iActivityManagerSingletonField.setAccessible(true);
                    activityManagerSingletonObject = iActivityManagerSingletonField.get(null);
                    //  Get the IActivity property from activityManagerSingletonObject: mInstance
                    Field mInstanceField = Class.forName("android.util.Singleton").getDeclaredField("mInstance");
                    mInstanceField.setAccessible(true);

                    Object mInstanceObject = mInstanceField.get(activityManagerSingletonObject);
                    if (mInstanceObject == null) {
                        return;
                    }
                    iActivityManagerClass = Class.forName("android.app.IActivityTaskManager");
                    Object proxy = Proxy.newProxyInstance(Thread.currentThread().getContextClassLoader(),
                            new Class<?>[]{iActivityManagerClass},
                            new ActivityTaskHookHandler(context, mInstanceObject));
                    // Replace the instance with the proxy
                    mInstanceField.set(activityManagerSingletonObject, proxy);


                } else if (Build.VERSION.SDK_INT > 25 || (Build.VERSION.SDK_INT == 25 && Build.VERSION.PREVIEW_SDK_INT > 0)) {
                    // Get the IActivityManagerSingleton property from ActivityManager
                    mActivityManagerClass = Class.forName("android.app.ActivityManager");
                    // For API 26 and later, or a 7.1 preview build, the IActivityManager client is
                    // held in the static IActivityManagerSingleton field of ActivityManager.
                    iActivityManagerSingletonField = mActivityManagerClass.getDeclaredField("IActivityManagerSingleton");
                    iActivityManagerSingletonField.setAccessible(true);
                    activityManagerSingletonObject = iActivityManagerSingletonField.get(null);
                    //  Get the IActivity property from activityManagerSingletonObject: mInstance
                    Field mInstanceField = Class.forName("android.util.Singleton").getDeclaredField("mInstance");
                    mInstanceField.setAccessible(true);

                    // Read the current IActivityManager instance
                    Object mInstanceObject = mInstanceField.get(activityManagerSingletonObject);
                    iActivityManagerClass = Class.forName("android.app.IActivityManager");
                    // The handler keeps the real instance as base, so forwarded calls go to it
                    // rather than back into the proxy.
                    Object proxy = Proxy.newProxyInstance(Thread.currentThread().getContextClassLoader(),
                            new Class<?>[]{iActivityManagerClass},
                            new ActivityTaskHookHandler(context, mInstanceObject));
                    // Replace the instance with the proxy
                    mInstanceField.set(activityManagerSingletonObject, proxy);
                } else {
                    //android.app.ActivityManagerNative
                    mActivityManagerClass = Class.forName("android.app.ActivityManagerNative");
                    // Before API 26 the same Singleton pattern lives in
                    // ActivityManagerNative.gDefault, and mInstance is read and replaced the same
                    // way.
                    gDefaultField = mActivityManagerClass.getDeclaredField("gDefault");
                    gDefaultField.setAccessible(true);
                    activityManagerSingletonObject = gDefaultField.get(null);

                    //  Get the IActivity property from activityManagerSingletonObject: mInstance
                    Field mInstanceField = Class.forName("android.util.Singleton").getDeclaredField("mInstance");
                    mInstanceField.setAccessible(true);

                    // Read the current IActivityManager instance
                    Object mInstanceObject = mInstanceField.get(activityManagerSingletonObject);
                    iActivityManagerClass = Class.forName("android.app.IActivityManager");
                    Object proxy = Proxy.newProxyInstance(Thread.currentThread().getContextClassLoader(),
                            new Class<?>[]{iActivityManagerClass},
                            new ActivityTaskHookHandler(context, mInstanceObject));
                    // Replace the instance with the proxy
                    mInstanceField.set(activityManagerSingletonObject, proxy);
                }
            } catch (Throwable throwable) {
                // Catching Throwable covers errors as well as exceptions, so a failed reflection
                // step never propagates out of hookService.
                throwable.printStackTrace();
                EmmLogUtils.e(TAG, "hook activity error");
            }
        }
    }

    /**
     * Dynamic-proxy handler used by every hooking route; each handler owns its own ActivityNewHook
     * for the policy checks.
     */
    public class ActivityTaskHookHandler implements InvocationHandler {

        public ActivityNewHook hook;

        public ActivityTaskHookHandler(Context context) {
            hook = new ActivityNewHook(context);
        }

        /**
         * The real service object when hooked through reflection; it stays null when the public
         * constructor is used.
         */
        private Object base;

        private ActivityTaskHookHandler(Context context, Object base) {
            this(context);
            this.base = base;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
            // Without a base, the call target is the proxy argument passed into invoke.
            Object target = base != null ? base : proxy;
            // The match is by name only, so every startActivity overload is checked.
            if ("startActivity".equals(method.getName()) && hook != null) {
                EmmLogUtils.i("EmmSDK", "ActivityTaskHookHandler startActivity hook start");
                int result = hook.handleHook(target, args);
                // handleHook always yields SYSTEM_FUNCTION, so the call is forwarded with args,
                // which may now hold the tips intent in place of the original.
                if (result == SYSTEM_FUNCTION)
                    return method.invoke(target, args);
                else
                    return result;
            } else {
                // Exceptions thrown by the reflective call are rethrown from invoke as they are,
                // without unwrapping.
                Object result = method.invoke(target, args);
                return result;
            }


        }
    }
}

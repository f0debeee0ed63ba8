/*
 * Replaces the binder registered under the audio service name in ServiceManager with an IBinder
 * proxy, so calls to the audio service pass through a logging handler. hookService looks up the
 * current binder and wraps it in a ServiceHook, giving it the IAudioService interface name and an
 * AudioServiceHookHookHandler. It then stores the proxy back under the same name. The handler logs
 * each method name it receives, and for playSoundEffect also the argument count and first
 * argument.
 */
package com.jaltatix.emm.hook.audio;

import android.content.Context;
import android.os.IBinder;

import com.jaltatix.emm.hook.clipboard.ServiceHook;
import com.jaltatix.emm.hook.clipboard.ServiceManager;
import com.jaltatix.emm.log.EmmLogUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class AudioServiceHook {
    public static final String TAG = "AudioServiceHook";
    public Context context;

    public AudioServiceHook(Context context) {
        this.context = context;
    }

    public class AudioServiceHookHookHandler implements InvocationHandler {

        public AudioServiceHookHookHandler(Context context) {
        }

        @Override
        public Object invoke(final Object proxy, final Method method, final Object[] args) throws IllegalAccessException, InvocationTargetException {
            EmmLogUtils.i("EmmSDK", "AudioServiceHookHookHandler method:" + method.getName());
            if ("playSoundEffect".equals(method.getName())) {
                EmmLogUtils.i("EmmSDK", " method:" + method.getName() + " len:" + args.length + " arg[0]:" + args[0]);
            }
            Object result = method.invoke(proxy, args);
            return result;
        }
    }

    public void hookService() {
        EmmLogUtils.i("EmmSDK", TAG + " hook start");
        IBinder audioService = ServiceManager.getService(Context.AUDIO_SERVICE);
        // If no binder is registered under the audio name, nothing is replaced and only an error
        // is logged.
        if (audioService != null) {
            try {
                ServiceManager.setService(Context.AUDIO_SERVICE, (IBinder) Proxy.newProxyInstance(IBinder.class.getClassLoader(),
                        new Class[]{IBinder.class},
                        new ServiceHook(audioService, "android.media.IAudioService", true, new AudioServiceHookHookHandler(context))));
                EmmLogUtils.i("EmmSDK", TAG + " hook success");
            } catch (Exception ex) {
                EmmLogUtils.e("EmmSDK", TAG + " hook failed");
                ex.printStackTrace();
            }
        } else {
            EmmLogUtils.e("EmmSDK", TAG + " hook failed2");
        }

    }
}

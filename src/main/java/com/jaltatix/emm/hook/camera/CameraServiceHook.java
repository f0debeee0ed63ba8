/*
 * Replaces the "media.camera" binder obtained from ServiceManager with a dynamic IBinder proxy.
 * The proxy is built around the original binder, the ICameraService interface name and a handler
 * that sees each call. The handler logs every method name, answers getConcurrentCameraIds with
 * null and forwards all other calls unchanged.
 */
package com.jaltatix.emm.hook.camera;

import android.content.Context;
import android.os.IBinder;

import com.jaltatix.emm.StringBuilderHelper;
import com.jaltatix.emm.hook.clipboard.ServiceHook;
import com.jaltatix.emm.hook.clipboard.ServiceManager;
import com.jaltatix.emm.log.EmmLogUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class CameraServiceHook {
   public static final String TAG = "CameraServiceHook";
   public Context context;

   public CameraServiceHook(Context context) {
      this.context = context;
   }

   public void hookService() {
      EmmLogUtils.i("EmmSDK", "CameraServiceHook hook start");
      // A null binder leaves nothing to wrap, so only an error is logged and nothing is replaced.
      IBinder service = ServiceManager.getService("media.camera");
      if (service != null) {
         try {
            IBinder proxy = (IBinder)Proxy.newProxyInstance(IBinder.class.getClassLoader(), new Class[]{IBinder.class}, new ServiceHook(service, "android.hardware.ICameraService", true, new CameraServiceHookHandler(this.context)));
            // Registers the proxy under the same name the original binder was fetched with.
            ServiceManager.setService("media.camera", proxy);
            EmmLogUtils.i("EmmSDK", "CameraServiceHook hook success");
         } catch (Exception e) {
            EmmLogUtils.e("EmmSDK", "CameraServiceHook hook failed");
            e.printStackTrace();
         }
      } else {
         EmmLogUtils.e("EmmSDK", "CameraServiceHook hook failed2");
      }
   }

   public class CameraServiceHookHandler implements InvocationHandler {
      public CameraServiceHookHandler(Context context) {
      }

      @Override
      public Object invoke(Object receiver, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
         EmmLogUtils.i("EmmSDK", StringBuilderHelper.newBuilder("CameraServiceHookHandler method:").append(method.getName()).toString());
         if ("connectDevice".equals(method.getName())) {
            return method.invoke(receiver, args);
         } else {
            // getConcurrentCameraIds never reaches the receiver, and the caller gets null.
            // connectDevice, like every other method, is invoked on the receiver with its original
            // arguments.
            return "getConcurrentCameraIds".equals(method.getName()) ? null : method.invoke(receiver, args);
         }
      }
   }
}

/*
 * Wraps a camera service binder interface so that connectDevice fails while the camera policy flag
 * is off. On API 21 and above the call throws a RemoteException; on older releases it returns
 * null. Every other call, and connectDevice when allowed, is invoked reflectively on the interface
 * obtained in the constructor.
 */
package com.zenraria.sandbox.jni;

import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.device.CoralController;
import app.device.SdkLog;

public class CameraProxyHandler implements InvocationHandler {
    private Object target;
    private static boolean isCameraBlocked() {
        return !CoralController.isCameraEnabled();
    }

    public CameraProxyHandler(IBinder obServer, Class ibinderClass){
        target = null;
        try {
            // Same pattern as the other handlers: the static asInterface(IBinder) is invoked with
            // a null receiver, and any failure aborts construction.
            Method fAsInterface = ibinderClass.getDeclaredMethod("asInterface", new Class[]{IBinder.class});
            target = fAsInterface.invoke(null, new Object[] { obServer });
        } catch (Exception e) {
            throw new RuntimeException("hooked failed!");
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
            throws RemoteException, IllegalAccessException, InvocationTargetException {
        /*
        disable camera
         */
        SdkLog.debug("CamHandler", "imethod name: " + method.getName());
        // The flag is read on every call, so toggling camera policy applies to the next connect
        // attempt.
        if (isCameraBlocked()) {
            if (method.getName().equals("connectDevice")) {
                if (Build.VERSION.SDK_INT >= 21) {
                    throw new RemoteException("Camera service error!");
                }
                return null;
            }
        }
        try {
            // The real exception is unwrapped from InvocationTargetException so callers see the
            // same RemoteException or unchecked exception the interface threw. Any other checked
            // cause is rethrown still wrapped.
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RemoteException) throw (RemoteException) cause;
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw e;
        }
    }
}

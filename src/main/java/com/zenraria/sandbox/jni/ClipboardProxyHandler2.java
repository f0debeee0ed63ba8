/*
 * Builds a dynamic proxy for IClipboardManagerExt that forwards calls to the wrapped clipboard
 * service. It answers adjustBeforeGetPrimaryClip with false itself. It passes getUserPrimaryClip
 * results through ConfigManager2.resolveClipData unless the share-cut mode is 2.
 */
package com.zenraria.sandbox.jni;

import android.content.ClipData;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import app.device.ConfigManager2;
import app.device.CoralController;
import app.device.SdkLog;

public class ClipboardProxyHandler2 implements InvocationHandler {

    protected final Object target;

    public ClipboardProxyHandler2(Object target) {
        this.target = target;
    }

    public static Object createClipboardProxy(Object service, String componentName) {
        // A service that is already a proxy backed by this handler is returned as it is, so
        // repeated calls do not nest handlers.
        if (service instanceof Proxy) {
            InvocationHandler handler = Proxy.getInvocationHandler(service);
            if (handler instanceof ClipboardProxyHandler2)
                return service;
        }
        ClipboardProxyHandler2 handler = new ClipboardProxyHandler2(service);
        Class clipboardClass = null;
        // A null service gets no proxy and the method returns null. Otherwise the proxy is defined
        // in the service's own class loader and implements only IClipboardManagerExt.
        if (service != null) {
            try {
                clipboardClass = Class.forName("android.content.IClipboardManagerExt");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            return Proxy.newProxyInstance(service.getClass().getClassLoader(),
                    new Class[]{
                            clipboardClass
                    },
                    handler);
        }
        return null;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object... args) throws IllegalAccessException, InvocationTargetException {
        if (method == null) {
            return 0;
        }
        String methodName = method.getName();

        if ("adjustBeforeGetPrimaryClip".equals(methodName)) {
            // The target is never asked; callers always see false.
            return Boolean.FALSE;
        }
        if ("getUserPrimaryClip".equals(methodName)) {
            SdkLog.info("OPlusClipboardH", "getPC s");
            // Mode 2 forwards and returns the clip unchanged, as in ClipboardManagerWrapper; other
            // modes filter the clip the target returns.
            if (CoralController.getShareCutMode() == 2) {
                return HookHandler.forward(method, target, args);
            }
            ClipData clipData = (ClipData) HookHandler.forward(method, target, args);
            return ConfigManager2.resolveClipData(clipData);
        }
        // Every other method goes to the target unchanged; exceptions it throws reach the caller
        // as they are.
        return HookHandler.forward(method, target, args);
    }
}

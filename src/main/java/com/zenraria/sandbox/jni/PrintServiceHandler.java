/*
 * Proxy handler for a print service interface. While CoralController allows print calls it
 * forwards every call; otherwise it answers most calls itself with false, empty or null results.
 */
package com.zenraria.sandbox.jni;

import android.os.IBinder;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import app.device.CoralController;
import app.device.SdkLog;

public class PrintServiceHandler implements InvocationHandler {
    private Object printService = null;

    /**
     * Obtains the service interface by calling the static asInterface of the given stub class on
     * the binder; any failure becomes a RuntimeException, so no handler exists without a service.
     */
    public PrintServiceHandler(IBinder binder, Class<?> printBinderClazz) {
        try {
            Method asInterface = printBinderClazz.getDeclaredMethod("asInterface", IBinder.class);
            printService = asInterface.invoke(null, binder);
        } catch (Exception e) {
            throw new RuntimeException("hooked failed!");
        }
    }

    private static boolean isHookActive() {
        return !CoralController.isCallPrintEnabled();
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        SdkLog.debug("PrintHandler", "invoke method: " + method.getName() + " " + isHookActive());
        if (!isHookActive()) {
            return HookHandler.forward(method, printService, args);
        }
        // The order of checks matters: a boolean result is always false and
        // getEnabledPrintServices gets an empty list. getPrintJobInfos still reaches the service.
        // Array results are empty arrays of the declared element type, and anything else is null.
        if (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class) {
            return Boolean.FALSE;
        } else if (method.getName().equals("getEnabledPrintServices")) {
            return new ArrayList();
        } else if (method.getName().equals("getPrintJobInfos")) {
            return HookHandler.forward(method, printService, args);
        } else if (method.getReturnType().isArray()) {
            return Array.newInstance(method.getReturnType().getComponentType(), 0);
        } else {
            return null;
        }
    }
}

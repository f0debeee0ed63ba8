/*
 * Wraps a Bluetooth binder interface in an invocation handler that answers false to enable,
 * disable and isEnabled while the Bluetooth policy flag is off. Every other call is passed through
 * HookHandler.forward to the interface obtained in the constructor. When registerAdapter returns a
 * non-null object, the handler returns a second dynamic proxy over that object instead. That proxy
 * applies the same check to isEnabled, startDiscovery, cancelDiscovery and enable before
 * forwarding. The blocked state is read from CoralController on every call, so a policy change
 * takes effect on the next invocation without rebuilding either proxy.
 */
package com.zenraria.sandbox.jni;

import android.os.IBinder;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import app.device.CoralController;
import app.device.SdkLog;

public class BluetoothProxyHandler implements InvocationHandler {
    /**
     * Interface returned by asInterface. It is set once in the constructor, and every call that is
     * not short-circuited is forwarded to it.
     */
    private Object target;
    /**
     * Inverse of CoralController.isBluetoothEnabled. It is evaluated fresh on each call rather
     * than cached.
     */
    private static boolean isBluetoothBlocked() {
        return !CoralController.isBluetoothEnabled();
    }

    public BluetoothProxyHandler(IBinder obServer, Class ibinderClass){
        target = null;

        try {
            // Calls the static asInterface(IBinder) on the given class with a null receiver. Any
            // reflection failure is rethrown as a RuntimeException without the original cause, so
            // construction does not complete.
            Method fAsInterface = ibinderClass.getDeclaredMethod("asInterface", new Class[]{IBinder.class});
            target = fAsInterface.invoke(null, new Object[] { obServer });

        } catch (Exception e) {
            throw new RuntimeException("hooked failed!");
        }
    }

    @Override
    public Object invoke(Object proxy, final Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        SdkLog.debug("BtHandler", "invoke method: " + method.getName() + " " + isBluetoothBlocked());
        // Matching is by name only, so every overload with these names is caught. The boxed false
        // is returned as the method's result.
        if ((method.getName().equals("enable") || method.getName().equals("disable")
                || method.getName().equals("isEnabled")) && isBluetoothBlocked()) {
            return false;
        } else {
            // The returned adapter object is wrapped so that calls the app later makes on it also
            // pass through the policy check.
            if (method.getName().equals("registerAdapter")) {
                final Object service = HookHandler.forward(method, target, args);
                SdkLog.debug("BtHandler", "ra service:" + service);
                if (service != null) {
                    // The inner proxy uses the returned object's class loader and only the
                    // interfaces its own class declares directly; interfaces inherited from
                    // superclasses are not included.
                    return (Proxy.newProxyInstance(service.getClass().getClassLoader(),
                            service.getClass().getInterfaces(),
                            new InvocationHandler() {
                                @Override
                                public Object invoke(Object proxy, Method method,
                                                     Object[] args) throws IllegalAccessException, InvocationTargetException {
                                    SdkLog.debug("BtHandler", "bluetooth method:" + method.getName() + "*** args:" +  args);
                                    if (method.getName().equals("isEnabled")) {
                                        if (isBluetoothBlocked()) {
                                            return false;
                                        }
                                    } else if (method.getName().equals("startDiscovery")) {
                                        if (isBluetoothBlocked()) {
                                            return false;
                                        }
                                    } else if (method.getName().equals("cancelDiscovery")) {
                                        if (isBluetoothBlocked()) {
                                            return false;
                                        }
                                    } else if (method.getName().equals("enable")) {
                                        if (isBluetoothBlocked()) {
                                            return false;
                                        }
                                    }
                                    // Allowed calls and every method not listed above reach the
                                    // object registerAdapter returned, not the outer target.
                                    Object r = HookHandler.forward(method, service, args);
                                    return r;
                                }
                            }));
                }
                // A null result from registerAdapter is returned unchanged, with no wrapper.
                return service;
            }
            return HookHandler.forward(method, target, args);
        }
    }
}

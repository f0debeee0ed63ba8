/*
 * Invocation handler that logs each method name and then forwards the call to the wrapped target
 * object. The exception is getState: while the SDK device manager reports Bluetooth as not
 * enabled, it answers with BluetoothAdapter.STATE_OFF.
 */
package com.jaltatix.emm.hook.bluetooth;

import android.bluetooth.BluetoothAdapter;

import com.jaltatix.emm.log.EmmLogUtils;
import com.jaltatix.emm.sdk.EmmSDK;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class BluetoothServiceHook implements InvocationHandler {

    public static final String TAG = BluetoothServiceHook.class.getSimpleName();
    public final Object mTarget;

    public BluetoothServiceHook(Object target) {
        mTarget = target;
    }

    @Override
    public Object invoke(final Object proxy, final Method method, final Object[] args) throws IllegalAccessException, InvocationTargetException {
        String methodName = method.getName();
        EmmLogUtils.i(TAG, "invoke method:" + methodName);
        if ("getState".equals(methodName) && !EmmSDK.getDeviceManager().isBluetoothEnable()) {
            // Bluetooth not allowed: report the adapter as off
            return BluetoothAdapter.STATE_OFF;
        }
        // Every other method, and getState while Bluetooth is enabled, runs on mTarget with the
        // original arguments, and its result is returned as is.
        return method.invoke(mTarget, args);
    }

}

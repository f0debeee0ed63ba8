package com.jaltatix.emm.hook.clipboard;

import android.os.IBinder;
import android.os.IInterface;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Stands in for a system service binder: when the framework asks the binder for its local
 * interface (queryLocalInterface), it gets a proxy of the service interface whose calls go to
 * the given handler, with the real interface as the receiver. Every other binder call goes to
 * the real binder.
 */
public class ServiceHook implements InvocationHandler {
    private final IBinder base;
    private final String interfaceName;
    private final boolean hookLocal;
    private final InvocationHandler handler;

    public ServiceHook(IBinder base, String interfaceName, boolean hookLocal, InvocationHandler handler) {
        this.base = base;
        this.interfaceName = interfaceName;
        this.hookLocal = hookLocal;
        this.handler = handler;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (hookLocal && "queryLocalInterface".equals(method.getName())) {
            Class<?> type = Class.forName(interfaceName);
            Class<?> stub = Class.forName(interfaceName + "$Stub");
            final Object real = stub.getDeclaredMethod("asInterface", IBinder.class).invoke(null, base);
            return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type, IInterface.class},
                    (p, m, a) -> handler.invoke(real, m, a));
        }
        return method.invoke(base, args);
    }
}

// Stand-in for the maker's Ariver ExtensionPoint: a proxy of an extension point interface that calls every registered implementation (Mriver.registerPoint) and returns the first non-null, non-false answer
package com.alibaba.ariver.kernel.api.extension;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExtensionPoint {
    private static final Map<String, List<Extension>> REGISTRY = new ConcurrentHashMap<>();

    /** Registers an implementation (by class name) of the given point interfaces. */
    public static void register(String className, List<String> points) {
        try {
            Extension impl = (Extension) Class.forName(className).getDeclaredConstructor().newInstance();
            impl.onInitialized();
            for (String point : points) {
                List<Extension> list = REGISTRY.get(point);
                if (list == null) {
                    list = new CopyOnWriteArrayList<>();
                    REGISTRY.put(point, list);
                }
                list.add(impl);
            }
        } catch (ReflectiveOperationException | ClassCastException e) {
            android.util.Log.w("ExtensionPoint", "can not register " + className, e);
        }
    }

    public static <T extends Extension> Builder<T> as(final Class<T> point) {
        return new Builder<>(point);
    }

    /** Builds the proxy of one point; registrations here are app-wide, so every node sees them all. */
    public static final class Builder<T extends Extension> {
        private final Class<T> point;

        Builder(Class<T> point) {
            this.point = point;
        }

        public Builder<T> node(com.alibaba.ariver.kernel.api.node.Node node) {
            return this;
        }

        public T create() {
            return proxy(point);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Extension> T proxy(final Class<T> point) {
        return (T) Proxy.newProxyInstance(point.getClassLoader(), new Class<?>[] {point}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : point.getName() + "$Point";
            }
            Object result = null;
            List<Extension> impls = REGISTRY.get(point.getName());
            if (impls != null) {
                for (Extension impl : impls) {
                    try {
                        result = method.invoke(impl, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    if (result != null && !Boolean.FALSE.equals(result)) {
                        return result;
                    }
                }
            }
            return result != null ? result : defaultValue(method);
        });
    }

    private static Object defaultValue(Method m) {
        Class<?> t = m.getReturnType();
        if (t == boolean.class) {
            return false;
        }
        if (t == int.class || t == long.class || t == short.class || t == byte.class) {
            return t == long.class ? (Object) 0L : t == int.class ? (Object) 0 : t == short.class ? (Object) (short) 0 : (Object) (byte) 0;
        }
        if (t == float.class || t == double.class) {
            return t == float.class ? (Object) 0f : (Object) 0d;
        }
        return null;
    }
}

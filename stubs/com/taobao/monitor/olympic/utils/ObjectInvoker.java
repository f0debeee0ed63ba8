// Stand-in for the Olympic monitor's (APM SDK, not served by any registry) reflection helper:
// a(object) wraps an object, a(name) steps into one of its fields (declared in its class or a
// superclass), a() gives the wrapped value. A missing field gives a wrapper of null.
package com.taobao.monitor.olympic.utils;

import java.lang.reflect.Field;

public class ObjectInvoker {
    private final Object target;

    private ObjectInvoker(Object target) {
        this.target = target;
    }

    public static ObjectInvoker a(Object target) {
        return new ObjectInvoker(target);
    }

    public ObjectInvoker a(String fieldName) {
        for (Class<?> c = target == null ? null : target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return new ObjectInvoker(field.get(target));
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                break;
            }
        }
        return new ObjectInvoker(null);
    }

    @SuppressWarnings("unchecked")
    public <T> T a() {
        return (T) target;
    }
}

package app.device;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Chained reflection over hidden framework classes and objects: forName/forClass/forObject pick
 * the target, field/call/invoke step to a field value or a call result, get returns it. Fields
 * and methods are looked up along the class hierarchy and made accessible; failures are thrown
 * as IllegalStateException.
 */
public class Reflector3 {
    private final Class<?> type;
    private final Object target;

    private Reflector3(Class<?> type, Object target) {
        this.type = type;
        this.target = target;
    }

    public static Reflector3 forName(String className) {
        try {
            return new Reflector3(Class.forName(className), null);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Reflector3 forClass(Class<?> clazz) {
        return new Reflector3(clazz, null);
    }

    public static Reflector3 forObject(Object object) {
        return new Reflector3(object.getClass(), object);
    }

    private static Reflector3 wrap(Object value) {
        return new Reflector3(value == null ? Object.class : value.getClass(), value);
    }

    private Field findField(String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalStateException("no field " + name + " in " + type.getName());
    }

    private Method findMethod(String name, Object[] args) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && accepts(method.getParameterTypes(), args)) {
                    method.setAccessible(true);
                    return method;
                }
            }
        }
        throw new IllegalStateException("no method " + name + " in " + type.getName());
    }

    private static boolean accepts(Class<?>[] params, Object[] args) {
        if (params.length != args.length) {
            return false;
        }
        for (int i = 0; i < params.length; i++) {
            if (args[i] != null && !Reflector.wrap(params[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private Object receiver(java.lang.reflect.Member member) {
        return Modifier.isStatic(member.getModifiers()) ? null : target;
    }

    public Reflector3 field(String name) {
        Field field = findField(name);
        try {
            return wrap(field.get(receiver(field)));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public Object getFieldValue(String name) {
        return field(name).get();
    }

    public Reflector3 setField(String name, Object value) {
        Field field = findField(name);
        try {
            field.set(receiver(field), value);
            return this;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public Reflector3 invoke(String name, Object... args) {
        Object[] actual = args == null ? new Object[0] : args;
        Method method = findMethod(name, actual);
        try {
            return wrap(method.invoke(receiver(method), actual));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public Reflector3 call(String name) {
        return invoke(name);
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) target;
    }
}

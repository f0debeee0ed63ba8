/*
 * Reflection helper that wraps either a Class, for static calls, or an object, for instance calls.
 * invoke takes the parameter classes from the arguments and tries an exact getMethod lookup first.
 * If that fails it falls back to findMethod, which boxes primitives and lets null arguments match
 * any parameter, then makes the method accessible and calls it. Results come back wrapped in a new
 * Reflector, so calls chain and get() unwraps the final value. Failures surface as
 * SdkRuntimeException.
 */
package app.device;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

public class Reflector {

    /**
     * Marker for a null argument, whose class cannot be read; paramsMatch skips any position
     * holding it.
     */
    static class NullArg {
        private NullArg() {}
    }

    /**
     * True when target is itself the Class to reflect on, so type() returns it directly instead of
     * target.getClass().
     */
    private final boolean isClassRef;

    private final Object target;

    private Reflector(Class<?> clazz) {
        target = clazz;
        isClassRef = true;
    }

    private Reflector(Object target) {
        this.target = target;
        isClassRef = false;
    }

    private static Class<?> forName(String className) {
        try {
            return Class.forName(className);
        } catch (Exception e) {
            throw new SdkRuntimeException(e);
        }
    }

    /**
     * Public members of public classes are returned unchanged; anything else gets
     * setAccessible(true). Null in gives null out.
     */
    public static <T extends AccessibleObject> T makeAccessible(T obj) {
        if (obj == null)
            return null;
        if (obj instanceof Member) {
            Member member = (Member) obj;
            if (Modifier.isPublic(member.getModifiers())
                    && Modifier.isPublic(member.getDeclaringClass().getModifiers())) {
                return obj;
            }
        }
        if (!obj.isAccessible()) {
            obj.setAccessible(true);
        }
        return obj;
    }

    public static Reflector of(Class<?> clazz) {
        return new Reflector(clazz);
    }

    public static Reflector of(Object o) {
        return new Reflector(o);
    }

    /**
     * A void method returns a Reflector on the same target so calls can chain; otherwise the
     * return value is wrapped. method.invoke returns Object, so of(Object) is chosen at compile
     * time and a returned Class is wrapped as an instance, not a class reference. For static calls
     * the Class passed as target is ignored by Method.invoke.
     */
    private static Reflector invokeMethod(Method method, Object target, Object... args) {
        try {
            makeAccessible(method);
            if (method.getReturnType() == void.class) {
                method.invoke(target, args);
                return target instanceof Class ? of((Class<?>) target) : of(target);
            }
            return of(method.invoke(target, args));
        } catch (Exception e) {
            throw new SdkRuntimeException(e);
        }
    }

    private boolean matchesMethod(Method method, String name, Class<?>[] types) {
        return method.getName().equals(name) && paramsMatch(method.getParameterTypes(), types);
    }
    /**
     * Lengths must match, and each actual type must be assignable to the declared one after
     * boxing. Example: actual (String, Integer) matches declared (String, int) because wrap(int)
     * is Integer. Actual (NullArg, Integer) matches too, since the null slot is skipped even
     * against a primitive parameter.
     */
    private boolean paramsMatch(Class<?>[] declared, Class<?>[] actual) {
        if (declared.length == actual.length) {
            for (int i = 0; i < actual.length; i++) {
                if (actual[i] == NullArg.class)
                    continue;
                if (!wrap(declared[i]).isAssignableFrom(wrap(actual[i])))
                    return false;
            }
            return true;
        }
        return false;
    }

    /**
     * A null array gives an empty type list, the same as passing no arguments.
     */
    private static Class<?>[] typesOf(Object... values) {
        if (values == null) {
            return new Class[0];
        }

        Class<?>[] result = new Class[values.length];

        for (int i = 0; i < values.length; i++) {
            Object value = values[i];
            result[i] = value == null ? NullArg.class : value.getClass();
        }

        return result;
    }

    /**
     * Maps each primitive class, including void, to its box class. Reference types come back
     * unchanged and null stays null.
     */
    public static Class<?> wrap(Class<?> primitive) {
        if (primitive == null) {
            return null;
        }

        if (primitive.isPrimitive()) {
            if (boolean.class == primitive) {
                return Boolean.class;
            } else if (int.class == primitive) {
                return Integer.class;
            } else if (long.class == primitive) {
                return Long.class;
            } else if (short.class == primitive) {
                return Short.class;
            } else if (byte.class == primitive) {
                return Byte.class;
            } else if (double.class == primitive) {
                return Double.class;
            } else if (float.class == primitive) {
                return Float.class;
            } else if (char.class == primitive) {
                return Character.class;
            } else if (void.class == primitive) {
                return Void.class;
            }
        }

        return primitive;
    }

    /**
     * Scans public methods first, including inherited ones, then the declared methods of the class
     * and each superclass, so non-public methods up the hierarchy are found too. The first match
     * in reflection order wins, and that order is unspecified when several overloads are
     * compatible.
     */
    private Method findMethod(String name, Class<?>[] parameterTypes) throws NoSuchMethodException {
        Class<?> current = type();
        for (Method method : current.getMethods()) {
            if (matchesMethod(method, name, parameterTypes)) {
                return method;
            }
        }
        do {
            for (Method method : current.getDeclaredMethods()) {
                if (matchesMethod(method, name, parameterTypes)) {
                    return method;
                }
            }
            current = current.getSuperclass();
        } while (current != null);
        throw new NoSuchMethodException("No similar method " + name + " with params "
                + Arrays.toString(parameterTypes) + " could be found on type " + type() + ".");
    }

    public static Reflector forClass(String className) {
        return of(forName(className));
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T)target;
    }

    /**
     * Needs exact parameter classes, so an Integer argument type does not match an int parameter
     * here. That case is left to findMethod.
     */
    public Method getMethod(String name, Class<?>[] types) throws NoSuchMethodException {
        Class<?> current = type();
        try {
            return current.getMethod(name, types);
        } catch (NoSuchMethodException e) {
            do {
                try {
                    return current.getDeclaredMethod(name, types);
                } catch (NoSuchMethodException ex) {
                    current = current.getSuperclass();
                }
            } while (current != null);
            throw new NoSuchMethodException();
        }
    }

    /**
     * Example: invoke("getInt", "key", 5) builds (String, Integer). getMethod fails against
     * getInt(String, int), findMethod then matches it through boxing, and the boxed result is
     * returned wrapped.
     */
    public Reflector invoke(String name, Object... args) {
        Class<?>[] types = typesOf(args);
        try {
            return invokeMethod(getMethod(name, types), target, args);
        } catch (NoSuchMethodException e) {
            try {
                return invokeMethod(findMethod(name, types), target, args);
            } catch (NoSuchMethodException e2) {
                throw new SdkRuntimeException(e2);
            }
        }
    }

    /**
     * An instance reflector must hold a non-null target, or getClass throws.
     */
    public Class<?> type() {
        if (isClassRef) {
            return (Class<?>)target;
        }

        return target.getClass();
    }

    /**
     * Equality and hash depend only on the wrapped target and ignore isClassRef.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Reflector) {
            return target.equals(((Reflector)obj).get());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return target.hashCode();
    }

    @Override
    public String toString() {
        return target.toString();
    }
}

/*
 * Wraps either a Class or an object and lets callers read and write fields and call methods by
 * name through reflection, including non-public members declared in superclasses. callMethod first
 * tries an exact signature built from the arguments' runtime classes, then falls back to a looser
 * search in which primitive and boxed types are treated alike and null arguments match any
 * parameter. Each call or field read returns a new wrapper around its result so calls can be
 * chained, and void methods return a wrapper around the same target.
 */
package app.device;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

/**
 * 反射helper，实际使用时对应字段调用
 */
public class Reflector2 {
    /**
     * The wrapped instance, or the Class itself when isClassRef is true; in that case the Class is
     * also passed as the receiver of calls.
     */
    private final Object target;
    /**
     * Decides whether type() returns target itself or the runtime class of target.
     */
    private final boolean isClassRef;

    private Reflector2(Class<?> clazz) {
        this.target = clazz;
        this.isClassRef = true;
    }

    private Reflector2(Object targetInstance) {
        this.target = targetInstance;
        this.isClassRef = false;
    }

    /**
     * Null in gives null out. Public members of public classes are returned untouched; any other
     * member gets setAccessible(true) if it is not yet accessible.
     */
    public static <T extends AccessibleObject> T makeAccessible(T accessibleObject) {
        if (accessibleObject == null) {
            return null;
        } else {
            if (accessibleObject instanceof Member) {
                Member e = (Member) accessibleObject;
                if (Modifier.isPublic(e.getModifiers()) && Modifier.isPublic(e.getDeclaringClass().getModifiers())) {
                    return accessibleObject;
                }
            }

            if (!accessibleObject.isAccessible()) {
                accessibleObject.setAccessible(true);
            }

            return accessibleObject;
        }
    }

    public static Reflector2 forClass(Class<?> clazz) {
        return new Reflector2(clazz);
    }

    public static Reflector2 forObject(Object targetInstance) {
        return new Reflector2(targetInstance);
    }

    /**
     * A void method yields a wrapper around the original target so chaining stays on it; otherwise
     * the return value is wrapped, null included. Any failure, including an exception thrown by
     * the invoked method, is rethrown wrapped in a plain Exception.
     */
    private static Reflector2 invokeMethod(Method method, Object target, Object... parameters) throws Exception {
        try {
            makeAccessible(method);
            if (method.getReturnType() == Void.TYPE) {
                method.invoke(target, parameters);
                return forObject(target);
            } else {
                return forObject(method.invoke(target, parameters));
            }
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    private boolean matchesMethod(Method method, String name, Class<?>[] parameterTypes) {
        return !method.getName().equals(name) ? false : this.paramsMatch(method.getParameterTypes(), parameterTypes);
    }

    /**
     * NullPlaceholder, used for null arguments, matches any parameter type. Both sides are boxed,
     * so an Integer argument fits an int parameter: boxedType(int) is Integer, which is assignable
     * from Integer.
     */
    private boolean paramsMatch(Class<?>[] declaredTypes, Class<?>[] actualTypes) {
        if (declaredTypes.length != actualTypes.length) {
            return false;
        } else {
            for (int i = 0; i < actualTypes.length; ++i) {
                if (actualTypes[i] != NullPlaceholder.class && !boxedType(declaredTypes[i]).isAssignableFrom(boxedType(actualTypes[i]))) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * A null array gives no types; each null element becomes NullPlaceholder because its class
     * cannot be known.
     */
    private static Class<?>[] typesOf(Object... values) {
        if (values == null) {
            return new Class[0];
        } else {
            Class[] result = new Class[values.length];
            for (int i = 0; i < values.length; ++i) {
                Object value = values[i];
                result[i] = value == null ? NullPlaceholder.class : value.getClass();
            }

            return result;
        }
    }

    /**
     * Maps each primitive, void included, to its wrapper class, and returns reference types and
     * null unchanged.
     */
    public static Class<?> boxedType(Class<?> type) {
        if (type == null) {
            return null;
        } else if (!type.isPrimitive()) {
            return type;
        } else if (Boolean.TYPE == type) {
            return Boolean.class;
        } else if (Integer.TYPE == type) {
            return Integer.class;
        } else if (Long.TYPE == type) {
            return Long.class;
        } else if (Short.TYPE == type) {
            return Short.class;
        } else if (Byte.TYPE == type) {
            return Byte.class;
        } else if (Double.TYPE == type) {
            return Double.class;
        } else if (Float.TYPE == type) {
            return Float.class;
        } else if (Character.TYPE == type) {
            return Character.class;
        } else {
            if (Void.TYPE == type) {
                type = Void.class;
            }
            return type;
        }
    }

    /**
     * Lets setField take either a raw value or another wrapper.
     */
    private static Object unwrap(Object object) {
        return object instanceof Reflector2 ? ((Reflector2) object).get() : object;
    }

    /**
     * Scans public methods, inherited ones included, then the declared methods of the type and of
     * each superclass, so private and protected methods are found too; the first method whose name
     * and parameters match wins.
     */
    private Method findMethod(String name, Class<?>[] parameterTypes) throws NoSuchMethodException {
        Class type = this.type();
        Method[] methods = type.getMethods();
        Method[] candidates = methods;
        int count = methods.length;

        int index;
        Method method;
        for (index = 0; index < count; ++index) {
            method = candidates[index];
            if (this.matchesMethod(method, name, parameterTypes)) {
                return method;
            }
        }

        do {
            candidates = type.getDeclaredMethods();
            methods = candidates;
            count = candidates.length;

            for (index = 0; index < count; ++index) {
                method = methods[index];
                if (this.matchesMethod(method, name, parameterTypes)) {
                    return method;
                }
            }

            type = type.getSuperclass();
        } while (type != null);

        throw new NoSuchMethodException("No similar method " + name + " with params " + Arrays.toString(parameterTypes) + " could be found on type " + this.type() + ".");
    }

    /**
     * Tries a public field first, then declared fields up the superclass chain, making the one
     * found accessible. If none exists, the first NoSuchFieldException is rethrown wrapped.
     */
    private Field findField(String name) throws Exception {
        Class type = this.type();

        try {
            return type.getField(name);
        } catch (NoSuchFieldException e) {
            do {
                try {
                    return (Field) makeAccessible(type.getDeclaredField(name));
                } catch (NoSuchFieldException declaredError) {
                    type = type.getSuperclass();
                }
            } while (type != null);

            throw new Exception(e);
        }
    }


    /**
     * Unchecked cast to whatever type the caller assigns it to; a wrong type surfaces at the
     * caller as ClassCastException.
     */
    public <T> T get() {
        return (T) target;
    }

    /**
     * Exact signature lookup, public methods first, then declared methods up the hierarchy, with
     * no boxing or null matching.
     */
    public Method lookupMethod(String name, Class<?>[] parameterTypes) throws NoSuchMethodException {
        Class type = this.type();

        try {
            return type.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            do {
                try {
                    return type.getDeclaredMethod(name, parameterTypes);
                } catch (NoSuchMethodException declaredError) {
                    type = type.getSuperclass();
                }
            } while (type != null);

            throw new NoSuchMethodException();
        }
    }

    public Reflector2 call(String name) throws Exception {
        return this.callMethod(name, new Object[0]);
    }

    public Reflector2 setField(String name, Object value) throws Exception {
        try {
            Field e = this.findField(name);
            e.setAccessible(true);
            e.set(this.target, unwrap(value));
            return this;
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    /**
     * Runtime argument classes often differ from declared types, e.g. an int parameter, a
     * supertype parameter or a null argument, so the exact lookup fails and findMethod does the
     * matching. Exceptions raised while invoking pass straight through and are not retried.
     */
    public Reflector2 callMethod(String name, Object... args) throws Exception {
        Class types[] = typesOf(args);

        try {
            Method exactMethod = this.lookupMethod(name, types);
            return invokeMethod(exactMethod, this.target, args);
        } catch (NoSuchMethodException e) {
            try {
                Method similarMethod = this.findMethod(name, types);
                return invokeMethod(similarMethod, this.target, args);
            } catch (NoSuchMethodException notFound) {
                throw new Exception(notFound);
            }
        }
    }

    /**
     * For a class wrapper the class itself is searched, not java.lang.Class, so that class's
     * static members are reachable.
     */
    public Class<?> type() {
        return this.isClassRef ? (Class) this.target : this.target.getClass();
    }

    /**
     * Returns null instead of throwing when the field is missing or cannot be read.
     */
    public Reflector2 getField(String name) {
        try {
            Field e = this.findField(name);
            return Reflector2.forObject(e.get(this.target));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Two wrappers are equal when their targets are equal, whether they wrap a class or an
     * instance.
     */
    public boolean equals(Object o) {
        return o instanceof Reflector2 && this.target.equals(((Reflector2) o).get());
    }

    public int hashCode() {
        return this.target.hashCode();
    }

    public String toString() {
        return this.target.toString();
    }

    /**
     * Marker type standing for a null argument in typesOf and paramsMatch; it is never
     * instantiated.
     */
    static class NullPlaceholder {
        private NullPlaceholder() {
        }
    }


}

/*
 * Converts between Java values and QuickJS value handles under the engine's monitor, checking
 * first that the context is still alive. takeValue wraps an incoming handle in a JSValue and
 * releases the handle whenever wrapping cannot happen. The toValueHandle overloads box primitives
 * and funnel into one Object version, which passes a JSValue's own handle through and turns
 * anything else into undefined. The remaining helpers compare and test Types, unbox wrappers, and
 * build Arguments objects.
 */
package com.taobao.hyengine.hyquickjs;

import com.taobao.hyengine.hyquickjs.jsi.JSContext;
import com.taobao.hyengine.hyquickjs.jsi.js.Arguments;
import com.taobao.hyengine.hyquickjs.jsi.js.JSFunction;
import com.taobao.hyengine.hyquickjs.jsi.js.JSValue;

import java.lang.reflect.Type;

/**
 * JNI helpers for converting between Java values and QuickJS value handles.
 */
class JNIHelper {
    private static final Type VOID_TYPE = void.class;
    private static final Type CHAR_TYPE = char.class;
    private static final Type BOOLEAN_TYPE = boolean.class;
    private static final Type BYTE_TYPE = byte.class;
    private static final Type SHORT_TYPE = short.class;
    private static final Type INT_TYPE = int.class;
    private static final Type LONG_TYPE = long.class;
    private static final Type FLOAT_TYPE = float.class;
    private static final Type DOUBLE_TYPE = double.class;

    /**
     * Wraps a value handle in a JSValue; the handle is released when it cannot be wrapped.
     */
    private static Object takeValue(JSContext context, Type type, long handle) {
        // Locking on the engine orders this with other engine work, so the destroyed check and the
        // native calls happen as one step.
        synchronized (context.getEngine()) {
            if (context.isDestroyed()) {
                // A dead context cannot own a wrapper, so the handle is released here to keep it
                // from leaking, and null is returned.
                QuickJS.destroyValue(context.getHandle(), handle);
                return null;
            }
            JSValue value;
            try {
                value = JSValue.fromHandle(context, handle);
            } catch (Throwable e) {
                // Releases the handle before rethrowing, so a failed wrap does not leave it held.
                QuickJS.destroyValue(context.getHandle(), handle);
                throw e;
            }
            if (value == null) {
                // fromHandle gave no wrapper, so nothing else will release this handle.
                QuickJS.destroyValue(context.getHandle(), handle);
            }
            return value;
        }
    }

    private static long toValueHandle(JSContext context, Type type, boolean value) {
        return toValueHandle(context, type, Boolean.valueOf(value));
    }

    private static long toValueHandle(JSContext context, Type type, char value) {
        return toValueHandle(context, type, Character.valueOf(value));
    }

    private static long toValueHandle(JSContext context, Type type, byte value) {
        return toValueHandle(context, type, Byte.valueOf(value));
    }

    private static long toValueHandle(JSContext context, Type type, short value) {
        return toValueHandle(context, type, Short.valueOf(value));
    }

    private static long toValueHandle(JSContext context, Type type, int value) {
        return toValueHandle(context, type, Integer.valueOf(value));
    }

    private static long toValueHandle(JSContext context, Type type, long value) {
        return toValueHandle(context, type, Long.valueOf(value));
    }

    private static long toValueHandle(JSContext context, Type type, float value) {
        return toValueHandle(context, type, Float.valueOf(value));
    }

    private static long toValueHandle(JSContext context, Type type, double value) {
        return toValueHandle(context, type, Double.valueOf(value));
    }

    /**
     * Every primitive overload ends here as a boxed value; a boxed number, boolean or char is not
     * a JSValue, so it takes the undefined path.
     */
    private static long toValueHandle(JSContext context, Type type, Object object) {
        synchronized (context.getEngine()) {
            if (context.isDestroyed()) {
                // Zero is returned in place of a handle once the context is destroyed.
                return 0;
            }
            if (object != null && object instanceof JSValue) {
                // A JSValue that has no context is bound to this one before its handle is
                // returned.
                if (((JSValue) object).getContext() == null) {
                    ((JSValue) object).attachContext(context);
                }
                return ((JSValue) object).getHandle();
            }
            // Any other object, including null, becomes a fresh undefined value.
            return QuickJS.createValueUndefined(context.getHandle());
        }
    }

    private static boolean isSameType(Type type1, Type type2) {
        // Identity is tested first, so two null types count as the same; a null first type paired
        // with a non-null one is false.
        if (type1 == type2) {
            return true;
        } else if (type1 != null && type1.equals(type2)) {
            return true;
        }
        return false;
    }

    private static boolean isPrimitiveType(Type type) {
        // Only Class instances can be primitive; other Type kinds such as parameterized types are
        // always false here.
        if (type instanceof Class && ((Class) type).isPrimitive()) {
            return true;
        }
        return false;
    }

    private static boolean unboxBoolean(Boolean value) {
        // These unboxers throw NullPointerException on a null wrapper.
        return value.booleanValue();
    }

    private static char unboxChar(Character value) {
        return value.charValue();
    }

    private static byte unboxByte(Byte value) {
        return value.byteValue();
    }

    private static short unboxShort(Short value) {
        return value.shortValue();
    }

    private static int unboxInt(Integer value) {
        return value.intValue();
    }

    private static long unboxLong(Long value) {
        return value.longValue();
    }

    private static float unboxFloat(Float value) {
        return value.floatValue();
    }

    private static double unboxDouble(Double value) {
        return value.doubleValue();
    }

    private static Arguments newArguments(long thisArg, JSFunction function, JSValue[] args) {
        return new Arguments(thisArg, function, args);
    }
}

// Stand-in for the maker's IDL message writer: writes Java values and @FieldId models as MessagePack
package com.selrovel.idl;

import com.selrovel.idl.msgpacklite.PackEnum;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class MessageWriter {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public static byte[] pack(Object value) {
        MessageWriter w = new MessageWriter();
        w.write(value);
        return w.out.toByteArray();
    }

    private void n(long v, int bytes) {
        for (int i = bytes - 1; i >= 0; i--) {
            out.write((int) (v >>> (8 * i)) & 0xff);
        }
    }

    private void head(int fix, int fixMax, int c16, int c32, int size) {
        if (size <= fixMax) {
            out.write(fix | size);
        } else if (size <= 0xffff) {
            out.write(c16);
            n(size, 2);
        } else {
            out.write(c32);
            n(size, 4);
        }
    }

    public void write(Object v) {
        if (v == null) {
            out.write(0xc0);
        } else if (v instanceof Boolean) {
            out.write((Boolean) v ? 0xc3 : 0xc2);
        } else if (v instanceof Float) {
            out.write(0xca);
            n(Float.floatToIntBits((Float) v), 4);
        } else if (v instanceof Double) {
            out.write(0xcb);
            n(Double.doubleToLongBits((Double) v), 8);
        } else if (v instanceof Number) {
            long l = ((Number) v).longValue();
            if (l >= 0 && l <= 0x7f) {
                out.write((int) l);
            } else if (l < 0 && l >= -32) {
                out.write((int) l & 0xff);
            } else if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) {
                out.write(0xd2);
                n(l, 4);
            } else {
                out.write(0xd3);
                n(l, 8);
            }
        } else if (v instanceof Character || v instanceof CharSequence) {
            byte[] b = v.toString().getBytes(StandardCharsets.UTF_8);
            if (b.length <= 31) {
                out.write(0xa0 | b.length);
            } else if (b.length <= 0xff) {
                out.write(0xd9);
                n(b.length, 1);
            } else {
                head(0, -1, 0xda, 0xdb, b.length);
            }
            out.write(b, 0, b.length);
        } else if (v instanceof byte[]) {
            byte[] b = (byte[]) v;
            if (b.length <= 0xff) {
                out.write(0xc4);
                n(b.length, 1);
            } else {
                head(0, -1, 0xc5, 0xc6, b.length);
            }
            out.write(b, 0, b.length);
        } else if (v instanceof PackEnum) {
            write(((PackEnum) v).valueOf());
        } else if (v instanceof Enum) {
            write(((Enum<?>) v).name());
        } else if (v instanceof Date) {
            write(((Date) v).getTime());
        } else if (v instanceof Map) {
            Map<?, ?> m = (Map<?, ?>) v;
            head(0x80, 15, 0xde, 0xdf, m.size());
            for (Map.Entry<?, ?> e : m.entrySet()) {
                write(e.getKey());
                write(e.getValue());
            }
        } else if (v instanceof Collection) {
            Collection<?> c = (Collection<?>) v;
            head(0x90, 15, 0xdc, 0xdd, c.size());
            for (Object item : c) {
                write(item);
            }
        } else if (v.getClass().isArray()) {
            int len = Array.getLength(v);
            head(0x90, 15, 0xdc, 0xdd, len);
            for (int i = 0; i < len; i++) {
                write(Array.get(v, i));
            }
        } else {
            write(fields(v));
        }
    }

    /** A model as a map: by @FieldId where its class has them (other fields left out), else by field name; nulls are left out. */
    static Map<Object, Object> fields(Object model) {
        Map<Object, Object> map = new LinkedHashMap<>();
        boolean byId = Converter.hasFieldIds(model.getClass());
        for (Class<?> c = model.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
                    continue;
                }
                FieldId id = f.getAnnotation(FieldId.class);
                if (byId && id == null) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    Object value = f.get(model);
                    if (value == null) {
                        continue;
                    }
                    map.put(id != null ? (Object) id.value() : f.getName(), value);
                } catch (ReflectiveOperationException | RuntimeException e) {
                    // a field that can't be read is left out
                }
            }
        }
        return map;
    }
}

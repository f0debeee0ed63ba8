/*
 * Converts objects to and from byte arrays and builds blank instances. It uses an OBufScheme when
 * the object is an OBufObject or the class is an interface, and a NormalScheme otherwise. Encoding
 * writes the value into a ReverseBytesWriter first and the scheme's bytes after it, so the output
 * starts with the scheme and the value follows. Decoding reads that scheme from the front of a
 * pooled BytesReader to get the decoder for the rest. Each entry point reports bad parameters and
 * caught exceptions through ExceptionReporter and returns null instead of throwing.
 */
package com.alibaba.obuf.android;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.bytes.ReverseBytesWriter;
import com.alibaba.obuf.android.exceptions.ExceptionReporter;
import com.alibaba.obuf.android.exceptions.OBufDefineException;
import com.alibaba.obuf.android.exceptions.OBufParseException;
import com.alibaba.obuf.android.obufobject.OBufObject;
import com.alibaba.obuf.android.scheme.NormalScheme;
import com.alibaba.obuf.android.scheme.OBufScheme;
import com.alibaba.obuf.android.scheme.Scheme;
import com.alibaba.obuf.android.scheme.SchemeUtils;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.encoder.base.ObjectEncoder;

public class OBuf {

    public static long counter;

    /**
     * Returns null for a null object or when encoding throws. The builder reaches only the
     * NormalScheme lookup, so it has no effect on an OBufObject, which supplies its own scheme.
     */
    public static byte[] toByteArray(Object object, Scheme.Builder builder) {
        if (null == object) {
            ExceptionReporter.reportInvalidParams("OBuf.toByteArray param object is null", null);
            return null;
        }

        try {
            if (object instanceof OBufObject) {
                OBufScheme s = ((OBufObject)object).getScheme();
                ReverseBytesWriter bw = new ReverseBytesWriter();
                ((ObjectEncoder) s.getEncoder()).encodeValue(object, bw);
                byte[] bytes = s.getBytes();
                // Written after the value because the writer fills backwards, which places the
                // scheme bytes at the start of the result, where toObject reads them.
                bw.writeBytes(bytes, 0, bytes.length);
                return bw.toByteArray();
            } else {
                ReverseBytesWriter bw = new ReverseBytesWriter();
                NormalScheme s = NormalScheme.getScheme(object.getClass(), builder);
                ((ObjectEncoder) s.getEncoder()).encodeValue(object, bw);
                byte[] bytes = s.getBytes();
                bw.writeBytes(bytes, 0, bytes.length);
                return bw.toByteArray();
            }
        } catch (OBufDefineException de) {
            ExceptionReporter.reportDefineException(de.getMessage(), de);
        } catch (Exception e) {
            ExceptionReporter.reportUnknownException(e.getMessage(), e);
        }

        return null;
    }

    /**
     * Interface classes decode through OBufScheme and other classes through NormalScheme, and
     * genarateScheme goes straight to SchemeUtils.readScheme. The cast to T is unchecked, so a
     * decoder that yields another type fails only where the caller uses the result.
     */
    public static <T> T toObject(byte[] bytes, Class<T> requiredCls, boolean genarateScheme, Scheme.Builder builder) {
        if (null == bytes) {
            ExceptionReporter.reportInvalidParams("OBuf.toObject param bytes is null", null);
            return null;
        }
        if (null == requiredCls) {
            ExceptionReporter.reportInvalidParams("OBuf.toObject param clazz is null", null);
            return null;
        }

        Object object = null;
        BytesReader br = null;
        try {
            if (requiredCls.isInterface()) {
                OBufScheme s = OBufScheme.getScheme(requiredCls, builder);
                br = BytesReader.obtain(bytes, 0, bytes.length);
                // The decoder read from the stored scheme, not s, decodes the rest from the same reader.
                TypeDecoder handshake = SchemeUtils.readScheme(s, br, genarateScheme);
                object = handshake.decode(br);
            } else { // 普通bean
                NormalScheme s = NormalScheme.getScheme(requiredCls, builder);
                br = BytesReader.obtain(bytes, 0, bytes.length);
                TypeDecoder handshake = SchemeUtils.readScheme(s, br, genarateScheme);
                object = handshake.decode(br);
            }

            return (T) object;
        } catch (OBufDefineException de) {
            ExceptionReporter.reportDefineException(de.getMessage(), de);
        } catch (OBufParseException pe) {
            ExceptionReporter.reportParseException(pe.getMessage(), pe);
        } catch (Exception e) {
            ExceptionReporter.reportUnknownException(e.getMessage(), e);
        } finally {
            // The reader comes from a shared pool, so it goes back on every path, success or
            // failure. br is still null if the failure happened before obtain, hence the check.
            if (null != br) {
                br.release();
            }
        }

        return null;
    }

    /**
     * An interface type gets an object built from the scheme's default values, and any other class
     * uses the scheme's createInstance. Every exception here, whatever its kind, is reported as a
     * define exception and gives null.
     */
    public static <T> T newInstance(Class<T> requiredCls, Scheme.Builder builder) {
        if (null == requiredCls) {
            ExceptionReporter.reportInvalidParams("OBuf.newInstance param clazz is null", null);
            return null;
        }

        Object object = null;
        try {
            if (requiredCls.isInterface()) {
                OBufScheme s = OBufScheme.getScheme(requiredCls, builder);
                Object[] defaultValues = s.getDefaults();
                object = s.createObject(defaultValues);
            } else {
                NormalScheme s = NormalScheme.getScheme(requiredCls, builder);
                object = s.createInstance();
            }
            return (T) object;
        } catch (Exception e) {
            ExceptionReporter.reportDefineException(e.getMessage(), e);
        }

        return null;
    }

}

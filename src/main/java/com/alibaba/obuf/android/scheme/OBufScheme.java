/*
 * Base for schemes whose objects keep their field values in an Object array addressed by holder
 * index. getScheme keeps one scheme per class, taken from a builder, a generated $$Scheme class or
 * the reflective DynamicOBufScheme. getValue and setValue lock on the value array itself. A
 * LazyObject slot is decoded once on read and released when overwritten, and failures are reported
 * through ExceptionReporter.
 */
package com.alibaba.obuf.android.scheme;

import com.alibaba.obuf.android.exceptions.ExceptionReporter;
import com.alibaba.obuf.android.exceptions.OBufDefineException;
import com.alibaba.obuf.android.exceptions.OBufParseException;
import com.alibaba.obuf.android.serialization.LazyObject;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.decoder.obufobject.OBufObjectToLazyOBufObjectDecoder;
import com.alibaba.obuf.android.serialization.decoder.obufobject.OBufObjectToOBufObjectDecoder;
import com.alibaba.obuf.android.serialization.encoder.objects.OBufObjectEncoder;

import java.util.HashMap;

public abstract class OBufScheme extends Scheme {
    private static final HashMap<Class, OBufScheme> schemeCache = new HashMap<Class, OBufScheme>();
    /**
     * Built once by initDefaults and never handed out directly; getDefaults returns copies.
     */
    private volatile Object[] defaults;

    public static OBufScheme getScheme(Class c) {
        return getScheme(c, null);
    }

    public static synchronized OBufScheme getScheme(Class c, Builder builder) {
        // A builder is consulted only on a cache miss, so a builder passed for a class already
        // cached has no effect.
        OBufScheme ret = schemeCache.get(c);
        if (ret == null) {
            if (builder != null) {
                ret = (OBufScheme) builder.build();
            } else {
                // a generated "$$Scheme" class is preferred over the reflective fallback
                try {
                    Class findClazz = Class.forName(c.getName() + "$$Scheme");
                    ret = (OBufScheme) findClazz.newInstance();
                } catch (Exception e) {
                    ret = null;
                }
            }

            if (ret == null) {
                ret = new DynamicOBufScheme(c);
            }

            schemeCache.put(c, ret);
        }

        return ret;
    }

    private void initDefaults() {
        if (defaults == null) {
            synchronized (this) {
                if (defaults == null) {
                    defaults = createDefaults();
                }
            }
        }
    }

    public Object[] getDefaults() {
        initDefaults();
        // A shallow copy, so filling the returned array leaves the shared defaults unchanged.
        Object[] ret = new Object[defaults.length];
        System.arraycopy(defaults, 0, ret, 0, defaults.length);
        return ret;
    }

    public abstract Object createObject(Object[] values);

    public Object getValue(Object[] values, int index) {
        try {
            // Locking on the array means two threads reading the same lazy slot decode it only
            // once.
            synchronized (values) {
                Object ret = values[index];

                // lazily decoded values are materialized on first access
                if (ret instanceof LazyObject) {
                    ret = ((LazyObject) ret).decode();
                    values[index] = ret;
                }

                return ret;
            }
        } catch (OBufParseException e) {
            ExceptionReporter.reportParseException(e.getMessage(), e);
        } catch (OBufDefineException e) {
            ExceptionReporter.reportDefineException(e.getMessage(), e);
        } catch (Exception e) {
            ExceptionReporter.reportUnknownException(e.getMessage(), e);
        }

        // Reached only when a printer is installed and the report returns. The field's default
        // then replaces the failed value, for example when decoding a lazy slot throws
        // OBufParseException.
        initDefaults();
        return defaults[index];
    }

    public void setValue(Object[] values, int index, Object value) {
        try {
            synchronized (values) {
                Object ret = values[index];

                // A lazy value still in the slot is released before it is replaced; a value
                // already decoded needs no release.
                if (ret instanceof LazyObject) {
                    ((LazyObject) ret).release();
                }

                values[index] = value;
            }
        } catch (OBufParseException e) {
            ExceptionReporter.reportParseException(e.getMessage(), e);
        } catch (OBufDefineException e) {
            ExceptionReporter.reportDefineException(e.getMessage(), e);
        } catch (Exception e) {
            ExceptionReporter.reportUnknownException(e.getMessage(), e);
        }
    }

    protected abstract Object[] createDefaults();

    @Override
    protected TypeEncoder createEncoder() {
        return new OBufObjectEncoder();
    }

    @Override
    protected TypeDecoder createDecoder(boolean lazy) {
        // The lazy flag picks between two decoder classes, and Scheme.getDecoder caches each one
        // separately.
        if (lazy) {
            return new OBufObjectToLazyOBufObjectDecoder();
        } else {
            return new OBufObjectToOBufObjectDecoder();
        }
    }
}

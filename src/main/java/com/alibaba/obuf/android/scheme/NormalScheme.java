/*
 * Base for schemes of ordinary classes, whose values live in the object's own fields and are
 * addressed by holder index. getScheme keeps one scheme per class. A given builder comes first,
 * then a class named after the type with a $$Scheme suffix, then the reflective
 * DynamicNormalScheme.
 */
package com.alibaba.obuf.android.scheme;

import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.decoder.normalobject.OBufObjectToNormalObjectDecoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;

import java.util.HashMap;

public abstract class NormalScheme extends Scheme {
    private static final HashMap<Class, NormalScheme> schemeCache = new HashMap<Class, NormalScheme>();

    public static NormalScheme getScheme(Class c) {
        return getScheme(c, null);
    }

    /**
     * Synchronized on the class, so each Class gets one cached scheme. A builder passed after the
     * class is cached is ignored.
     */
    public static synchronized NormalScheme getScheme(Class c, Builder builder) {
        NormalScheme ret = schemeCache.get(c);
        if (ret == null) {
            if (builder != null) {
                ret = (NormalScheme) builder.build();
            } else {
                // a generated "$$Scheme" class is preferred over the reflective fallback
                try {
                    Class findClazz = Class.forName(c.getName() + "$$Scheme");
                    ret = (NormalScheme) findClazz.newInstance();
                } catch (Exception e) {
                    ret = null;
                }
            }

            if (ret == null) {
                ret = new DynamicNormalScheme(c);
            }

            schemeCache.put(c, ret);
        }

        return ret;
    }

    @Override
    protected TypeEncoder createEncoder() {
        return new NormalObjectEncoder();
    }

    @Override
    protected TypeDecoder createDecoder(boolean lazy) {
        // The lazy flag is ignored, and normal objects always get this decoder.
        return new OBufObjectToNormalObjectDecoder();
    }

    public abstract Object createInstance();

    public abstract void setFieldValue(Object o, int index, Object v);

    public abstract Object getFieldValue(Object o, int index);
}

/*
 * Finds an annotation of the given type on a class or anywhere in its supertypes, returning the
 * first match or null when there is none.
 */
package com.alibaba.android.dingtalk.plugin.Utils;

import java.lang.annotation.Annotation;

public class ClsUtils {

    public static <T extends Annotation> T findAnnotation(Class<?> cls, Class<? extends T> annotationCls) {
        if (cls == null) return null;

        T t = cls.getAnnotation(annotationCls);
        if (t != null) return t;

        Class<?>[] is = cls.getInterfaces();
        if (is != null) {
            for (Class<?> i : is) {
                t = findAnnotation(i, annotationCls);
                if (t != null) return t;
            }
        }

        // Object and interfaces have a null superclass, which ends the recursion through the null
        // check at the top.
        return findAnnotation(cls.getSuperclass(), annotationCls);
    }

}

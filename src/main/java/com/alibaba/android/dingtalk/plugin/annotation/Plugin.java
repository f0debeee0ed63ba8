package com.alibaba.android.dingtalk.plugin.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Declares a plug-in type on its interface. PluginLoader groups implementations by type;
 * defaultImpl is built when no implementation is registered for a business code (Void.class: none).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Plugin {
    String type();

    Class<?> defaultImpl() default Void.class;
}

package com.alibaba.dingtalk.dingtalkframework.api.plugin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class or prototype interface as a plugin under the name in value. GeneratedCodeImpl
 * holds the registration that this annotation describes: the name, the bundle group, the cache
 * type and the builder.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RegisterPlugin {

    /** Empty where the registry names the plugin after its type's full name. */
    String value() default "";

    /** The bundle id the plugin belongs to; build listeners see it as the plugin's group. */
    String groups() default "";

    String description() default "";

    PluginCacheType cacheType() default PluginCacheType.NO_CACHE;
}

package com.alibaba.lightapp.runtime;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a plugin method that a page may call as an action. async says whether the method answers
 * later through the plugin's success and fail rather than by its return value.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PluginAction {
    boolean async() default false;
}

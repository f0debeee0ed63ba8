package com.alibaba.taurus.media.camera.interceptor.capture

/**
 * Marks a capture interceptor with its place in the camera's chain: a lower onCreateWeight runs
 * earlier. Every interceptor class carries it.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class Intercept(val onCreateWeight: Int = 0)

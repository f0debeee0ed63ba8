package com.alibaba.android.dingtalk.anrcanary.base.stack;

import android.os.Build;

import com.alibaba.android.dingtalk.anrcanary.base.reflect.ReflectUtils;

/**
 * Gives the way to read a thread's annotated stack on this device: from API 28 the runtime's own
 * annotated trace (dalvik.system.VMStack), which tells the monitors; before it, or when that
 * fails, the plain stack with no monitors.
 */
public final class AnnotatedThreadStackTraceGetterFactory {

    public interface Getter {
        AnnotatedStackTraceElement[] getStackTrace(Thread thread);
    }

    private static final AnnotatedThreadStackTraceGetterFactory INSTANCE = new AnnotatedThreadStackTraceGetterFactory();

    private final Getter plainGetter = new Getter() {
        @Override
        public AnnotatedStackTraceElement[] getStackTrace(Thread thread) {
            StackTraceElement[] frames = thread.getStackTrace();
            AnnotatedStackTraceElement[] result = new AnnotatedStackTraceElement[frames.length];
            for (int i = 0; i < frames.length; i++) {
                result[i] = new AnnotatedStackTraceElement(frames[i], null, null);
            }
            return result;
        }
    };

    private final Getter runtimeGetter = new Getter() {
        @Override
        public AnnotatedStackTraceElement[] getStackTrace(Thread thread) {
            Object[] frames = null;
            try {
                Class<?> vmStack = Class.forName("dalvik.system.VMStack");
                frames = (Object[]) ReflectUtils.invokeMethod(vmStack, "getAnnotatedThreadStackTrace", null, new Object[]{thread});
            } catch (Throwable ignored) {
                // fall back to the plain stack
            }
            if (frames == null) {
                return plainGetter.getStackTrace(thread);
            }
            AnnotatedStackTraceElement[] result = new AnnotatedStackTraceElement[frames.length];
            for (int i = 0; i < frames.length; i++) {
                Class<?> type = frames[i].getClass();
                result[i] = new AnnotatedStackTraceElement(
                        (StackTraceElement) ReflectUtils.invokeMethod(type, "getStackTraceElement", frames[i], null),
                        (Object[]) ReflectUtils.invokeMethod(type, "getHeldLocks", frames[i], null),
                        ReflectUtils.invokeMethod(type, "getBlockedOn", frames[i], null));
            }
            return result;
        }
    };

    private AnnotatedThreadStackTraceGetterFactory() {
    }

    public static AnnotatedThreadStackTraceGetterFactory getInstance() {
        return INSTANCE;
    }

    public Getter getGetter() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? runtimeGetter : plainGetter;
    }
}

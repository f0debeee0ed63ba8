/*
 * Holds process-wide state set by init (application context, debug flag and gray flag) that other
 * utilities read, along with small helpers. The helpers cover empty checks, stack capture and
 * conversion to strings, aggregation keys, stack comparison, MessageQueue access with reflective
 * fallbacks, and "safe" wrappers that log any Throwable and return a default value.
 */
package com.alibaba.android.dingtalk.anrcanary.base.utils;

import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.android.dingtalk.anrcanary.base.aggre.StackTraceAggregationKeyGenerator;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.reflect.ReflectUtils;
import com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedThreadStackTraceGetterFactory;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityManager;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityType;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ACUtils {
	public static final String APP_NAME = "ANRCanary";
    public static final String VERSION = "20220704";
    public static final String NAME_PREFIX = APP_NAME + '-';
    public static final int FLAG_FIRST = 0;
    public static final int FLAG_SECOND = 1;
    public static final int FLAG_THIRD = 2;

    /**
     * Public and mutable. isGrayAndDebug reads it together with the debug flag.
     */
    public static boolean grayEnabled;
    private static boolean debugMode;
    private static Context context;
    /**
     * Must run before getContext returns non-null. The debug flag is also passed to ListenerMgr,
     * so in debug mode an exception from a listener is rethrown instead of only logged.
     */
    public static void init(Context context, boolean debugMode) {
        ACUtils.context = context;
        ACUtils.debugMode = debugMode;
        ListenerMgr.setThrowOnError(debugMode);
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static Context getContext() {
        return context;
    }

    public static void setGrayEnabled(boolean enabled) {
        grayEnabled = enabled;
    }

    public static boolean isGrayAndDebug() {
        return grayEnabled && isDebugMode();
    }

    public static boolean isDebuggerAttached() {
        return Debug.isDebuggerConnected() || Debug.waitingForDebugger();
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static <T> boolean isCollectionEmpty(Collection<T> list) {
        return list == null || list.isEmpty();
    }

    public static <T> boolean isArrayEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static <K, V> boolean isMapEmpty(Map<K, V> map) {
        return map == null || map.isEmpty();
    }

    public static <T> boolean isSparseArrayEmpty(SparseArray<T> sparseArray) {
        return sparseArray == null || sparseArray.size() == 0;
    }

    @Deprecated
    public static StackTraceElement[] getStackTrace(final Thread thread) {
        if (thread == null) {
            return null;
        }
        return thread.getStackTrace();
    }

    public static AnnotatedStackTraceElement[] getAnnotatedStackTrace(final Thread thread) {
        if (thread == null) {
            return null;
        }
		return AnnotatedThreadStackTraceGetterFactory.getInstance().getGetter().getStackTrace(thread);
    }

    /**
     * Null or empty input gives an immutable empty list. String.valueOf turns a null element into
     * "null" instead of throwing.
     */
    public static List<String> toStringList(StackTraceElement[] stack) {
        if (isArrayEmpty(stack)) {
            return Collections.emptyList();
        }
        List<String> stringList = new ArrayList<>();
        for (StackTraceElement element : stack) {
            stringList.add(String.valueOf(element));
        }
        return stringList;
    }

    /**
     * An element can expand to several strings, and all of them are appended in order into one
     * flat list.
     */
    public static List<String> toAnnotatedStringList(AnnotatedStackTraceElement[] stack) {
        if (isArrayEmpty(stack)) {
            return Collections.emptyList();
        }
        List<String> stringList = new ArrayList<>();
        for (AnnotatedStackTraceElement element : stack) {
            stringList.addAll(element.toStringList());
        }
        return stringList;
    }

    /**
     * Climbs to the root thread group so that threads in every group are enumerated, not only the
     * caller's group.
     */
    public static Thread[] getAllThreads() {
        ThreadGroup parent = Thread.currentThread().getThreadGroup();
        ThreadGroup prev = null;
        while (parent != null) {
            prev = parent;
            parent = parent.getParent();
        }
        if (prev == null) {
            return null;
        }
        // The buffer is twice the estimated count to leave room for threads started between
        // activeCount and enumerate. The array is then trimmed to the count that enumerate
        // actually filled.
        final Thread[] threads = new Thread[prev.activeCount() * 2];
        final int count = prev.enumerate(threads);
        final Thread[] newThreads = new Thread[count];
        System.arraycopy(threads, 0, newThreads, 0, count);
        return newThreads;
    }

    /**
     * Pretty-prints and keeps map entries whose value is null. If serialization throws, the result
     * is the four-letter string "null", which callers cannot tell apart from serializing a null
     * object.
     */
    public static String toJsonString(Object object) {
        String json;
        try {
            json = JSON.toJSONString(
                    object, SerializerFeature.PrettyFormat, SerializerFeature.WriteMapNullValue);
        } catch (Exception exp) {
            json = "null";
            ACLog.logErrorDetail(exp.getLocalizedMessage(), exp);
        }
        return json;
    }

    public static int computeStackKey(StackTraceElement[] stack) {
        return StackTraceAggregationKeyGenerator.generateKey(stack);
    }

    public static int computeAnnotatedStackKey(AnnotatedStackTraceElement[] stack) {
        return StackTraceAggregationKeyGenerator.generateKey(stack);
    }

	// Replaces every all-digit segment after a '$' with '*'
	public static String maskAnonymousClassIds(final String originalName) {
		if (TextUtils.isEmpty(originalName)) {
			return originalName;
		}
		final char terminal = '$';
		// Start index of search
		int index = originalName.indexOf(terminal, 0);
		// If no '$' is present, or the name starts with '$' (index 0), the name is returned
		// unchanged, so "$1" stays "$1".
		if (index <= 0) {
			return originalName;
		}
		// For example, "Outer$1$Inner$23" becomes "Outer$*$Inner$*". An empty segment, as in
		// "A$$1", is kept, giving "A$$*".
		final StringBuilder builder = new StringBuilder();
		builder.append(originalName.substring(0, index));
		while (true) {
			builder.append(terminal);
			index++;
			final int nextIndex = originalName.indexOf(terminal, index);
			final String segment;
			if (nextIndex >= 0) {
				segment = originalName.substring(index, nextIndex);
			} else {
				segment = originalName.substring(index);
			}
			if (ACUtils.isAllDigits(segment)) {
				builder.append('*');
			} else {
				builder.append(segment);
			}
			if (nextIndex < 0) {
				break;
			}
			index = nextIndex;
		}
		return builder.toString();
	}

    /**
     * Null or empty input gives false. Character.isDigit also accepts non-ASCII Unicode digits.
     */
    public static boolean isAllDigits(String origin) {
        if (TextUtils.isEmpty(origin)) {
            return false;
        }
        int index = 0;
        int length = origin.length();
        while (index < length) {
            if (!Character.isDigit(origin.charAt(index))) {
                return false;
            }
            index++;
        }
        return true;
    }

    /**
     * P is API 28 and S is API 31, and both ends are inclusive.
     */
    public static boolean isApi28To31() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.S;
    }

    public static void postAtNow(Handler handler,
                                 Runnable runnable,
                                 Object token) {
        postAtTimeDelayed(handler, runnable, token, 0L);
    }

    /**
     * Times are measured against uptimeMillis, so time in deep sleep does not count toward the
     * delay. Passing the token lets the caller cancel with
     * Handler.removeCallbacksAndMessages(token). A null handler or runnable is silently ignored.
     */
    public static void postAtTimeDelayed(Handler handler,
                                         Runnable runnable,
                                         Object token, long delayMillis) {
        if (handler == null || runnable == null) {
            return;
        }
        handler.postAtTime(runnable, token, SystemClock.uptimeMillis() + delayMillis);
    }

    /**
     * Compare two stacks.
     *
     * @return 2: the same; 1: similar; 0: others.
     */
    public static int compareStacks(
            AnnotatedStackTraceElement[] stack, AnnotatedStackTraceElement[] other) {
        if (ACUtils.isArrayEmpty(stack) || ACUtils.isArrayEmpty(other)) {
            return 0;
        }
        int minLength = Math.min(stack.length, other.length);
        // Frames are matched from the bottom of each stack (the last element) upward. The
        // threshold is two thirds of each length rounded up, taking the smaller of the two. For
        // example, with lengths 9 and 6 the values are ceil(6)=6 and ceil(4)=4, so the threshold
        // is 4: five matching bottom frames give 1, and three give 0.
        int overlapThreshold =
                (int) Math.min(Math.ceil(stack.length * 2 / 3f), Math.ceil(other.length * 2 / 3f));
        int equalSize = 0;
        for (int i = 0; i < minLength; i++) {
            if (stack[stack.length - 1 - i].equals(other[other.length - 1 - i])) {
                equalSize++;
            } else {
                break;
            }
        }
        // Returns 2 only when both lengths equal the matched count. A shorter stack that matches
        // completely still has to reach the threshold to score 1.
        if (equalSize != stack.length || equalSize != other.length) {
            if (equalSize >= overlapThreshold) {
                return 1;
            }
        } else {
            return 2;
        }
        return 0;
    }

    /**
     * Looper.getQueue is public from API 23; before that, the queue is read from the mQueue field.
     * Every call reports success or failure to ViabilityManager.
     */
    public static MessageQueue getMessageQueue(final Looper looper) {
        if (looper == null) {
            return null;
        }
        MessageQueue queue = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            queue = looper.getQueue();
        } else {
            try {
                queue = (MessageQueue) ReflectUtils.getFieldValue(looper.getClass(), "mQueue", looper);
            } catch (Exception exception) {
                ACLog.logErrorDetail("[getMessageQueue] " + exception.getLocalizedMessage(), exception);
            }
        }
        if (queue == null) {
            ViabilityManager.getInstance().reportFail(ViabilityType.MESSAGE_QUEUE);
        } else {
            ViabilityManager.getInstance().reportSuccess(ViabilityType.MESSAGE_QUEUE);
        }
        return queue;
    }

    /**
     * Calls the hidden removeSyncBarrier on the main queue. It returns true once invoke returns
     * without throwing, and false if the queue or method is missing or the call throws.
     */
    public static boolean removeSyncBarrier(int token) {
        final MessageQueue mainQueue = ACUtils.getMessageQueue(Looper.getMainLooper());
        if (mainQueue != null) {
            try {
                final Method removeBarrierMethod = ReflectUtils.findMethod(
                        MessageQueue.class, "removeSyncBarrier", new Class[] {int.class});
                if (removeBarrierMethod != null) {
                    removeBarrierMethod.invoke(mainQueue, token);
                    return true;
                }
            } catch (Throwable throwable) {
                ACLog.logErrorDetail("[removeSyncBarrier] " + throwable.getLocalizedMessage(),
                        throwable);
            }
        }
        return false;
    }

    /**
     * setAsynchronous is public from API 22; earlier levels call it through reflection.
     */
    public static void setAsynchronous(final Message message, boolean async) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            message.setAsynchronous(async);
        } else {
            ReflectUtils.invokeMethod(Message.class, "setAsynchronous", message, new Object[]{async});
        }
    }

    public static int safeHashCode(final Object object) {
        int result = 0;
        if (object == null) {
            return result;
        }
        try {
            result = object.hashCode();
        } catch (Throwable throwable) {
            ACLog.logErrorDetail(throwable.getLocalizedMessage(), throwable);
        }
        return result;
    }

    public static int safeArrayHashCode(final Object[] array) {
        int result = 0;
        if (array == null) {
            return result;
        }
        try {
            result = Arrays.hashCode(array);
        } catch (Throwable throwable) {
            ACLog.logErrorDetail(throwable.getLocalizedMessage(), throwable);
        }
        return result;
    }

    /**
     * getCanonicalName can return null, for example for anonymous classes, so the result is not
     * always a non-null string.
     */
    public static String safeClassName(final Object object) {
        String result = "";
        if (object == null) {
            return result;
        }
        try {
            result = object.getClass().getCanonicalName();
        } catch (Throwable throwable) {
            ACLog.logErrorDetail(throwable.getLocalizedMessage(), throwable);
        }
        return result;
    }

    public static String safeToString(final Object object) {
        String result = "";
        if (object == null) {
            return result;
        }
        try {
            result = object.toString();
        } catch (Throwable throwable) {
            ACLog.logErrorDetail(throwable.getLocalizedMessage(), throwable);
        }
        return result;
    }

    public static String safeArrayToString(final Object[] array) {
        String result = "";
        if (array == null) {
            return result;
        }
        try {
            result = Arrays.toString(array);
        } catch (Throwable throwable) {
            ACLog.logErrorDetail(throwable.getLocalizedMessage(), throwable);
        }
        return result;
    }

    /**
     * Two nulls count as equal. A throwing equals is logged and treated as not equal.
     */
    public static boolean safeEquals(final Object object, final Object other) {
        boolean result = false;
        if (object != null) {
            try {
                result = object.equals(other);
            } catch (Throwable throwable) {
                ACLog.logErrorDetail(throwable.getLocalizedMessage(), throwable);
                return false;
            }
        } else {
            result = other == null;
        }
        return result;
    }

    /**
     * Arrays.equals treats two null arrays as equal and one null array as unequal. A throwing
     * element equals gives false.
     */
    public static boolean safeArrayEquals(final Object[] array, final Object[] other) {
        boolean result = false;
        try {
            result = Arrays.equals(array, other);
        } catch (Throwable throwable) {
            ACLog.logErrorDetail(throwable.getLocalizedMessage(), throwable);
        }
        return result;
    }

}

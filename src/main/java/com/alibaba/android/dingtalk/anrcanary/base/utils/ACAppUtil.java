/*
 * Collects the root views of every window in the process and uses them to decide whether any
 * window is visible or which Activity is on top. getWindowViews picks a source by SDK level: the
 * public WindowInspector API on newer releases, otherwise reflection on hidden window-manager
 * fields. Each reflective class or field is resolved lazily and cached in a static value paired
 * with a "checked" flag. getProcessErrorInfo separately asks ActivityManager whether this process
 * is listed as not responding. Every public entry point reads the context stored by ACUtils.init,
 * so it returns a fallback value until that call has happened.
 */
package com.alibaba.android.dingtalk.anrcanary.base.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.view.inspector.WindowInspector;

import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ACAppUtil {

    /**
     * Each Checked flag pairs with the cached value below it. Once a lookup has been tried the
     * flag is set, so a class or field that failed to resolve stays null and is not looked up
     * again on later calls.
     */
    private static boolean windowManagerImplChecked;
    private static Class windowManagerImplClass;
    private static boolean windowManagerGlobalChecked;
    private static Class windowManagerGlobalClass;

    private static boolean globalFieldChecked;
    private static Field globalField;
    private static boolean viewsFieldChecked;
    private static Field viewsField;
    private static boolean viewsArrayFieldChecked;
    private static Field viewsArrayField;
    private static boolean windowManagerImplViewsFieldChecked;
    private static Field windowManagerImplViewsField;

    /**
     * mGlobal on WindowManagerImpl leads to the global window-manager object. mViews names the
     * root-view collection on that global object and, on the oldest path, on the impl itself.
     */
    public static final String WINDOW_GLOBAL_FIELD_NAME = "mGlobal";
    public static final String WINDOW_VIEWS_FIELD_NAME = "mViews";

    /**
     * Returns true only when the views were actually obtained and none is shown. A missing
     * context, a null view list or any thrown error gives false, so callers never read "no window"
     * from a failed lookup.
     */
    public static boolean isNoWindowShown() {
        try {
            final Context context = ACUtils.getContext();
            if (context == null) {
                return false;
            }
            return hasNoVisibleViews(getWindowViews(context));
        } catch (Throwable error) {
            ACLog.logErrorDetail(error.getLocalizedMessage(), error);
        }
        return false;
    }

    public static Activity getTopActivity() {
        final Context context = ACUtils.getContext();
        if (context == null) {
            return null;
        }
        // Before ACUtils.init has stored a context, this method returns null.
        return findActivityFromViews(getWindowViews(context));
    }

    /**
     * Chooses a source by SDK level, highest first: WindowInspector from 29, the global list field
     * from 19, the global array field from 17, and the impl array field from 14. Below 14, or if
     * any step throws, the result is null. The list may hold entries that are not Views, and
     * callers skip those.
     */
    public static List getWindowViews(Context context) {
        if (context == null) {
            return null;
        }
        try {
            if (isSdkAtLeast(29)) {
                return getInspectorWindowViews();
            } else if (isSdkAtLeast(19)) {
                return getViewsFromGlobalList(context);
            } else if (isSdkAtLeast(17)) {
                return getViewsFromGlobalArray(context);
            } else if (isSdkAtLeast(14)) {
                return getViewsFromImplArray(context);
            }
        } catch (Throwable error) {
            ACLog.logErrorDetail(error.getLocalizedMessage(), error);
        }
        return null;
    }

    private static List getInspectorWindowViews() {
        // WindowInspector exists only from API 29, so the call is kept behind an explicit check on
        // SDK_INT.
        if (Build.VERSION.SDK_INT < 29) {
            return null;
        }
        return WindowInspector.getGlobalWindowViews();
    }

    /**
     * From API 19, mGlobal is read off the WindowManager instance and its mViews is expected to be
     * a List; any other type yields null.
     */
    private static List getViewsFromGlobalList(Context context) {
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return null;
        }

        final Object globalObject = readField(wm, getGlobalField());
        if (globalObject == null) {
            return null;
        }

        final Object viewsObject = readField(globalObject, getWindowManagerGlobalViewsField());
        if (viewsObject instanceof List) {
            return (List) viewsObject;
        }

        return null;
    }

    /**
     * From API 17 to 18 the same mViews field is expected to hold an array. Arrays.asList wraps it
     * as a fixed-size list backed by that array.
     */
    private static List getViewsFromGlobalArray(Context context) {
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return null;
        }

        final Object globalObject = readField(wm, getGlobalField());
        if (globalObject == null) {
            return null;
        }

        final Object viewsObject = readField(globalObject, getWindowManagerGlobalViewsArrayField());
        if (viewsObject != null && viewsObject.getClass().isArray()) {
            return Arrays.asList((Object[]) viewsObject);
        }

        return null;
    }

    /**
     * From API 14 to 16 the array is read straight from the WindowManager's own mViews field, with
     * no global object in between.
     */
    private static List getViewsFromImplArray(Context context) {
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return null;
        }

        final Object windowViewsObject = readField(wm, getWindowManagerImplViewsField());
        if (windowViewsObject != null && windowViewsObject.getClass().isArray()) {
            return Arrays.asList((Object[]) windowViewsObject);
        }

        return null;
    }

    /**
     * A null list means the views are unknown and gives false, while an empty list gives true.
     * Entries that are not Views are ignored, so a list holding only such entries also gives true.
     */
    public static boolean hasNoVisibleViews(List viewsList) {
        if (viewsList == null) {
            return false;
        }
        if (viewsList.isEmpty()) {
            return true;
        }
        for (Object view : viewsList) {
            if (!(view instanceof View)) {
                continue;
            }
            if (((View) view).isShown()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Walks from the last entry back to the first and returns the first shown root whose
     * android.R.id.content view belongs to a live Activity. For example, with roots [A, B] where B
     * is shown but its Activity is finishing, B is skipped and A is returned if A is shown and
     * live.
     */
    public static Activity findActivityFromViews(List viewsList) {
        if (viewsList == null) {
            return null;
        }
        if (viewsList.isEmpty()) {
            return null;
        }
        for (int i = viewsList.size() - 1; i >= 0; i--) {
            final Object viewObject = viewsList.get(i);
            if (!(viewObject instanceof View)) {
                continue;
            }
            final View rootView = (View) viewObject;
            if (!rootView.isShown()) {
                continue;
            }
            final View contentView = rootView.findViewById(android.R.id.content);
            if (contentView != null) {
                final Activity activity = getActivityFromContext(contentView.getContext());
                // isDestroyed exists only from API 17, so on older levels only isFinishing is
                // checked.
                if (activity != null && !activity.isFinishing()
                        && (!isSdkAtLeast(17) || !activity.isDestroyed())) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * Unwraps ContextWrapper layers recursively until an Activity is reached. A null context, or a
     * chain ending in a context that is neither an Activity nor a wrapper, yields null.
     */
    public static Activity getActivityFromContext(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return getActivityFromContext(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public static boolean isSdkAtLeast(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }

    /**
     * Loads the class at most once per process. After a ClassNotFoundException the null result is
     * kept and the lookup is not retried.
     */
    private static Class getWindowManagerImplClass() {
        if (windowManagerImplClass == null && !windowManagerImplChecked) {
            try {
                windowManagerImplClass = Class.forName("android.view.WindowManagerImpl");
            } catch (ClassNotFoundException exp) {
                ACLog.logErrorDetail(exp.getLocalizedMessage(), exp);
            }
            windowManagerImplChecked = true;
        }
        return windowManagerImplClass;
    }

    private static Class getWindowManagerGlobalClass() {
        if (windowManagerGlobalClass == null && !windowManagerGlobalChecked) {
            try {
                windowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal");
            } catch (ClassNotFoundException exp) {
                ACLog.logErrorDetail(exp.getLocalizedMessage(), exp);
            }
            windowManagerGlobalChecked = true;
        }
        return windowManagerGlobalClass;
    }

    /**
     * The field is looked up on WindowManagerImpl. If that class failed to load, this method
     * returns null without setting its own checked flag.
     */
    private static Field getGlobalField() {
        final Class wmiCls = getWindowManagerImplClass();
        if (wmiCls != null && globalField == null && !globalFieldChecked) {
            try {
                globalField = wmiCls.getDeclaredField(WINDOW_GLOBAL_FIELD_NAME);
            } catch (NoSuchFieldException exp) {
                ACLog.logErrorDetail(exp.getLocalizedMessage(), exp);
            }
            globalFieldChecked = true;
        }
        return globalField;
    }

    private static Field getWindowManagerGlobalViewsField() {
        final Class wmgCls = getWindowManagerGlobalClass();
        if (wmgCls != null && viewsField == null && !viewsFieldChecked) {
            try {
                viewsField = wmgCls.getDeclaredField(WINDOW_VIEWS_FIELD_NAME);
            } catch (NoSuchFieldException exp) {
                ACLog.logErrorDetail(exp.getLocalizedMessage(), exp);
            }
            viewsFieldChecked = true;
        }
        return viewsField;
    }

    /**
     * Looks up the same mViews name as the list getter but caches it in a separate field and flag,
     * so the list path and the array path each keep their own result.
     */
    private static Field getWindowManagerGlobalViewsArrayField() {
        final Class wmgCls = getWindowManagerGlobalClass();
        if (wmgCls != null && viewsArrayField == null && !viewsArrayFieldChecked) {
            try {
                viewsArrayField = wmgCls.getDeclaredField(WINDOW_VIEWS_FIELD_NAME);
            } catch (NoSuchFieldException exp) {
                ACLog.logErrorDetail(exp.getLocalizedMessage(), exp);
            }
            viewsArrayFieldChecked = true;
        }
        return viewsArrayField;
    }

    /**
     * Reads mViews declared on WindowManagerImpl itself, which only the pre-17 path uses.
     */
    private static Field getWindowManagerImplViewsField() {
        final Class wmgCls = getWindowManagerImplClass();
        if (wmgCls != null && windowManagerImplViewsField == null && !windowManagerImplViewsFieldChecked) {
            try {
                windowManagerImplViewsField = wmgCls.getDeclaredField(WINDOW_VIEWS_FIELD_NAME);
            } catch (NoSuchFieldException exp) {
                ACLog.logErrorDetail(exp.getLocalizedMessage(), exp);
            }
            windowManagerImplViewsFieldChecked = true;
        }
        return windowManagerImplViewsField;
    }

    /**
     * setAccessible is needed because these fields are not public. A null field or a failed access
     * gives null, while other exceptions from get, such as a wrong receiver type, propagate to the
     * caller's catch.
     */
    private static Object readField(Object object, Field field) {
        if (field == null) {
            return null;
        }
        try {
            field.setAccessible(true);
            return field.get(object);
        } catch (IllegalAccessException | SecurityException exp) {
            ACLog.logErrorDetail(exp.getLocalizedMessage(), exp);
        }
        return null;
    }

    /**
     * Builds a new map on each call. The map stays empty unless ActivityManager lists this process
     * in NOT_RESPONDING state; in that case it holds tag, shortMsg, longMsg, stackTrace and
     * processName from the first matching entry. Entries for other pids or other conditions are
     * skipped.
     */
    public static Map<String, Object> getProcessErrorInfo() {
        final Map<String, Object> errorInfoMap = new HashMap<>();
        final Context context = ACUtils.getContext();
        if (context == null) {
            return errorInfoMap;
        }
        final ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return errorInfoMap;
        }
        final List<ActivityManager.ProcessErrorStateInfo> errorInfos =
                activityManager.getProcessesInErrorState();
        if (errorInfos == null) {
            return errorInfoMap;
        }

        final int myPid = android.os.Process.myPid();
        for (ActivityManager.ProcessErrorStateInfo errorInfo : errorInfos) {
            if (errorInfo == null) {
                continue;
            }
            if (errorInfo.pid == myPid) {
                if (errorInfo.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                    errorInfoMap.put("tag", errorInfo.tag);
                    errorInfoMap.put("shortMsg", errorInfo.shortMsg);
                    errorInfoMap.put("longMsg", errorInfo.longMsg);
                    errorInfoMap.put("stackTrace", errorInfo.stackTrace);
                    errorInfoMap.put("processName", errorInfo.processName);
                    break;
                }
            }
        }
        return errorInfoMap;
    }
}

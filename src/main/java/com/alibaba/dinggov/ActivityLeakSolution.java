/*
 * Releases the references that the system InputMethodManager keeps to views of a given context, so
 * that context can be garbage collected once it is gone. fixInputMethodManagerLeak picks a path by
 * device maker: when the maker matches the constant it clears one vendor-specific field, and
 * otherwise it clears three view fields, each read and written through reflection. A field is set
 * to null only when it holds a View whose context is the very same object passed in. Every failure
 * is caught and logged rather than thrown.
 */
package com.alibaba.dinggov;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.dinggov.util.GDLogUtil;

import java.lang.reflect.Field;

public class ActivityLeakSolution {
    private static final String TAG = "ActivityLeakSolution";
    private static final String MANUFACTURER_HUAWEI = "HUAWEI";

    /**
     * Exact, case-sensitive match against the maker string the platform reports.
     */
    private static boolean isHuawei() {
        return Build.MANUFACTURER.equals(MANUFACTURER_HUAWEI);
    }


    /**
     * fix input_method leak
     */
    public static void fixInputMethodManagerLeak(Context context) {
        // Catching Throwable stops any reflection or service failure from reaching the caller.
        try {
            if (isHuawei()) {
                clearLastServedView(context);
            } else {
                clearInputMethodFields(context);
            }
        } catch (Throwable e) {
            GDLogUtil.errorWithThrowable("support", "TAG", "fixAdapterInputMethodManagerLeak", e);
        }
    }

    private static void clearInputMethodFields(Context context) {
        if (context == null) {
            return;
        }

        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        // Fields are visited in this order, and the break below ends the loop at the first one
        // holding a view from another context, so the later fields are then left as they are.
        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        for (String param : arr) {
            try {
                Field field = inputMethodManager.getClass().getDeclaredField(param);
                if (field == null) {
                    continue;
                }
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }

                Object obj_get = field.get(inputMethodManager);
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    // This is an identity comparison, so a view whose context only wraps the given
                    // one does not match.
                    if (v_get.getContext() == context) {
                        field.set(inputMethodManager, null);
                    } else {
                        break;
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    private static void clearLastServedView(Context context) {
        if (context == null) {
            return;
        }

        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        String param = "mLastSrvView";
        try {
            Field field = inputMethodManager.getClass().getDeclaredField(param);
            if (field != null) {
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }

                Object obj_get = field.get(inputMethodManager);
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    if (v_get.getContext() == context) {
                        field.set(inputMethodManager, null);
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}

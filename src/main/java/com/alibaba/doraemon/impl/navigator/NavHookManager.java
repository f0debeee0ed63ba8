package com.alibaba.doraemon.impl.navigator;

import android.content.Context;
import android.content.Intent;

import com.alibaba.doraemon.navigator.NavHook;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The registered navigation hooks, asked in the order they were registered. */
public class NavHookManager {
    private static final List<NavHook> HOOKS = new CopyOnWriteArrayList<>();

    public static void registerHook(NavHook hook) {
        if (hook != null && !HOOKS.contains(hook)) {
            HOOKS.add(hook);
        }
    }

    /** True when a hook consumed the navigation. */
    public static boolean dispatch(Context context, Intent intent, int requestCode) {
        for (NavHook hook : HOOKS) {
            if (hook.hook(context, intent, requestCode)) {
                return true;
            }
        }
        return false;
    }
}

package com.alibaba.doraemon.sp;

import android.content.Context;

/**
 * The preferences of a child process that must see what the main process writes: the file is
 * opened in multi-process mode, so Android reads it again from disk when another process has
 * changed it since.
 */
public class RemoteSharedPreferencesProxy extends SharedPreferencesWrapper {
    @SuppressWarnings("deprecation")
    public RemoteSharedPreferencesProxy(Context context, String name) {
        super(context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS));
    }
}

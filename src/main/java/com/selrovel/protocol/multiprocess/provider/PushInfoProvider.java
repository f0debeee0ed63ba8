/*
 * Answers only the "get_pid" call for the push process and returns that process's id under
 * "p_pid". Every other method is passed to the default `ContentProvider.call`. The data operations
 * throw. `initContentUri` builds the static authority and URI from the package name with the
 * ".push_process.info" suffix. It must run before `contentUri` is read.
 */
package com.selrovel.protocol.multiprocess.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.selrovel.protocol.android.log.TraceLogger;

public class PushInfoProvider extends ContentProvider {
    /**
     * Both fields stay null until `initContentUri` runs with a non-null context.
     */
    private static String authority;
    public static Uri contentUri;

    public static void initContentUri(Context context) {
        if (context == null) {
            return;
        }
        authority = context.getPackageName() + ".push_process.info";
        contentUri = Uri.parse("content://" + authority);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if ("get_pid".equals(method)) {
            TraceLogger.i("Call %s with arg: %s ", method, arg);
            Bundle result;
            // When the caller supplies extras, "p_pid" is written into that same Bundle, so the
            // reply carries the caller's keys plus the pid.
            if (extras != null) {
                result = extras;
            } else {
                result = new Bundle();
            }
            result.putString("p_pid", String.valueOf(android.os.Process.myPid()));
            return result;
        }
        // The default `ContentProvider.call` returns null, so unknown methods get no Bundle.
        return super.call(method, arg, extras);
    }
}

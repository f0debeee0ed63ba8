/*
 * Answers cross-process `call()` requests by method name, handing back data held in this process.
 * It can return the process id, the auth sync context, the auth headers and the main org id, or
 * pass a "receive_response" payload on to the registered `IpcClient`. `initContentUri` must run
 * with a non-null context before `contentUri` is read, because both static fields stay null until
 * then. Every other `ContentProvider` operation rejects its call, so all traffic goes through
 * `call()`.
 */
package com.selrovel.protocol.multiprocess.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.selrovel.protocol.android.log.TraceLogger;
import com.selrovel.protocol.ipc.IPCShareProxy;
import com.selrovel.protocol.multiprocess.IpcClient;
import com.selrovel.protocol.multiprocess.MultiProcessManager;
import com.selrovel.protocol.multiprocess.SerializableStringMap;

import java.util.Map;

public class MainInfoProvider extends ContentProvider {
    private static String authority;
    public static Uri contentUri;

    public static void initContentUri(Context context) {
        // A null context leaves both fields as they were, which is null if no earlier call
        // succeeded.
        if (context == null) {
            return;
        }
        authority = context.getPackageName() + ".main_process.info";
        contentUri = Uri.parse("content://" + authority);
    }

    @Override
    public boolean onCreate() {
        // Returning true marks the provider as loaded; nothing needs setting up because all work
        // happens in `call()`.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Query, insert, delete, update and type lookups are not served; each throws.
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
        // A null or empty method returns null, while any non-empty method, even an unknown one,
        // returns at least an empty Bundle.
        Bundle result = null;
        if (!TextUtils.isEmpty(method)) {
            result = new Bundle();
            if ("get_pid".equals(method)) {
                TraceLogger.i("Call %s with arg: %s ", method, arg);
                // The pid travels as a decimal string under "m_pid", not as an int.
                result.putString("m_pid", String.valueOf(android.os.Process.myPid()));
            } else if ("get_auth_context".equals(method)) {
                byte[] context = IPCShareProxy.getAuthSyncContext();
                // The key is left out when the context is null or empty, so callers must treat a
                // missing "auth_context" as no context.
                if (context != null && context.length > 0) {
                    result.putByteArray("auth_context", context);
                }
            } else if ("get_auth_headers".equals(method)) {
                Map<String, String> headers = IPCShareProxy.getAuthHeaders();
                if (headers != null && !headers.isEmpty()) {
                    // The map is wrapped so that it can be stored with `putSerializable`; an empty
                    // or null map leaves the key out.
                    result.putSerializable("auth_headers", new SerializableStringMap(headers));
                }
            } else if ("get_org_id".equals(method)) {
                // Unlike the other keys, "org_id" is always written, whatever value the proxy
                // returns.
                result.putLong("org_id", IPCShareProxy.getMainOrgId());
            } else if ("receive_response".equals(method)) {
                // Both a non-empty arg and extras are needed; the arg and extras go to `onReceive`
                // unchanged.
                if (!TextUtils.isEmpty(arg) && extras != null) {
                    try {
                        IpcClient client = MultiProcessManager.getInstance(getContext()).getCallback();
                        if (client != null) {
                            TraceLogger.i("%s msg %s ", method, arg);
                            client.onReceive(arg, extras);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }
}

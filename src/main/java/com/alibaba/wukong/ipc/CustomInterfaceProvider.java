/*
 * Exposes a host-supplied WKManager.CustomInterface to other processes through
 * ContentProvider.call. A caller sends a method name to the authority built by initUri, and the
 * provider answers with a Bundle holding the value under the key "res". The interface lives in a
 * static field set by setCustomInterface, so answers come only from the process hosting the
 * provider, and only after that setter has run there. Calls from another uid, or calls made while
 * the field is null, go to the base ContentProvider.call. The table operations are not supported
 * and throw.
 */
package com.alibaba.wukong.ipc;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;

import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.wukong.WKManager;
import com.selrovel.protocol.multiprocess.SerializableStringMap;
import com.alibaba.wukong.utils.Utils;

import java.util.Map;

public class CustomInterfaceProvider extends ContentProvider {

    /**
     * Null until initUri runs with a non-null context; callers need it to address this provider.
     */
    public static Uri customUri;

    public static WKManager.CustomInterface customInterface;

    /**
     * Nothing to set up here, because all state is static and arrives through initUri and
     * setCustomInterface.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    public static void initUri(Context context) {
        if (context == null) {
            return;
        }
        String packageName = context.getPackageName();
        String authority = packageName + ".custom.wk";
        customUri = Uri.parse("content://" + authority);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // For a call made inside the same process this is the process's own uid, not a remote
        // caller's.
        int uid = Binder.getCallingUid();
        if (uid != CommonUtils.getApplicationUid(getContext())) {
            // Calls from another application's uid get the default handling
            return super.call(method, arg, extras);
        }

        if (customInterface != null) {
            Bundle ret = new Bundle();

            // Switching on a null method name throws NullPointerException, while an unknown name
            // returns an empty Bundle instead of reaching super.call.
            switch (method) {
                case "getCustomUA":
                    ret.putString("res", customInterface.getCustomUA());
                    break;
                case "getCustomLocale":
                    ret.putString("res", customInterface.getCustomLocale());
                    break;
                case "getUserAgent":
                    ret.putString("res", customInterface.getUserAgent());
                    break;
                case "getAppKey":
                    ret.putString("res", customInterface.getAppKey());
                    break;
                case "getCustomCacheHeaders":
                    Map<String, String> customCacheHeaders = customInterface.getCustomCacheHeaders();
                    // The header map is wrapped so it travels as one Serializable value under
                    // "res".
                    ret.putSerializable("res", new SerializableStringMap(customCacheHeaders));
                    break;
                case "isBeta":
                    ret.putBoolean("res", customInterface.isBeta());
                    break;
                case "reportFlowAlarm":
                    if (extras != null) {
                        // The map arrives in extras under "res" as a SerializableStringMap. The reply's
                        // "res" is set to true only when the map was present; otherwise the Bundle
                        // comes back empty.
                        SerializableStringMap wrapper = (SerializableStringMap) extras.getSerializable("res");
                        if (wrapper != null) {
                            customInterface.reportFlowAlarm(wrapper.getMap());
                            ret.putBoolean("res", true);
                        }
                    }
                    break;
                case "getLowPowerMode":
                    ret.putInt("res", customInterface.getLowPowerMode());
                    break;
            }
            return ret;
        }

        // Reached when no interface has been set in this process.
        return super.call(method, arg, extras);
    }

    /**
     * Every table operation throws, so getType, query, insert, delete and update all fail if used.
     */
    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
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
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    /**
     * Replaces the interface for the whole process; passing null sends later calls back to
     * super.call.
     */
    public static void setCustomInterface(WKManager.CustomInterface ci) {
        customInterface = ci;
    }
}

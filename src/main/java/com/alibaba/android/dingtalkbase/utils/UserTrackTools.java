package com.alibaba.android.dingtalkbase.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alibaba.android.dingtalkbase.tools.BaseCoreAndTools;

/**
 * The install's channel id and test track id, as the build puts them in the application's
 * meta-data ("CHANNEL", "TRACK_ID"); an unset one reads as "".
 */
public class UserTrackTools {
    public static final String META_CHANNEL = "CHANNEL";
    public static final String META_TRACK_ID = "TRACK_ID";

    public static String getChannelId(Context context) {
        return getMetaData(context, META_CHANNEL);
    }

    /** The track id of an automated test install, such as "autokey007". */
    public static String getTrackId(Context context) {
        return getMetaData(context, META_TRACK_ID);
    }

    /** The ttid that requests name the client by: channel id "@rimet_android_" version name. */
    public static String getTtid(Context context) {
        return BaseCoreStringUtils.concatStrings(new String[]{getChannelId(context), "@rimet_android_",
                BaseCoreAndTools.getVersionName(context)});
    }

    private static String getMetaData(Context context, String key) {
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // aapt stores a numeric value such as 212200 as an integer.
            Object value = meta != null ? meta.get(key) : null;
            return value != null ? String.valueOf(value) : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

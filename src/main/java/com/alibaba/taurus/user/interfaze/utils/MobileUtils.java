package com.alibaba.taurus.user.interfaze.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Phone helpers: open the dialer with a number filled in. Nothing happens without an activity
 * or a number.
 */
public class MobileUtils {

    public static void callPhone(Activity activity, String phoneNumber) {
        if (activity == null || TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber.trim()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static void callTelephone(Activity activity, String telephoneNumber) {
        callPhone(activity, telephoneNumber);
    }
}

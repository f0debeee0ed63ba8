package com.alibaba.taurus.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.dinggov.util.AppInfoUtil;
import com.alibaba.dinggov.util.DeviceUtil;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.taurus.R;

/**
 * Screen set-up of the account and certificate pages, called before super.onCreate: a phone
 * keeps them upright, a pad may turn. Also the agreement links of the login
 * pages and the fixed-size tips those pages show.
 */
public class ScreenUtils {

    public static void adaptScreen(Activity activity) {
        activity.setRequestedOrientation(DeviceUtil.isPad(activity)
                ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void applyScreenConfig(Activity activity) {
        adaptScreen(activity);
    }

    public static void setupScreen(Activity activity) {
        adaptScreen(activity);
    }

    public static void setupWindow(Activity activity) {
        adaptScreen(activity);
    }

    /**
     * The privacy agreement as a link, or "" when no agreement is configured.
     */
    public static String getProtocolHtml(Context context) {
        return link(AppInfoUtil.getPrivacyAgreementUrl(), context.getString(R.string.account_login_privacy_agreement));
    }

    /**
     * The usage and privacy agreements as links on lines of their own, or "" when neither is
     * configured.
     */
    public static String getAgreementHtml(Context context) {
        String usage = link(FlavorConfigUtils.getString(R.string.usage_agreement_url), null);
        String privacy = getProtocolHtml(context);
        if (TextUtils.isEmpty(usage) || TextUtils.isEmpty(privacy)) {
            return usage + privacy;
        }
        return usage + "<br>" + privacy;
    }

    private static String link(String url, String text) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return "<a href=\"" + url + "\">" + TextUtils.htmlEncode(TextUtils.isEmpty(text) ? url : text) + "</a>";
    }

    public static void showToast(Context context, int widthDp, int heightDp, String message) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView view = new TextView(context);
        view.setWidth((int) (widthDp * density));
        view.setHeight((int) (heightDp * density));
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xCC000000);
        view.setTextColor(0xFFFFFFFF);
        view.setText(message);
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showSuccessTip(Context context, int widthDp, int heightDp, String message) {
        showToast(context, widthDp, heightDp, message);
    }

    public static void showFailure(Context context, int widthDp, int heightDp, String message) {
        showToast(context, widthDp, heightDp, message);
    }
}

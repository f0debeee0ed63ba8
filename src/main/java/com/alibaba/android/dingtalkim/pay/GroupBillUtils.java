package com.alibaba.android.dingtalkim.pay;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.wukong.im.Conversation;

/** Group bills (collecting money in a group). */
public class GroupBillUtils {

    /** The function config naming the group bill page that replaces the default entry flow. */
    public static final String CONFIG_GROUP_BILL_URL = "group_bill_url";

    /**
     * Opens the configured group bill page for the conversation (its id as "cid") and returns true;
     * false when no page is configured, so the caller goes its default way.
     */
    public static boolean checkAndNavigate(Activity activity, Conversation conversation) {
        if (activity == null || conversation == null) {
            return false;
        }
        String url = RealmInterface.getInterfaceImpl().getFunctionConfigString(CONFIG_GROUP_BILL_URL, "");
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", Uri.parse(url).buildUpon()
                .appendQueryParameter("cid", conversation.conversationId()).build().toString());
        MainModuleInterface.getInterfaceImpl().nav2WebViewPage(activity, bundle);
        return true;
    }
}

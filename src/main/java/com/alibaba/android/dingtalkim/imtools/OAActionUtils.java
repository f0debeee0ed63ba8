package com.alibaba.android.dingtalkim.imtools;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.dingtalk.oabase.models.MicroAPPObject;
import com.alibaba.wukong.im.Conversation;

/** Opens an organisation's micro app from a chat screen, telling it the conversation. */
public final class OAActionUtils {

    private OAActionUtils() {
    }

    /**
     * Opens the app's home page with the organisation (corpId when the app names one, else the
     * org id), the conversation id and where it was opened from added as query parameters.
     */
    public static void openMicroApp(Activity activity, Conversation conversation, String source, long orgId,
                                    MicroAPPObject app) {
        if (activity == null || app == null || TextUtils.isEmpty(app.homepage)) {
            return;
        }
        Uri.Builder builder = Uri.parse(app.homepage).buildUpon();
        builder.appendQueryParameter("corpId", TextUtils.isEmpty(app.corpId) ? String.valueOf(orgId) : app.corpId);
        if (conversation != null) {
            builder.appendQueryParameter("cid", conversation.conversationId());
        }
        if (!TextUtils.isEmpty(source)) {
            builder.appendQueryParameter("source", source);
        }
        DoraemonTools.getNavigator(activity).to(builder.build().toString());
    }
}

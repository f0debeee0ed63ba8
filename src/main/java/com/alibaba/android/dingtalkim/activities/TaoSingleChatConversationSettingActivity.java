/*
 * Adapts the one-to-one chat settings page so that its plugin menus can open the chat peer's
 * member profile. Each plugin context gets a click listener and is marked editable. The static
 * openMemberProfile looks up the current user's organizations and maps them to corp ids. It
 * chooses an endpoint by dev mode, builds a profile URL with the corp ids and the encoded peer id,
 * and opens it in the common web view.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkim.imtools.ContactIdHelper;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.plugininterface.ConversationPluginContext;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TaoSingleChatConversationSettingActivity extends SingleChatConversationSettingActivity {

    /**
     * Query parameter names used when building the member profile URL.
     */
    private static final String corpIdKey = "corpId";
    private static final String buyerIdKey = "buyerId";
    private static final String funcKey = "dd_func_wk";

    @Override
    protected void refreshPlugins() {
        // Only delegates to the parent, so plugin loading and caching behave the same as on the
        // base page.
        super.refreshPlugins();
    }

    @Override
    protected ConversationPluginContext createPluginContext() {
        // The parent fills in the conversation, config and flags; only the click action and
        // editability are added here.
        ConversationPluginContext context = super.createPluginContext();

        // The listener reads displayConversation when clicked, not when the context is built.
        context.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoraemonTools.getStatistics().ctrlClicked("retail_im_msglist_detail_set_profile");
                // Logs the click for statistics first, then opens the profile of the chat's peer.
                openMemberProfile(TaoSingleChatConversationSettingActivity.this, displayConversation.mConversation.getPeerId());
            }
        };
        // Marks the context as editable for every menu on this page.
        context.isEditable = true;
        return context;
    }

    public static void openMemberProfile(Context context, long memberId) {
        UserProfileObject currentUserProfileObject = ContactInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject();
        // Without a current user profile there are no organizations to map, so nothing is opened.
        if (currentUserProfileObject == null) {
            return;
        }
        List<Long> orgIdList = currentUserProfileObject.orgIdList;
        String corpIds = null;
        List<String> orgIds = new ArrayList<>();
        // Org ids that are null, or that map to an empty corp id, are skipped and not added to the
        // list.
        if (orgIdList != null && orgIdList.size() > 0) {
            for (Long orgId : orgIdList) {
                if (orgId != null) {
                    String tbOrgId = ConversationUtils.getCorpIdByOrgId(orgId.longValue());
                    if (!TextUtils.isEmpty(tbOrgId)) {
                        orgIds.add(tbOrgId);
                    }
                }
            }
        }
        if (orgIds.size() > 0) {
            // Arrays.toString wraps the ids in brackets, and the substring removes them; for
            // example, ["a","b"] becomes "[a, b]" and then "a, b". If no ids were found, corpIds
            // stays null.
            corpIds = Arrays.toString(orgIds.toArray());
            corpIds = corpIds.substring(1, corpIds.length() - 1);
        }
        String uri;
        // Dev mode 1 and 0 each pick their own endpoint, and any other value picks the third,
        // default endpoint.
        if (ContactInterface.getInterfaceImpl().getDevMode() == 1) {
            uri = "https://pre-ulifem.taobao.com/memberProfile";
        } else if (ContactInterface.getInterfaceImpl().getDevMode() == 0) {
            uri = "http://ulifem.daily.taobao.net/memberProfile";
        } else {
            uri = "https://ulifem.taobao.com/memberProfile";
        }

        Uri.Builder builder = Uri.parse(uri).buildUpon()
                .appendQueryParameter(corpIdKey, corpIds)
                .appendQueryParameter(buyerIdKey, ContactIdHelper.encodeUserId(memberId))
                .appendQueryParameter(funcKey, String.valueOf(true));

        Uri memberProfileUri = builder.build();
        Bundle bundle = new Bundle();
        bundle.putString("url", memberProfileUri.toString());


        // FLAG_ACTIVITY_NEW_TASK lets the web view start even when the given context is not an
        // Activity.
        LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(context, bundle, Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}

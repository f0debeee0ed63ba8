/*
 * Adds the add-new-member item to single chat settings. createView inflates the item once and
 * shows it only when the peer is not the current user and the intent allows it. It also preloads
 * both participants' profiles without a loading indicator. A click checks group-creation
 * permission, then loads the profiles with progress shown and opens the contact chooser with them.
 * memberProfiles is shared by both paths, so after a successful preload a click navigates without
 * another getUserProfileList call.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.activities.CreateConversationLogic;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.plugininterface.IMConversationSettingMenuPlugin;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.taurus.im.helper.ImInterceptHelper;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.user.interfaze.model.UserPermissionResult;

import java.util.ArrayList;
import java.util.List;

@RegisterPlugin(value = "im_conversationSetting_menu_add_new_member_plugin",
        cacheType = PluginCacheType.NO_CACHE,
        description = "单聊设置里面的加人菜单插件")
public class ConversationSettingMenuAddNewMemberPlugin extends IMConversationSettingMenuPlugin {

    private static final String activityIdentify = "IDENTIFIY_SINGLE_CHAT_CONVERSATION_SETTING";
    /**
     * Cache of the participants' profiles. Empty means not loaded yet, and only a successful
     * getUserProfileList reply fills it.
     */
    private final ArrayList<UserProfileObject> memberProfiles = new ArrayList<>();

    @Override
    public View createView() {
        // The view is built once per plugin instance, so later calls return it without redoing the
        // visibility check or the preload.
        if(view != null) {
            return view;
        }

        view = LayoutInflater.from(context.activity).inflate(R.layout.con_setting_menu_item_add_new_member_plugin, null);

        // When the peer uid from the conversation id equals the current uid, the item is hidden
        // whatever the intent extra says.
        if (ConversationUtils.getPeerUid(context.conversation.conversationId()) == UserEngineInterface.getInterfaceImpl().getCurrentUid()) {
            updateAddMemberVisibility(false);
        } else {
            updateAddMemberVisibility(true);
        }


        // Preloads with no callback and no progress, so a later click can reuse the cached list.
        loadMemberProfiles(null, false);

        view.setOnClickListener((v) ->{ onAddMemberClick(v);});
        return view;
    }

    private void onAddMemberClick(View v) {
        UserPermissionResult permission = ImInterceptHelper.INSTANCE.getCreateGroupPermission();
        // Without permission, only the permission's message is toasted; nothing is tracked or
        // loaded.
        if (permission.getResult()) {
            DoraemonTools.getStatisticsTracker().uploadClickPropsWithSpmD("Click_AddNewMember", this.createUtParams());
            // Navigation happens only inside the load callback, so a failed profile load opens no
            // chooser page.
            this.loadMemberProfiles(() ->{ navigateAfterLoad();}, true);
        } else {
            ToastUtil.showToast(context.activity, permission.getMsg());
        }

    }

    private void navigateAfterLoad() {
        this.navigateToAddMemberPage();
    }

    @Override
    public int getMenuId() {
        return R.layout.con_setting_menu_item_add_new_member_plugin;
    }

    private void updateAddMemberVisibility(boolean is1v1) {
        boolean bEnableAddMember = context.activity.getIntent().getBooleanExtra("intent_key_cs_show_add_member", true);
        // The intent extra defaults to true, so the item shows unless the caller passes false or
        // the peer is the current user.
        boolean bVisible = is1v1 && bEnableAddMember;
        view.setVisibility(bVisible ? View.VISIBLE : View.GONE);
    }

    private void loadMemberProfiles(final Runnable onLoaded, final boolean showLoading) {
        // With no conversation, the method returns without running onLoaded, so a click then does
        // nothing.
        if (context.conversation == null) {
            return;
        }

        // A non-empty cache skips the request and runs onLoaded at once, without showing progress.
        if (!memberProfiles.isEmpty()) {
            if (onLoaded != null) {
                onLoaded.run();
            }
            return;
        }

        // the single chat id is made of the uids of both sides, separated by ':'
        String[] conversationIds = context.conversation.conversationId().split(":");
        final ArrayList<Long> uidList = new ArrayList<>();

        // Each part is parsed and kept only if it is above zero and not already listed; e.g.
        // "100:200" yields [100, 200] and "100:100" yields [100].
        for (String conversationId : conversationIds) {
            long uid = ConvertVoUtil.parseLong(conversationId);
            if (uid > 0L && !uidList.contains(uid)) {
                uidList.add(uid);
            }
        }

        if (showLoading) {
            this.showProgress(0);
        }

        ApiEventListener getUserProfileListCallback = DoraemonTools.wrapCallback(new ApiEventListener() {
            @Override
            public void onDataReceived(Object o) {
                this.handleProfileList((List)o);
            }

            @Override
            public void onProgress(Object o, int progress) {
            }

            public void handleProfileList(List<UserProfileObject> userProfileObjects) {
                if (showLoading) {
                    ConversationSettingMenuAddNewMemberPlugin.this.hideProgress();
                }

                // Clearing first keeps the cache free of duplicates when the preload and a click's
                // load both complete.
                memberProfiles.clear();
                memberProfiles.addAll(userProfileObjects);
                if (onLoaded != null) {
                    onLoaded.run();
                }

            }

            @Override
            public void onException(String errorCode, String reason) {
                // On failure, progress is hidden and the error is logged, but onLoaded does not
                // run and the cache stays empty, so the next call retries.
                if (showLoading) {
                    ConversationSettingMenuAddNewMemberPlugin.this.hideProgress();
                }

                TraceUtils.logTraceError("im", null, StringUtils.concat(new String[]{"singlechat get userProfileList fail code:", errorCode, ", reason:", reason}));
            }
        }, ApiEventListener.class, this.context.activity);
        ContactInterface.getInterfaceImpl().getUserProfileList(uidList, getUserProfileListCallback);
    }

    private void navigateToAddMemberPage() {
        // The conversation is checked again here, and a missing one is logged instead of opening
        // the chooser.
        if (context.conversation == null) {
            TraceUtils.logTraceError("im", null, "DingtalkConversation or conversation is null, cannot navigatorToAddMemberPage");
            return;
        }

        Bundle extra = new Bundle();
        extra.putBoolean("hide_org_external", false);
        extra.putString("activity_identify", activityIdentify);
        // The cached participant profiles reach the chooser through CreateConversationLogic.
        extra.putSerializable("choose_people_from_contact_logic", new CreateConversationLogic(memberProfiles));
        extra.putString("im_navigator_from", "single_add_member");
        extra.putBoolean("show_local_contact", false);
        extra.putStringArray("intent_key_domain_enable_choose_group", new String[]{"dingding"});
        ContactInterface.getInterfaceImpl().navToChoosePage(context.activity
                , context.conversation.conversationId()
                , 0
                , ConversationUtils.getChooseLimit(context.conversation)
                , R.string.create_conversation_choose_limit
                , true, extra);
    }
}

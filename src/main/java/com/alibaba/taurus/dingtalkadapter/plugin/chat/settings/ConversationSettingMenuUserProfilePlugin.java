/*
 * Builds the peer's profile header in single chat settings: avatar, display name, an optional tag
 * from the intent, and the main organization path. createView inflates the header once, fills it
 * through refreshProfile, sends clicks to the peer's profile page and registers a conversation
 * listener. refreshProfile fetches the peer profile asynchronously, then looks up the department
 * through UserService. The listener reruns refreshProfile whenever this conversation's extension
 * changes, and onRefresh removes the listener again.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.settings;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.plugininterface.IMConversationSettingMenuPlugin;
import com.alibaba.android.dingtalkim.utils.name.ImUserShowUtils;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.ContactUtil;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.taurus.user.interfaze.service.UserService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationChangeListener;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.Collections;
import java.util.List;

@RegisterPlugin(value = "im_conversationSetting_menu_user_profile_plugin", cacheType = PluginCacheType.NO_CACHE, description = "单聊设置里面的头像插件")
public class ConversationSettingMenuUserProfilePlugin extends IMConversationSettingMenuPlugin {
    private AvatarImageView avatarView;
    private TextView nameView;
    private TextView tagView;
    private TextView depView;
    /**
     * Runs once for every entry in the changed list that matches this conversation's id. Each
     * match syncs the conversation held by the context before the profile is fetched again.
     */
    ConversationChangeListener conversationListener = new ConversationChangeListener() {
        @Override
        public void onExtensionChanged(List<Conversation> list) {
            super.onTopChanged(list);
            for (Conversation conversation : list){
                if(conversation.conversationId().equals(context.conversation.conversationId())){
                    context.conversation.sync();
                    refreshProfile();
                }
            }
        }
    };

    @Override
    public View createView() {
        // A cached view returns early, so the tag, the click listener and the conversation
        // listener are set up only when the view is first inflated.
        if (view != null) {
            return view;
        }
        view = LayoutInflater.from(context.activity).inflate(R.layout.con_setting_menu_item_user_profile_plugin, null);
        avatarView = (AvatarImageView) view.findViewById(R.id.tv_avatar_oto);
        nameView = (TextView) view.findViewById(R.id.tv_user_name);
        tagView = (TextView) view.findViewById(R.id.tv_user_tag);
        depView = (TextView) view.findViewById(R.id.tv_user_dep);
        String ext_label = context.activity.getIntent().getStringExtra("ext_label");

        // The tag row shows only for a non-empty ext_label extra; a missing or empty extra hides
        // it.
        if (!TextUtils.isEmpty(ext_label)) {
            tagView.setText(ext_label);
            tagView.setVisibility(View.VISIBLE);
        } else {
            tagView.setVisibility(View.GONE);
        }

        refreshProfile();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToUserProfile();
            }

        });
        // Registered after the subviews are bound, because a change event calls refreshProfile,
        // which writes to them.
        IMEngine.getIMService(ConversationService.class).addConversationChangeListener(conversationListener);
        return view;
    }

    @Override
    public int getMenuId() {
        return R.layout.con_setting_menu_item_user_profile_plugin;
    }

    protected void navigateToUserProfile() {
        // The peer uid comes from the conversation id; needsProfileFlag selects the
        // navToUserProfile call with the extra true argument.
        if (context.conversation == null) {
            return;
        }
        long uid = ConversationUtils.getPeerUid(context.conversation.conversationId());
        if (context.conversation != null && ConversationUtils.needsProfileFlag(context.conversation)) {
            ContactInterface.getInterfaceImpl().navToUserProfile(context.activity, uid, true);
        } else {
            ContactInterface.getInterfaceImpl().navToUserProfile(context.activity, uid);
        }

    }

    private void refreshProfile() {
        if (context.conversation == null) {
            return;
        }

        // The request is asynchronous, and the views are written only in the callback, which
        // DoraemonTools creates together with the activity.
        final long uid = ConversationUtils.getPeerUid(context.conversation.conversationId());
        ContactInterface.getInterfaceImpl().getUserProfile(uid,
                DoraemonTools.getCallbackFactory().newCallback(new ApiEventListener() {
            @Override
            public void onDataReceived(Object o) {
                this.showProfile((UserProfileObject)o);
            }

            @Override
            public void onProgress(Object o, int progress) {
            }

            public void showProfile(UserProfileObject object) {
                if (object != null) {
                    // getAlias is called on the profile before its alias field is read for the
                    // display name.
                    ContactInterface.getInterfaceImpl().getAlias(object);
                    // The name uses the single-chat scheme with an empty string argument, the
                    // alias and the real name.
                    String displayName = ImUserShowUtils.getDisplayName(DingtalkBaseConsts.NAME_SCHEME.CHAT_SINGLE, "", object.alias, object.realName);
                    avatarView.setAvatar(object.realName, object.avatarMediaId);
                    nameView.setText(displayName );
                    showUserDepartment(object.uid);
                }

            }

            @Override
            public void onException(String errorCode, String reason) {
                TraceUtils.logTraceError("im", null, StringUtils.concat(new String[]{"singlechat getHeader profile error s:", errorCode, " s1:", reason}));
                // On failure, the avatar falls back to the uid text with no media id, and the name
                // and department are blanked, clearing any text from an earlier load.
                avatarView.setAvatar(String.valueOf(uid), null);
                nameView.setText("");
                depView.setText("");
            }
        }, ApiEventListener.class, context.activity));
    }

    /**  展示用户部门 **/
    private void showUserDepartment(long uid) {
        // With no UserService, the department view is left as it was. Otherwise the first user
        // found for the uid supplies the main org path, and no match hides the view.
        UserService userService = BundlePlatform.getService(UserService.class);
        if (userService != null){
            List<User> users =  userService.getUsersByIds(Collections.singletonList(String.valueOf(uid)));
            if (!CollectionUtils.isEmpty(users)){
                depView.setText(String.valueOf(ContactUtil.getMainOrgPath(users.get(0))));
                depView.setVisibility(View.VISIBLE);
            }else {
                depView.setVisibility(View.GONE);
            }
        }
    }

    /**移除监听*/
    @Override
    public void onRefresh(){
        // After removal, the listener is added again only if createView inflates a new view,
        // because a cached view returns before registration.
        super.onRefresh();
        IMEngine.getIMService(ConversationService.class).removeConversationChangeListener(conversationListener);
    }
}

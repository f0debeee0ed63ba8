/*
 * Supplies the subtitle shown under a chat title. For a conversation of type 2 it only sets a
 * fixed text, and only when the conversation is an interconnect one. For any other type it takes
 * the peer uid. For a Tag12 conversation it fetches bot info for the subtitle; otherwise it uses
 * the user's main organization path. Users are first looked up with getUsersByIds; when that
 * returns nothing, a background thread calls listUsers and posts the result to the main looper
 * before calling the callback. No callback is made when no subtitle is found.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.subtitle;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.widgets.OneBoxView;
import com.alibaba.android.dingtalkim.base.model.BotModelObject;
import com.alibaba.android.dingtalkim.chat.bot.BotInfoFetcher;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.plugin.extension.IChatTitlePlugin;
import com.alibaba.android.dingtalkim.plugin.host.IChatSubTitleHost;
import com.alibaba.android.dingtalkui.utils.MainLooperHandler;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.taurus.framework.base.Response;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.ContactUtil;
import com.alibaba.taurus.im.utils.ConversationUtil;
import com.alibaba.taurus.im.utils.IMUtils;
import com.alibaba.taurus.user.interfaze.condition.UserListObtainCondition;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.taurus.user.interfaze.service.UserService;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.utils.ListUtils;

import java.util.Collections;
import java.util.List;

/**
 * 会话标题插件
 */
@RegisterPlugin("im_chat_title_plugin")
public class ChatTitlePlugin implements IChatTitlePlugin {

    /**
     * 获取副标题
     *
     * @param chatSubTitleHost 获取会话信息
     * @param callback 副标题回调
     */
    @Override
    public void updateSubTitle(IChatSubTitleHost chatSubTitleHost, Callback<OneBoxView.SubTextInfo> callback) {
        // Stays 0 for type 2, so once the interconnect subtitle is sent the targetId > 0 block
        // below is skipped and nothing else runs.
        long targetId = 0;
        if (chatSubTitleHost.getConversation().type() == 2) {
            OneBoxView.SubTextInfo subTextInfo = new OneBoxView.SubTextInfo();
            if (IMUtils.isInterconnectConversation(chatSubTitleHost.getConversation())) {
                subTextInfo.setText(DinggovAppContext.getApplication().getString(R.string.im_external_group_subtitle));
                callback.onSuccess(subTextInfo);
            } else {
                return;
            }
        } else {
            targetId = ConversationUtils.getPeerUid(chatSubTitleHost.getConversation().conversationId());
        }

        if (targetId > 0) {
            if (ConversationUtil.isTag12Conversation(chatSubTitleHost.getConversation())) {
                // The fetch receives the wrapped listener rather than the raw one. A null bot or
                // an empty subtitle produces no callback.
                BotInfoFetcher.InfoFetchListener listener = DoraemonTools.wrapListener(
                        new BotInfoFetcher.InfoFetchListener() {
                            @Override
                            public void onFetched(BotModelObject object) {
                                OneBoxView.SubTextInfo subTextInfo = new OneBoxView.SubTextInfo();
                                if (object != null && !TextUtils.isEmpty(BotInfoFetcher.getSubTitle(object))) {
                                    subTextInfo.setText(BotInfoFetcher.getSubTitle(object));
                                    callback.onSuccess(subTextInfo);
                                }
                            }
                        }, BotInfoFetcher.InfoFetchListener.class, chatSubTitleHost.getActivity());
                BotInfoFetcher.fetch(chatSubTitleHost.getActivity(), targetId, listener);
            } else {
                // When BundlePlatform returns no UserService, no subtitle is produced.
                UserService userService = BundlePlatform.getService(UserService.class);
                if (userService != null) {
                    List<User> userList = userService.getUsersByIds(Collections.singletonList(String.valueOf(targetId)));
                    OneBoxView.SubTextInfo subTextInfo = new OneBoxView.SubTextInfo();
                    if (!ListUtils.isEmpty(userList)) {
                        subTextInfo.setText(ContactUtil.getMainOrgPath(userList.get(0)));
                        callback.onSuccess(subTextInfo);
                    } else {
                        // Copied to a final local because the lambda cannot capture targetId,
                        // which is reassigned above.
                        long finalTargetId = targetId;
                        AndTools.createThread("ChatTitlePlugin-getSubTitle").start(()->{
                            loadUserSubtitle(userService, finalTargetId, subTextInfo, callback);
                        });
                    }
                }
            }
        }
    }

    private static void loadUserSubtitle(UserService userService, long targetId, OneBoxView.SubTextInfo subTextInfo, Callback<OneBoxView.SubTextInfo> callback){
        // Runs on the background thread started above. A null response or an empty user list ends
        // the lookup with no callback.
        Response<List<User>> response = userService.listUsers(new UserListObtainCondition.Builder().setUserIds(Collections.singletonList(String.valueOf(targetId))).build());

        if (null != response && !ListUtils.isEmpty(response.data)) {
            // The subtitle is set and the callback invoked on the main looper, not on the worker
            // thread.
            MainLooperHandler.getInstance().post(()-> setUserSubtitle(subTextInfo, response, callback));
        }
    }

    /**
     * Takes the first user of the list, which loadUserSubtitle has already checked is non-empty.
     */
    private static void setUserSubtitle(OneBoxView.SubTextInfo subTextInfo, Response<List<User>> response, Callback<OneBoxView.SubTextInfo> callback) {
        subTextInfo.setText(ContactUtil.getMainOrgPath(response.data.get(0)));
        callback.onSuccess(subTextInfo);
    }

}

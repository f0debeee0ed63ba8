/*
 * Refreshes one group entry of the search history by reloading its conversation through
 * IMConversationService and reporting back through HistoryUpdateCallback. update looks up the
 * stored GroupList by cid and rebuilds a GroupList from the returned conversation. A kicked-out or
 * disbanded group shows a toast and reports onNotExist; any other status reports onResult(true,
 * ...). A load error reports the stored value with exist false, and a missing service reports the
 * stored value as existing.
 */
package com.alibaba.taurus.components.history;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.im.base.IMConversationService;
import com.alibaba.taurus.im.base.callback.CallbackWrapper;
import com.alibaba.taurus.model.GroupList;
import com.alibaba.taurus.models.HistorySearchModel;
import com.alibaba.taurus.search.kit.R;
import com.alibaba.taurus.widget.highlight.PatternUtil;
import com.alibaba.wukong.im.Conversation;

import java.util.Collections;
import java.util.List;

/**
 * 群搜索历史最新数据获取
 */
public class GroupHistoryUpdate extends IHistoryUpdate<GroupList> {

    /**
     * 会话服务
     */
    private IMConversationService conversationService = null;


    public GroupHistoryUpdate(GroupList groupList) {
        super(groupList);
        // The service is fetched once, at construction, and may be null; update checks for that on
        // every call.
        conversationService = BundlePlatform.getService(IMConversationService.class);
    }

    @Override
    public void update(HistoryUpdateCallback callback) {
        // 未获取到IM会话服务
        if (conversationService == null) {
            // Without the IM service, the stored value is reported unchanged as existing, before
            // any lookup.
            callback.onResult(true, toSearchModel(value));
            return;
        }

        // 查询群
        final HistoryUpdateCallback update = callback;
        // Only the single stored cid is requested, so only the first conversation in the result is
        // used.
        conversationService.loadConversationsByIds(Collections.singletonList(value.cid), new CallbackWrapper() {
            @Override
            public void onSuccess(Object result) {
                handleConversations((List<Conversation>) result);
            }

            public void handleConversations(List<Conversation> conversations) {
                // A null or empty result returns without calling either callback method.
                if (conversations == null || conversations.size() <= 0) {
                    return;
                }
                Conversation conversation = conversations.get(0);

                // 转换对象
                GroupList groupList = new GroupList();
                groupList.cid = conversation.conversationId();
                groupList.title = conversation.title();
                groupList.icon = conversation.icon();
                groupList.member_count = conversation.totalMembers();

                // 判断是否离群
                if (conversation.status() == Conversation.ConversationStatus.KICKOUT ||
                        conversation.status() == Conversation.ConversationStatus.DISBAND) {
                    // 已离群
                    ToastUtil.show(DinggovAppContext.getApplication(), DinggovAppContext.getApplication().getString(R.string.search_group_not_exist));
                    update.onNotExist();
                } else {
                    // 未离群
                    update.onResult(true, toSearchModel(groupList));
                }
            }

            @Override
            public void onErrorDetail(String errorCode, String errorMessage) {
                // On a load error, the stored value is returned with exist false and its title
                // passed through PatternUtil.getRealTitle. The other paths use the title as it is.
                update.onResult(false, toHighlightedModel(value));
            }
        });
    }

    /**
     * 转成通用数据模型
     */
    private HistorySearchModel toSearchModel(GroupList groupList) {
        HistorySearchModel model = new HistorySearchModel(groupList.cid);
        model.setName(groupList.title);
        model.setAvatar(groupList.icon);
        // Avatar type 1 is used for groups; the organization entries use 2, 5 or 6, and the
        // contact entries use 0.
        model.setAvatarType(1);
        model.setPayload(JSON.toJSONString(groupList));

        return model;
    }

    /**
     * 转成被高亮化的数据模型
     */
    private HistorySearchModel toHighlightedModel(GroupList groupList) {
        HistorySearchModel model = new HistorySearchModel(groupList.cid);
        model.setName(PatternUtil.getRealTitle(groupList.title));
        model.setAvatar(groupList.icon);
        model.setAvatarType(1);
        model.setPayload(JSON.toJSONString(groupList));

        return model;
    }
}

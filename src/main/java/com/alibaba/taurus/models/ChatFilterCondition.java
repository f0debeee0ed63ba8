package com.alibaba.taurus.models;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.taurus.contactselect.models.ConversationSelectModel;
import com.alibaba.taurus.im.base.IMConversationService;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索聊天记录，模块筛选条件
 *
 */

public class ChatFilterCondition {

    public static final int DEFAULT_LIMIT = 4;

    public ArrayList<ConversationSelectModel> selectedModels = new ArrayList<>();

    public ArrayList<String> conversationIds = new ArrayList<>();

    public long lastUpdateTime = 0L;

    /**
     * Wall-clock milliseconds at construction.
     */
    public long createTime = System.currentTimeMillis();

    /**
     * Models without a conversation add an id built from their user, so the list can be shorter
     * than selectedModels only when the service is missing. A NumberFormatException from building the key is logged and that model is
     * skipped.
     */
    public List<String> getConversationIds(){
        ArrayList<String> cids = new ArrayList<>();

        for (ConversationSelectModel model : selectedModels) {
            if(model.conversation != null){
                cids.add(model.conversation.conversationId());
            }else {
                try {
                    IMConversationService service = BundlePlatform.getService(IMConversationService.class);
                    if (service != null) {
                        cids.add(service.buildConversationKey(LoginManager.getInstance().getAccessToken(), model.user.accountId));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        return cids;
    }

}

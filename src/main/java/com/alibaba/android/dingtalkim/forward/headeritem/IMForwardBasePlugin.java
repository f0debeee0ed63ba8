package com.alibaba.android.dingtalkim.forward.headeritem;

import com.alibaba.android.dingtalkim.base.view.MessageRecipientsView;
import com.alibaba.android.dingtalkim.forward.header.ForwardPluginContext;
import com.alibaba.android.dingtalkim.views.AdaptiveGridLayout;

import java.util.Set;

/**
 * The controller calls setHost and then init once per plugin. It calls buildItem each time the
 * header is shown, and a null result leaves the plugin out of the grid.
 */
public interface IMForwardBasePlugin {

    /**
     * 用转发页面的上下文初始化插件
     */
    void init(ForwardPluginContext context);

    /**
     * 跟通知方建立联系
     */
    void setHost(Host host);

    /**
     * 创建头部列表项，不需要显示时返回null
     */
    AdaptiveGridLayout.GridLayoutObject buildItem(boolean fromNtg);

    /**
     * 插件所在的宿主
     */
    interface Host {

        // 设置当前会话id
        void setConversationId(long conversationId);

        // 获取已选联系人的keys
        Set<String> getRecipientKeys();

        // 获取联系人列表view
        MessageRecipientsView getRecipientsView();

        // The seed that a newly opened chooser reports back with.
        void setMenuSeed(long menuSeed);

        // The group ids the forward page may choose from; empty allows all.
        Set<String> getEnableChooseGroupIds();
    }
}

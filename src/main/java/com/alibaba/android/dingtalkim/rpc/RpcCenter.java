package com.alibaba.android.dingtalkim.rpc;

import com.alibaba.android.dingtalkim.chat.imopen.api.BaseOpenApiImpl;
import com.alibaba.android.dingtalkim.chat.imopen.api.IBaseOpenApi;
import com.alibaba.android.dingtalkim.chat.paygroup.api.IPayGroupApi;
import com.alibaba.android.dingtalkim.chat.paygroup.api.PayGroupApiImpl;
import com.alibaba.android.dingtalkim.chat.theme.ChatThemeService;
import com.alibaba.android.dingtalkim.chat.theme.ChatThemeServiceImpl;
import com.alibaba.android.dingtalkim.chatcontext.ChatContextApi;
import com.alibaba.android.dingtalkim.chatcontext.ChatContextApiImpl;

/**
 * The chat screens' server APIs, one shared instance of each.
 */
public class RpcCenter {

    private static final RpcCenter instance = new RpcCenter();

    private final IBaseOpenApi baseOpenApi = new BaseOpenApiImpl();
    private final IPayGroupApi payGroupService = new PayGroupApiImpl();
    private final ConversationAPI conversationApi = new ConversationAPIImpl();
    private final ChatContextApi chatContextApi = new ChatContextApiImpl();
    private final ChatThemeService chatThemeService = new ChatThemeServiceImpl();
    private final ToolbarRpc toolbarRpc = new ToolbarRpc();
    private final IMServiceAPI imService = new IMServiceAPI();
    private final GroupTopicApi topicRpc = new GroupTopicApiImpl();
    private final MessageRpc messageRpc = new MessageRpc();
    private final GroupRpc groupRpc = new GroupRpc();
    private final ConversationRpc conversationRpc = new ConversationRpc();
    private final RobotRpc robotRpc = new RobotRpc();

    public static RpcCenter getInstance() {
        return instance;
    }

    public IBaseOpenApi getBaseOpenApi() {
        return baseOpenApi;
    }

    public IPayGroupApi getPayGroupService() {
        return payGroupService;
    }

    public ConversationAPI getConversationApi() {
        return conversationApi;
    }

    public ChatContextApi getChatContextApi() {
        return chatContextApi;
    }

    public ToolbarRpc getToolbarRpc() {
        return toolbarRpc;
    }

    public ChatThemeService getChatThemeService() {
        return chatThemeService;
    }

    public IMServiceAPI getImService() {
        return imService;
    }

    public GroupTopicApi getTopicRpc() {
        return topicRpc;
    }

    public MessageRpc getMessageRpc() {
        return messageRpc;
    }

    public GroupRpc getGroupRpc() {
        return groupRpc;
    }

    public ConversationRpc getConversationRpc() {
        return conversationRpc;
    }

    public RobotRpc getRobotRpc() {
        return robotRpc;
    }
}

package com.alibaba.android.dingtalkim.plugininterface;

import android.app.Activity;

import com.alibaba.android.dingtalkim.imtools.GroupAdminUtils;
import com.alibaba.android.dingtalkim.ut.IMUtUtils;
import com.alibaba.wukong.im.Conversation;

import java.util.HashMap;
import java.util.Map;

/**
 * group setting func plugin
 * must implement method :
 * <ul>
 *      <li>{@link #execute()}</li>
 *      <li>{@link #getOrder()}</li>
 *      <li>{@link #getTitleRes()}</li>
 * </ul>
 */
public abstract class IMConversationSettingFucPlugin {

    protected Activity activity;
    public Conversation conversation;
    public long conversationId;
    protected ConversationPluginContext context;
    protected IConversationSettingFucManager manager;

    /**
     * init
     * @param context
     * @param manager
     */
    public void init(ConversationPluginContext context, IConversationSettingFucManager manager) {
        // context must be non-null. Its activity, conversation and id are copied at this point, so
        // these fields do not follow later changes to the context. getContext still returns the
        // live context.
        this.activity = context.activity;
        this.conversation = context.conversation;
        this.conversationId = context.conversationId;
        this.context=context;
        this.manager = manager;
    }

    public ConversationPluginContext getContext() {
        return context;
    }

    /**
     * execute this plugin
     */
    public abstract void execute();

    /**
     * if return true , this feature is visible in conversation plugin.
     *
     */
    public abstract boolean isVisibleInMenu();


    /**
     * the orders number
     * @return order of this plugin in group setting func list
     */
    public abstract int getOrder();

    /**
     * the display text of this plugin
     * @return
     */
    public abstract int getTitleRes();

    /**
     * the icon  of this plugin
     * @return  the drawable res id.
     */
    public abstract int getIconRes();

    /**
     * the switch for this plugin
     * @return true if switch is on
     */
    public abstract boolean isSwitchOn();

    /**
     * Uses the conversation captured in init. A null props map is replaced by an empty one, so
     * is_group_manager is always present as "1" or "0".
     */
    protected Map<String,String> createUtParams() {
        Map<String, String> map = IMUtUtils.buildConversationProps(conversation);
        if (map == null) {
            map = new HashMap<>();
        }
        boolean admin = GroupAdminUtils.isGroupManager(conversation);
        map.put("is_group_manager", admin ? "1" : "0");
        return map;
    }
}

package com.alibaba.android.dingtalkim.plugin.extension;

import com.alibaba.android.dingtalk.plugin.IPlugin;
import com.alibaba.android.dingtalk.plugin.annotation.Plugin;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/**
 * Same string as PluginType.MSG_EXTENSION. Enabling is set per conversation, while every other
 * query takes a single message.
 */
@Plugin(type = "msg_extension")
public interface IMsgExtensionPlugin extends IPlugin {
    void setExtensionEnabled(Conversation conversation, boolean isExtensionEnabled);

    boolean isExtensionSupported(Message msg);

    void handleMessage(Message msg);

    int getExtensionType(Message msg);

    int getExtensionWeight(Message msg);

    /** The message's bubble background while pressed, or 0 for the default one. */
    int getPressedBubbleResource(Message msg);

    /** The message's bubble background at rest, or 0 for the default one. */
    int getNormalBubbleResource(Message msg);
}

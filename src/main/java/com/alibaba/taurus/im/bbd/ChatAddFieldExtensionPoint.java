/*
 * Registered as plugin "taurus_chat_add_field_extension_point", this FieldExtensionPoint pins its
 * container id to "im_conversation" and its slot id to "im_conversation_plus", with no other
 * state.
 */
package com.alibaba.taurus.im.bbd;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.taurus.extension.dynamic.field.FieldExtensionPoint;

@RegisterPlugin(value = "taurus_chat_add_field_extension_point")
public class ChatAddFieldExtensionPoint extends FieldExtensionPoint {
    @Override
    public String getContainerId() {
        return "im_conversation";
    }

    @Override
    public String getSlotId() {
        return "im_conversation_plus";
    }
}

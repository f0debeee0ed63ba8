/*
 * Reports a preview event when an image message is bound in the photo viewer. It passes the image
 * URL, message id, conversation id and sender id to ImageTool. createView returns null, so the
 * report in bind is its only action.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.photoui;

import android.content.Context;
import android.view.View;

import com.alibaba.android.dingtalk.photoui.plugin.AbstractPicViewPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.taurus.im.utils.ImageTool;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

@RegisterPlugin("im_chat_photo_preview_trace_plugin")
public class PhotoPicPreviewUIPlugin extends AbstractPicViewPlugin{
    private static final String logTag = "PhotoPicPreviewUIPlugin";

    @Override
    public void bind(PluginContext context){
        // A null context or message ends bind silently, and non-image messages are skipped, so
        // only image content is ever reported.
        if(context == null) {
            return;
        }
        Message message = context.message;
        if(message == null) {
            return;
        }
        if (message.messageContent() instanceof MessageContent.ImageContent){
            // An empty id is reported when the context carries no conversation.
            String conversationId = "";
            if (context.conversation != null) {
                conversationId = context.conversation.conversationId();
            }
            ImageTool.reportImagePreview(((MessageContent.ImageContent) message.messageContent()).url(),
                    message.messageId(),
                    conversationId,
                    message.senderId());

        }
    }

    @Override
    public View createView(Context context) {
        return null;
    }
}

package com.alibaba.android.dingtalkim.chat.msgpreview;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.wukong.im.Message;

/**
 * Messages in preview: the sender's media is still being transported, so the chat shows the
 * message before its content can be opened. Binding refreshes the state; a tap or long press tells
 * the user where the transport stands instead of opening the content or the menu.
 */
public final class MsgPreviewHelper {

    private MsgPreviewHelper() {
    }

    /** Asks the engine for the current preview state of a message still in preview. */
    public static void preload(Message message) {
        if (message != null && message.previewStatus() != null
                && message.previewStatus() != Message.MessagePreviewStatus.COMPLETE) {
            message.refreshPreviewStatus();
        }
    }

    /** Shows the preview state of the message: transporting, failed or cancelled. */
    public static void showPreview(Message message) {
        if (message == null || message.previewStatus() == null) {
            return;
        }
        switch (message.previewStatus()) {
            case CREATE:
            case LOADING:
                AndTools.showToast(R.string.dt_message_preview_status_transporting);
                break;
            case FAIL:
                AndTools.showToast(R.string.dt_message_preview_status_fail);
                break;
            case CANCEL:
                AndTools.showToast(R.string.dt_message_preview_status_cancel);
                break;
            default:
                break;
        }
    }
}

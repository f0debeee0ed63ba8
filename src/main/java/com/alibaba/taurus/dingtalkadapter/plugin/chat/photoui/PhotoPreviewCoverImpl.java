package com.alibaba.taurus.dingtalkadapter.plugin.chat.photoui;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.view.VirtualView;
import com.alibaba.taurus.im.utils.SecurityUtil;

/**
 * The watermark cover of the chat photo preview (the photo page's waterMark slot, beside
 * PhotoPicPreviewSavePlugin's pictureSave): shown when the security service allows the chat
 * watermark, as ChatWatermarkPlugin draws it on the chat page.
 */
@RegisterPlugin("im_chat_photo_water_mark")
public class PhotoPreviewCoverImpl implements VirtualView {

    @Override
    public Boolean getVisible() {
        return SecurityUtil.checkWaterMask("chat");
    }
}

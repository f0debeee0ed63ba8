/*
 * Registers a virtual view under the preview save plugin key whose getVisible always returns
 * false, so it always reports itself hidden.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.photoui;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.view.VirtualView;

@RegisterPlugin("photo_preview_pic_save_plugin")
public class PhotoPicPreviewSavePlugin implements VirtualView {


    @Override
    public Boolean getVisible() {
        return false;
    }
}

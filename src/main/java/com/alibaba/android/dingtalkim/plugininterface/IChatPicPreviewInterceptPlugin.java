/*
 * Declares a callback that lets a plugin intercept the preview of a chat image, given the message
 * and its PhotoObject.
 */
package com.alibaba.android.dingtalkim.plugininterface;

import com.alibaba.selrovel.photokit.browser.PhotoObject;
import com.alibaba.wukong.im.Message;

public interface IChatPicPreviewInterceptPlugin {

    /**
     * 拦截预览
     *
     * @param message
     * @param photoObject
     */
    public void interceptPreview(Message message, PhotoObject photoObject);
}

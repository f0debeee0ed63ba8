/*
 * Adjusts a chat image's preview before it is shown. When the preview option is on and the message
 * holds image content, it sets the photo's small URL from the message and picks a big URL. It then
 * tags whichever of the two is a valid path with an artifact request parameter. The only state is
 * the photo object passed in, which is changed in place. The two tagging helpers must run after
 * both URLs are set, because they test those URLs.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.photoui;

import com.alibaba.android.dingtalkbase.utils.FileUtil;
import com.alibaba.android.dingtalkim.plugininterface.IChatPicPreviewInterceptPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.selrovel.photokit.browser.PhotoObject;
import com.alibaba.taurus.im.utils.IMConfigUtil;
import com.alibaba.taurus.im.utils.ImageTool;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.HashMap;

@RegisterPlugin("chat_pic_preview_intercept_plugin")
public class PhotoPicPreviewInterceptPlugin  implements IChatPicPreviewInterceptPlugin {
    /**
     * Read once when the class loads and defaults to true, so a config change takes effect only in
     * a new process.
     */
    private static final boolean picPreviewOptEnabled = IMConfigUtil.getBooleanConfig("support_pic_preview_opt",true);
    @Override
    public void interceptPreview(final Message message, final PhotoObject photoObject) {
        if (!picPreviewOptEnabled) {
            return;
        }
        if (message.messageContent() instanceof MessageContent.ImageContent){
            boolean gifFlag = ((MessageContent.ImageContent) message.messageContent()).picType() == 1;
            photoObject.smallUrl = ImageTool.getImagePath(message);
            // The big URL falls back to the original url unless picType is 1 and the filename has
            // a listed extension; e.g. picType 1 with "a.png" reuses smallUrl instead.
            if (!gifFlag || !isSupportedImage((MessageContent.ImageContent) message.messageContent())){
                photoObject.bigUrl = photoObject.url;
            }else {
                photoObject.bigUrl = photoObject.smallUrl;
            }
            addSmallUrlArtifact(photoObject);
            addBigUrlArtifact(photoObject);


        }

    }
    private boolean isSupportedImage(MessageContent.ImageContent message) {
        // Matching is case-sensitive, so "photo.JPG" returns false.
        return message.filename().endsWith(".jpg")
                || message.filename().endsWith(".jpeg")
                || message.filename().endsWith(".webp")
                || message.filename().endsWith(".png");
    }
    private void addSmallUrlArtifact(PhotoObject photoObject){
        if(FileUtil.isValidPath(photoObject.smallUrl)){
            // The params map is created on first use as a copy of urlParams, so adding the
            // artifact key never changes urlParams itself.
            if(photoObject.smallUrlParams == null){
                photoObject.smallUrlParams = new HashMap<String,String>(photoObject.urlParams);
            }
            photoObject.smallUrlParams.put("artifact","REQUEST");
        }
    }
    private void addBigUrlArtifact(PhotoObject photoObject){
        if(FileUtil.isValidPath(photoObject.bigUrl)){
            if(photoObject.bigUrlParams == null){
                photoObject.bigUrlParams = new HashMap<String,String>(photoObject.urlParams);
            }
            photoObject.bigUrlParams.put("artifact","REQUEST");
        }
    }
}

/*
 * Extends the base save-to-phone menu plugin. The save item's menu list is built only when
 * document saving is allowed, and a click runs the parent's handling first and then two reports.
 * One report is a user-track event labeled with the save-to-gallery string. The other is an image
 * download record built from the media id in the photo URL and the message's ids. Both look up
 * UserTrackService and do nothing when it is absent.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.photoui;

import com.alibaba.android.dingtalk.photoui.moban.PicViewMenuContext;
import com.alibaba.android.dingtalk.photoui.moban.plugin.SaveToPhonePlugin;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkim.imtools.MediaIdUtils;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.taurus.cdocuments.api.CDocumentsInterfaceManager;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.im.utils.ImageTool;
import com.alibaba.taurus.user.interfaze.service.UserTrackService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: 保存图片插件
 */
@RegisterPlugin(value = "im_chat_taurus_photo_browser_save", cacheType = PluginCacheType.NO_CACHE)
public class PhotoSaveToPhonePlugin extends SaveToPhonePlugin {
    private static final String logTag = "PhotoSaveToPhonePlugin";

    @Override
    public List<MenuObject> createMenuItems(PicViewMenuContext context) {
        if (!CDocumentsInterfaceManager.isSaveToPhoneEnabled()) {
            // The parent's items are built only when saving is allowed; otherwise the menu list is
            // null.
            return null;
        } else {
            return super.createMenuItems(context);
        }
    }

    @Override
    public void onMenuClicked(MenuObject menu, PicViewMenuContext context){
        super.onMenuClicked(menu, context);

        // Both reports run after super.onMenuClicked, so they follow whatever the parent does for
        // the click.
        saveToAlbum(context);
        reportSaveOperatorLog(context);
    }

    /**
     * Only records a tracking event and writes no file. The cid and mid properties are added only
     * when the message has a conversation; otherwise the spm value is empty and no properties are
     * sent.
     */
    private void saveToAlbum(PicViewMenuContext context) {
        UserTrackService utService = BundlePlatform.getService(UserTrackService.class);
        if(utService!=null && context!=null){
            Map<String, String> properties = new HashMap<String,String>(4);
            String spmIn = "";
            if(context.message != null && context.message.conversation() !=null){
                spmIn = String.valueOf(context.message.messageId());
                properties.put("cid", context.message.conversation().conversationId());
                properties.put("mid", spmIn);
            }
            utService.trackEvent("ImgDownload", spmIn, DinggovAppContext.getApplication().getString(R.string.im_save_to_gallery),properties);
        }

    }

    private void reportSaveOperatorLog(PicViewMenuContext context){
        UserTrackService utService = BundlePlatform.getService(UserTrackService.class);
        if(context == null || utService == null){
            return;
        }
        try{
            // Any exception here, such as one from a null photo, is caught and logged, so it never
            // reaches onMenuClicked.
            String mediaId = MediaIdUtils.toMediaId(context.photo.url);
            // The ids stay 0 and the cid stays empty when the message or its conversation is
            // missing, and the download is still reported with those defaults.
            long messageId = 0;
            long senderId = 0;
            String conversationCid = "";
            if(context.message != null && context.message.conversation() != null){
                messageId = context.message.messageId();
                conversationCid = context.message.conversation().conversationId();
                senderId = context.message.senderId();
            }
            ImageTool.reportImageDownload(
                    mediaId,
                    messageId,
                    conversationCid,
                    senderId
            );
        }catch (Exception e){
            IMLogger.logException(logTag, "reportUserOperatorLogsToLogHub exception", e);
        }
    }
}

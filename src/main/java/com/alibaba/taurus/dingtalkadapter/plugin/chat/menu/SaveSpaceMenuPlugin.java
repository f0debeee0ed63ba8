/*
 * Adds a chat message menu entry, id 50, that saves a message's file, media or folder through the
 * disk service. buildMenu offers the entry only outside restricted conversations and only when
 * bindMessage accepts the message. createHandler returns a click handler that looks at the message
 * type again. For type 6002 it calls saveFolder with an "im" target built from the conversation.
 * For the other types it works out an EncryptMeta, a file name and size, and a source dentry, then
 * calls saveFile. The source is a BizSpaceDentry for 6003, or otherwise a FileServerSpaceDentry
 * keyed by the media id from getMediaId.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.menu;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkim.base.model.CustomFileDo;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.MediaIdUtils;
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.android.dingtalkim.utils.ChatMsgMenuContext;
import com.alibaba.android.dingtalkim.views.menu.MenuIcon;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.dinggov.util.UrlUtil;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.dingsecret.api.model.EncryptMeta;
import com.alibaba.taurus.dingtalkadapter.encrypt.MessageEncryptHelperV2;
import com.alibaba.taurus.disk.interfaze.DiskBizService;
import com.alibaba.taurus.disk.interfaze.DiskService;
import com.alibaba.taurus.disk.interfaze.model.BizSpaceDentry;
import com.alibaba.taurus.disk.interfaze.model.FileServerSpaceDentry;
import com.alibaba.taurus.disk.interfaze.model.SaveFileModel;
import com.alibaba.taurus.disk.interfaze.model.SaveFolderModel;
import com.alibaba.taurus.disk.interfaze.model.TaurusSpaceDentry;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.EncryptUtil;
import com.alibaba.taurus.im.utils.EncryptUtils;
import com.alibaba.taurus.im.utils.ExtensionUtil;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.im.utils.IMUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.selrovel.protocol.media.MediaIdManager;

import java.util.Map;

/**
 * 聊天消息菜单：存到空间
 */
@RegisterPlugin(value = "im_chat_menu_save_space_gb", description = "政务钉存到云盘")
public class SaveSpaceMenuPlugin extends BaseMenuPlugin {
    private static final String LOG_TAG = "SaveSpaceMenuPlugin";
    /**
     * Used by buildMenu, by sortIndexOf and by both id checks in createHandler and its handler, so
     * these must stay in step.
     */
    public static final int SAVE_SPACE_MENU_ID = 50;
    public static final String SAVE_TO_SPACE_DISK = "SAVE_TO_SPACE_DISK";

    @Override
    public MenuObject buildMenu(Activity activity, Conversation conversation, Message message) {
        // A null result means no entry is built for this message.
        if (ConversationUtils.isRestrictedConversation(conversation) || !bindMessage(message))
            return null;
        // The title joins two string resources with no separator between them. The 0 sits where
        // the other menu plugins pass a title resource id, and the sort index is looked up for id
        // 50.
        return new MenuObject(SAVE_SPACE_MENU_ID, 0, activity.getString(R.string.space_save_to_space)+ activity.getString(R.string.cspace_name), new MenuIcon(R.string.icon_addcspace), false, sortIndexOf(SAVE_SPACE_MENU_ID));
    }

    /**
     * Returns false when DiskBizService is missing or unavailable, and true for types 2, 103, 202
     * and 6000. Types 6002 and 6003 are accepted only when ExtensionUtil does not report the
     * message as deleted. Every other type returns false.
     */
    private boolean bindMessage(Message message) {
        DiskBizService service = BundlePlatform.getService(DiskBizService.class);
        if (service != null && service.isAvailable()) {
            int msgType = message.messageContent().type();
            switch (msgType) {
                case 2:
                case 103:
                case 202:
                case 6000: {
                    return true;
                }
                case 6002:
                case 6003: {
                    return !ExtensionUtil.isDeleted(message);
                }
            }
        }
        return false;
    }

    @Override
    public ChatMenuHandler createHandler(MenuObject menu) {
        // Only menu id 50 gets a handler; any other menu object gets null.
        return menu.id == SAVE_SPACE_MENU_ID
                ? new ChatMenuHandler() {

            @Override
            public void handle(Context context, Conversation conversation, Message message, long sceneType, ChatMsgMenuContext menuContext, MenuObject menuObject) {
                // The id is checked again, so the handler does nothing if it is called with
                // another menu object.
                if (menuObject.id != SAVE_SPACE_MENU_ID) {
                    return;
                }

                // Without a DiskService the click is dropped silently, with no toast.
                DiskService service = BundlePlatform.getService(DiskService.class);
                if (service == null) {
                    return;
                }

                MessageContent messageContent = message.messageContent();
                int messageType = messageContent.type();
                // Type 6002 saves a folder. The target is the "im" space of this conversation plus
                // the dentry id from the message extension. A null conversation is skipped
                // silently, and a null dentry id is only logged. Either way the handler returns
                // before any encryption work.
                if (messageType == 6002) {
                    if (conversation != null) {
                        String dentryId = ExtensionUtil.getDentryId(message);
                        if (dentryId != null) {
                            BizSpaceDentry source = BizSpaceDentry.asTarget("im", conversation.conversationId(), dentryId);
                            service.saveFolder(SaveFolderModel.Companion.create(source));
                        } else {
                            IMLogger.logError(LOG_TAG, "dentryId is null");
                        }
                    }
                    return;
                }

                // The EncryptMeta is resolved in this order: a JSON encrypt meta on the message;
                // then a GK method built from the cwk bytes; then the old method when
                // MessageEncryptHelperV2 reports open crypto; and last a no-encryption meta.
                String encryptMeta = EncryptUtils.getEncryptMetaValue(message);
                message.extension("open_crypto_version");
                EncryptMeta encrypt = null;
                if (!TextUtils.isEmpty(encryptMeta)) {
                    try {
                        // A parse failure is only logged and leaves encrypt null, which the check
                        // below turns into a toast.
                        encrypt = JSON.parseObject(encryptMeta, EncryptMeta.class);
                    } catch (Exception e) {
                        IMLogger.logException(LOG_TAG, "encryptMeta format error", e);
                    }
                } else {
                    byte[] cwkBytes = EncryptUtil.getCwkBytes(message);
                    if (cwkBytes != null) {
                        // This takes the conversation id from the message's own conversation, not
                        // from the conversation argument.
                        encrypt = EncryptMeta.buildGKMethod(message.conversation().conversationId(), cwkBytes);
                    } else {
                        // 兼容原有加密协议
                        if (MessageEncryptHelperV2.isOpenCrypto(message)) {
                            encrypt = EncryptMeta.buildOldMethod();
                        } else {
                            encrypt = EncryptMeta.buildNoEncryptMeta();
                        }
                    }
                }
                // A null meta, as after a failed parse, stops the save with the invalid meta info
                // toast.
                if (encrypt == null) {
                    ToastUtil.show(context, DinggovAppContext.getApplication().getString(R.string.im_invalid_meta_info));
                    return;
                }

                // For 6003, or when the content is not of the expected class, the name stays empty
                // and the size stays 0. These values are used only by the FileServerSpaceDentry
                // below.
                String fileName = "";
                long size = 0;
                if (6000 == messageContent.type()) {
                    Object object = DingtalkMessageUtils.parseCustomObject(message);
                    if (object instanceof CustomFileDo) {
                        CustomFileDo fileDo = (CustomFileDo) object;
                        fileName = fileDo.mFileName;
                        size = ConvertVoUtil.toLong(fileDo.mFileSize);
                    }
                } else if (messageContent.type() == 2) {
                    if (messageContent instanceof MessageContent.ImageContent) {
                        MessageContent.ImageContent imageContent = (MessageContent.ImageContent) messageContent;
                        fileName = imageContent.filename();
                        size = imageContent.size();
                        if (TextUtils.isEmpty(fileName)) {
                            String origin = AndTools.getFileNamePrefix();
                            // A missing name is built from a prefix, an underscore,
                            // System.nanoTime() and an extension. For example, if the prefix were
                            // "p", nanoTime 42 and the extension "png", the name would be
                            // p_42.png.
                            fileName = origin + "_" + System.nanoTime() + "." + IMUtils.getImageFileExtension(imageContent.fileType());
                        }
                    }
                } else if (messageContent.type() == 103 || messageContent.type() == 202) {
                    if (messageContent instanceof MessageContent.CommonVideoContent) {
                        MessageContent.CommonVideoContent content = (MessageContent.CommonVideoContent) messageContent;
                        fileName = content.fileName();
                        size = content.size();
                        if (TextUtils.isEmpty(fileName)) {
                            String origin = AndTools.getFileNamePrefix();
                            // This is the same fallback as for type 2, but the content's
                            // fileType() is used directly as the extension.
                            fileName = origin + "_" + System.nanoTime() + "." + content.fileType();
                        }
                    }
                }

                TaurusSpaceDentry space = null;
                // Type 6003 uses the dentry id from the message content as a BizSpaceDentry
                // source, and every other type needs a media id. Either id being empty aborts with
                // a toast showing a fixed English text.
                if (6003 == messageContent.type()) {
                    String dentryId = ExtensionUtil.getDentryIdFromContent(message);
                    if (TextUtils.isEmpty(dentryId)) {
                        ToastUtil.show(DinggovAppContext.getApplication(), "dentryId is null");
                        return;
                    }
                    space = BizSpaceDentry.asSource(dentryId);
                } else {
                    String mediaId = getMediaId(message);
                    if (TextUtils.isEmpty(mediaId)) {
                        ToastUtil.show(DinggovAppContext.getApplication(), "mediaId is null");
                        return;
                    }
                    // The source carries the name, size and EncryptMeta gathered above.
                    space = FileServerSpaceDentry.asSource(mediaId, fileName, size, encrypt);
                }

                // Every file path ends here, while the 6002 folder path has already returned after
                // saveFolder.
                SaveFileModel model = SaveFileModel.create(space);
                service.saveFile(model);
            }

        } : null;
    }

    /**
     * Picks a raw value by content class: the "f_mediaId" extension for custom content, the url
     * for image and video content, and null for any other class. A value MediaIdManager already
     * accepts as a media id is returned as is, and a URL is converted with MediaIdUtils.toMediaId.
     * Anything else is returned unchanged.
     */
    private String getMediaId(Message message) {
        String mediaId = null;
        MessageContent content = message.messageContent();
        if (content instanceof MessageContent.CustomMessageContent) {
            MessageContent.CustomMessageContent customMessageContent = (MessageContent.CustomMessageContent) content;
            Map<String, String> ext = customMessageContent.extension();
            // Missing or empty extensions and an empty f_mediaId both log and return null, so they
            // skip the conversion below.
            if (ext == null || ext.size() == 0) {
                IMLogger.logError(LOG_TAG, "message extension is empty!");
                return null;
            }
            mediaId = ext.get("f_mediaId");
            if (TextUtils.isEmpty(mediaId)) {
                IMLogger.logError(LOG_TAG, "message extension is empty!");
                return null;
            }
        } else if (content instanceof MessageContent.ImageContent) {
            MessageContent.ImageContent imageContent = (MessageContent.ImageContent) content;
            mediaId = imageContent.url();
        } else if (content instanceof MessageContent.VideoContent) {
            MessageContent.VideoContent videoContent = (MessageContent.VideoContent) content;
            mediaId = videoContent.url();
        }
        if (MediaIdManager.isMediaIdString(mediaId)) {
            return mediaId;
        } else {
            // A value that is neither a media id nor a URL falls through to the plain return.
            if (UrlUtil.isUrl(mediaId)) {
                return MediaIdUtils.toMediaId(mediaId);
            }
        }
        return mediaId;
    }

}

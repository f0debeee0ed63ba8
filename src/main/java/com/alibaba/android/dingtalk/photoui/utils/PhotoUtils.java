package com.alibaba.android.dingtalk.photoui.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.photoui.moban.PicViewMenuContext;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.MediaIdUtils;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.selrovel.photokit.browser.PhotoObject;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.selrovel.protocol.media.MediaId;

import java.io.File;

/**
 * What the photo viewer's menu plug-ins ask of the photo, its message and its space file. Message
 * rules are those of the chat module; the menu switches are read from the "general" config group and
 * count as on when missing.
 */
public final class PhotoUtils {
    /** A photo extension key that hides saving to the space, like the other "*_hide" keys. */
    static final String KEY_SPACE_SAVE_HIDE = "send_space_hide";
    /** The message extension key that names the marks container of a picture. */
    static final String KEY_TANGLE_MARKS = "tangle_cid";
    static final String DEFAULT_EXTENSION = "jpg";

    private PhotoUtils() {
    }

    // messages

    public static boolean isMessage(Object item) {
        return item instanceof Message;
    }

    public static boolean isSpaceMessage(Object item) {
        return item instanceof Message && MessageUtils.isSpaceMessage((Message) item);
    }

    public static boolean isSpaceItem(Object item) {
        return isSpaceMessage(item);
    }

    public static SpaceDo getSpaceDo(Message message) {
        return MessageUtils.getSpaceDo(message);
    }

    public static SpaceDo createSpaceDo(Message message) {
        return getSpaceDo(message);
    }

    public static boolean isImageMessage(Message message) {
        return MessageUtils.isImageMessage(message);
    }

    public static MessageContent.ImageContent getImageContent(Message message) {
        MessageContent content = message == null ? null : message.messageContent();
        return content instanceof MessageContent.ImageContent ? (MessageContent.ImageContent) content : null;
    }

    public static boolean isEncryptMessage(Message message) {
        return MessageUtils.isEncryptedMessage(message);
    }

    public static boolean isSecretMessage(Message message) {
        return MessageUtils.isProtectedMessage(message);
    }

    public static String getSingleChatConversationId(long uid, long otherUid) {
        return ConversationUtils.getSingleChatConversationId(uid, otherUid);
    }

    /** The picture has marks when its message names a marks container. */
    public static boolean hasTangleMarks(Message message) {
        return message != null && !TextUtils.isEmpty(message.extension(KEY_TANGLE_MARKS));
    }

    /** Marks may be added to a picture of an unlocked, non-private chat that is not encrypted. */
    public static boolean canMarkTogether(Message message, boolean isLocked, boolean isPrivate) {
        return message != null && !isLocked && !isPrivate && !isEncryptMessage(message) && !isSecretMessage(message);
    }

    // spaces and the viewer's context

    /** A file that only its owner may use takes no entries that copy it. */
    public static boolean isRestrictedSpace(SpaceDo space) {
        return MessageUtils.isSingleMemberPermit(space);
    }

    public static boolean isExcludedSpace(SpaceDo space) {
        return isRestrictedSpace(space) || (space != null && space.isEncrypt());
    }

    public static boolean isRestrictedContext(PicViewMenuContext context) {
        return context != null && context.sourceRealmContext;
    }

    public static boolean isExcludedItem(PicViewMenuContext context) {
        return context == null || context.isPrivate || isRestrictedContext(context);
    }

    // photos

    public static boolean isRestricted(PhotoObject photo) {
        return photo != null && photo.extension != null && photo.extension.containsKey(KEY_SPACE_SAVE_HIDE);
    }

    /** PhotoObject.type 2 is a video. */
    public static boolean isVideo(PhotoObject photo) {
        return photo != null && photo.type == 2;
    }

    public static boolean isMultiChoosePhoto(PhotoObject photo) {
        return photo != null && photo.extension != null && "1".equals(photo.extension.get("choose_mode"));
    }

    /** The local file of the photo: its original, else its url, when that is a file path. */
    public static String getFilePath(PhotoObject photo) {
        if (photo == null) {
            return null;
        }
        for (String url : new String[]{photo.originUrl, photo.url, photo.bigUrl}) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            String path = url.startsWith("file://") ? Uri.parse(url).getPath() : url;
            if (path != null && path.startsWith("/") && new File(path).exists()) {
                return path;
            }
        }
        return null;
    }

    /** Gives a path without an extension the one of the file name, else of the title, else jpg. */
    public static String buildFilePath(String filePath, String title, String fileName) {
        String extension = extensionOf(fileName);
        if (extension == null) {
            extension = extensionOf(title);
        }
        return filePath + "." + (extension == null ? DEFAULT_EXTENSION : extension);
    }

    private static String extensionOf(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 || dot == name.length() - 1 ? null : name.substring(dot + 1);
    }

    // media ids

    public static String extractMediaId(String url) {
        return MediaIdUtils.toMediaId(url);
    }

    public static MediaId parseMediaId(String text) {
        return MediaIdUtils.parseMediaId(text);
    }

    /** A media id becomes its http url; a url stays as it is. */
    public static String normalizeUrl(String url) {
        return MediaIdUtils.isMediaId(url) ? MediaIdUtils.toUrl(url) : url;
    }

    // switches

    private static boolean isSwitchOn(String key) {
        return GaeaConfigInterface.getInstance().getBooleanValue("general", key, true);
    }

    public static boolean isNewMenuStyle() {
        return isSwitchOn("photo_menu_new_style");
    }

    public static boolean isMenuV2Enabled() {
        return isSwitchOn("photo_menu_v2");
    }

    public static boolean shouldHideEmptyMenus() {
        return isSwitchOn("photo_menu_hide_empty");
    }

    public static boolean isLeakFixEnabled() {
        return isSwitchOn("photo_qrcode_leak_fix");
    }
}

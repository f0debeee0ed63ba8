/*
 * Builds GlobalTagEntityParam requests for tagging a user, a chat, one message or several selected
 * messages, and passes them to the GlobalTagInterface implementation, doing nothing when none is
 * registered. Message entity ids have the form messageId~conversationId, and each message also
 * gets a subtype string from getMessageSubType. canTagMessage decides which messages may be
 * tagged, and more content types are allowed only while IMGrayUtil's switch is on. getTags,
 * hasValidTag and joinTagNames fetch tag records by code and read the isValid and tagName fields
 * of the results. Two helpers show favorite result toasts.
 */
package com.alibaba.android.dingtalkim.globaltag;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDUpgradeDialog;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.android.dingtalkui.widget.toast.DtToastTool;
import com.alibaba.dingtalk.globaltag.base.GlobalTagInterface;
import com.alibaba.dingtalk.globaltag.base.model.GlobalTag;
import com.alibaba.dingtalk.globaltag.base.model.GlobalTagEntityParam;
import com.alibaba.dingtalk.globaltag.base.model.GlobalTagEntityTypeEnum;
import com.alibaba.dingtalk.globaltag.base.model.GlobalTagMsgSubTypeEnum;
import com.alibaba.dingtalk.globaltag.base.model.GlobalTagSourceEnum;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.utils.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlobalTagUtils {

    /**
     * Put between tag names by joinTagNames; its length is used to cut the trailing copy.
     */
    private static final String TAG_SEPARATOR = "; ";
    /**
     * Maps a message content type code to a subtype string. The keys are the same five codes
     * isTaggableContent accepts, and getMessageSubType reads the map only while the gray switch is
     * on.
     */
    private static Map<Integer, String> subTypeByCode = new HashMap<>();

    static {
        subTypeByCode.put(104, GlobalTagMsgSubTypeEnum.IM_GEO.getType());
        subTypeByCode.put(700, GlobalTagMsgSubTypeEnum.IM_GROUP_ANNOUNCE.getType());
        subTypeByCode.put(400, GlobalTagMsgSubTypeEnum.IM_MAIL.getType());
        subTypeByCode.put(1500, GlobalTagMsgSubTypeEnum.IM_CHAT_RECORD.getType());
        subTypeByCode.put(1600, GlobalTagMsgSubTypeEnum.IM_DING_CARD.getType());

    }

    /**
     * 调起添加用户标签页面
     *
     * @param activity context
     * @param uid      用户id
     */
    public static void addUserTag(Activity activity, long uid) {
        // The entity id is the uid as a decimal string, and the subtype is fixed to the chat list
        // source. There is no activity liveness check here, unlike the message variants.
        GlobalTagEntityParam param = new GlobalTagEntityParam.Builder()
                .setEntityType(GlobalTagEntityTypeEnum.User.getEntityType())
                .setEntityId(String.valueOf(uid))
                .setSubType(GlobalTagSourceEnum.IM_CHAT_LIST.getSource())
                .build();
        navToTagEntity(activity, param);
    }

    /**
     * 调起添加会话标签页面
     *
     * @param activity      context
     * @param conversationId 会话id
     * @param sourceEnum   二级渠道 @see GlobalTagSourceEnum
     */
    public static void addChatTag(Activity activity, String conversationId, GlobalTagSourceEnum sourceEnum) {
        // A null sourceEnum is sent as an empty string rather than null.
        GlobalTagEntityParam param = new GlobalTagEntityParam.Builder()
                .setEntityType(GlobalTagEntityTypeEnum.Chat.getEntityType())
                .setEntityId(conversationId)
                .setSubType(sourceEnum != null ? sourceEnum.getSource() : "")
                .build();
        navToTagEntity(activity, param);
    }

    /**
     * 调起添加消息标签页面
     *
     * @param activity context
     * @param message  消息
     */
    public static void addMessageTag(Activity activity, Message message) {
        // Returns without effect for a dead activity, a null message or a message without a
        // conversation, since the conversation id is part of the entity id.
        if (!AndTools.isActivityAlive(activity) || message == null || message.conversation() == null) {
            return;
        }
        // For example, message 123 in conversation "abc" gives the id "123~abc". The message's own
        // subtype goes into setSource, and the entry point goes into setSubType.
        GlobalTagEntityParam param = new GlobalTagEntityParam.Builder()
                .setEntityType(GlobalTagEntityTypeEnum.ChatMsg.getEntityType())
                .setEntityId(CommonUtils.getAppendString(message.messageId(), "~", message.conversation().conversationId()))
                .setSource(getMessageSubType(message))
                .setSubType(GlobalTagSourceEnum.IM_MSG_LIST.getSource())
                .build();
        navToTagEntity(activity, param);
    }

    /**
     * 调起多选添加标签页面
     *
     * @param activity context
     * @param messages 多选消息
     */
    public static void addMessagesTag(Activity activity, List<Message> messages) {
        if (!AndTools.isActivityAlive(activity) || ListUtils.isEmpty(messages)) {
            return;
        }

        DDStringBuilder entityIdBuilder = new DDStringBuilder();
        DDStringBuilder subTypeBuilder = new DDStringBuilder();
        int size = messages.size();
        for (int i = 0; i < size; i++) {
            Message message = messages.get(i);
            // Skipped messages add neither an id nor a subtype, so the two strings stay aligned
            // entry by entry.
            if (message == null || message.messageId() <= 0 || message.conversation() == null) {
                continue;
            }

            // A comma comes before every entry but the first, e.g. ids "1~a,2~b" with matching
            // subtypes. If every message is skipped, both strings are empty and navigation still
            // runs.
            if (entityIdBuilder.length() > 0) {
                entityIdBuilder.append(",");
                subTypeBuilder.append(",");
            }
            entityIdBuilder.append(message.messageId())
                    .append("~").append(message.conversation().conversationId());
            subTypeBuilder.append(getMessageSubType(message));
        }

        GlobalTagEntityParam param = new GlobalTagEntityParam.Builder()
                .setEntityType(GlobalTagEntityTypeEnum.ChatMsg.getEntityType())
                .setEntityId(entityIdBuilder.toString())
                .setSource(subTypeBuilder.toString())
                .setSubType(GlobalTagSourceEnum.IM_MSGLIST_SELECT.getSource())
                .build();
        navToTagEntity(activity, param);
    }

    /**
     * 消息是否可以打标
     *
     * @param toMulti 是否可以准入多选
     * @return 是否可以打标
     */
    public static boolean canTagMessage(Message message, boolean toMulti) {
        // The order of checks matters. Untaggable beats single-only, and single-tag-only messages
        // are allowed only outside multi-select; because that check comes first, they bypass the
        // exclusion check below.
        if (message == null) {
            return false;
        }

        if (message.messageId() <= 0) {
            return false;
        }

        if (MessageUtils.isUntaggableMessage(message)) {
            return false;
        }

        if (MessageUtils.isSingleTagOnlyMessage(message)) {
            return !toMulti;
        }

        if (MessageUtils.isTagExcludedMessage(message)) {
            return false;
        }

        // Anything not excluded above is allowed if it is one of the listed kinds or an extra kind
        // that isTaggableContent accepts.
        return MessageUtils.isTextMessage(message) ||
                MessageUtils.isReplyMessage(message) ||
                MessageUtils.isImageMessage(message) ||
                MessageUtils.isLinkMessage(message) ||
                MessageUtils.isVideoMessage(message) ||
                MessageUtils.isFileMessage(message) ||
                MessageUtils.isRichTextMessage(message) ||
                MessageUtils.isCardMessage(message) ||
                isTaggableContent(message);
    }

    /*
     * 灰度开启时，语音、名片及地理位置、群公告、邮件、聊天记录、DING 卡片类型的消息也可以打标。
     */
    private static boolean isTaggableContent(Message message) {
        // The extra kinds need both message content and the gray switch; otherwise the result is
        // false.
        if (message.messageContent() == null || !IMGrayUtil.isTagMoreMessageTypesEnabled()) {
            return false;
        }

        // The five numeric codes match the keys of subTypeByCode, so each accepted message gets a
        // mapped subtype.
        return MessageUtils.isAudioMessage(message) ||
               MessageUtils.isNameCardMessage(message) ||
               message.messageContent().type() == 104 ||
               message.messageContent().type() == 700 ||
               message.messageContent().type() == 400 ||
               message.messageContent().type() == 1500 ||
               message.messageContent().type() == 1600;
    }

    /**
     * 根据消息类型获取对应的消息子类型
     *
     * @param msg 消息对象，不能为null
     * @return 消息子类型的枚举值
     */
    private static String getMessageSubType(Message msg) {
        // The first match wins, in the same order as canTagMessage's list. The gray-only kinds are
        // checked only after all base kinds fail.
        if (MessageUtils.isTextMessage(msg)) {
            return GlobalTagMsgSubTypeEnum.IM_TEXT.getType();
        } else if (MessageUtils.isReplyMessage(msg)) {
            return GlobalTagMsgSubTypeEnum.IM_REPLY.getType();
        } else if (MessageUtils.isImageMessage(msg)) {
            return GlobalTagMsgSubTypeEnum.IM_IMAGE.getType();
        } else if (MessageUtils.isLinkMessage(msg)) {
            return GlobalTagMsgSubTypeEnum.IM_LINK.getType();
        } else if (MessageUtils.isVideoMessage(msg)) {
            return GlobalTagMsgSubTypeEnum.IM_VIDEO.getType();
        } else if (MessageUtils.isFileMessage(msg)) {
            return GlobalTagMsgSubTypeEnum.IM_FILE.getType();
        } else if (MessageUtils.isRichTextMessage(msg)) {
            return GlobalTagMsgSubTypeEnum.IM_RICH_TEXT.getType();
        } else if (MessageUtils.isCardMessage(msg)) {
            return GlobalTagMsgSubTypeEnum.IM_CARD.getType();
        }

        if (IMGrayUtil.isTagMoreMessageTypesEnabled()) {
            if (MessageUtils.isAudioMessage(msg)) {
                return GlobalTagMsgSubTypeEnum.IM_AUDIO.getType();
            } else if (MessageUtils.isNameCardMessage(msg)) {
                return GlobalTagMsgSubTypeEnum.IM_NAME_CARD.getType();
            }

            if (msg.messageContent() != null) {
                // Looks up the content type code; codes without an entry fall through to the
                // unknown subtype.
                String subType = subTypeByCode.get(msg.messageContent().type());
                if (subType != null) {
                    return subType;
                }
            }
        }

        // Reached for kinds canTagMessage rejects, or for gray-only kinds while the switch is off.
        return GlobalTagMsgSubTypeEnum.IM_UNKNOWN.getType();
    }

    /**
     * 跳转至对应实体
     *
     * @param activity context
     * @param params   接口参数
     */
    private static void navToTagEntity(Activity activity, GlobalTagEntityParam params) {
        // Returns without effect when no tag implementation is registered.
        if (params == null) {
            return;
        }
        GlobalTagInterface globalTagInterface = GlobalTagInterface.getInterfaceImpl();
        if (globalTagInterface == null) {
            return;
        }
        globalTagInterface.nav2TagEntity(activity, params);
    }

    /**
     * 获取标签列表
     *
     * @param tagCodes 标签 id 列表，不可为空
     * @param callback 回调
     */
    public static void getTags(List<String> tagCodes, Callback<List<GlobalTag>> callback) {
        // With a null callback nothing is requested. Empty codes and a missing interface are both
        // reported through onException with an empty error code.
        if (callback == null) {
            return;
        }

        if (ListUtils.isEmpty(tagCodes)) {
            callback.onException("", "param: tagCodes is null");
            return;
        }

        GlobalTagInterface globalTagInterface = GlobalTagInterface.getInterfaceImpl();
        if (globalTagInterface == null) {
            callback.onException("", "globalTagInterface is null");
            return;
        }

        globalTagInterface.getTags(tagCodes, callback);
    }

    /**
     * 判断回调回来的结果中是否有合法的 tag
     *
     * @param tags 回调回来的 global tag
     * @return true：有合法的 tag，否则没有
     */
    public static boolean hasValidTag(List<GlobalTag> tags) {
        // True as soon as one non-null tag is valid; a null or empty list gives false.
        if (ListUtils.isEmpty(tags)) {
            return false;
        }

        for (GlobalTag tag : tags) {
            if (tag != null && tag.isValid) {
                return true;
            }
        }

        return false;
    }

    /**
     * 把回调回来的 tag 名连接起来
     *
     * @param tags 回调回来的 tag
     * @return tag 名组成的字符串，使用 "; " 连接
     */
    public static String joinTagNames(List<GlobalTag> tags) {
        // Null input gives null, but a non-empty list with no valid named tag gives an empty
        // string.
        if (ListUtils.isEmpty(tags)) {
            return null;
        }

        DDStringBuilder builder = DDStringBuilderProxy.getDDStringBuilder();
        for (GlobalTag tag : tags) {
            if (tag == null || TextUtils.isEmpty(tag.tagName) || !tag.isValid) {
                continue;
            }
            builder.append(tag.tagName).append(TAG_SEPARATOR);
        }

        int length = builder.length();
        if (length > 0) {
            // Cuts the trailing separator: for tags "A" and "B", "A; B; " has length 6, and
            // delete(4, 6) leaves "A; B".
            builder.delete(length - TAG_SEPARATOR.length(), length);
        }

        return builder.toString();
    }

    /**
     * Shows the favorite-success string as a toast; the failure variant below differs only in its
     * string resource.
     */
    public static void showFavoriteSuccess(Context context) {
        DtToastTool.showToast(ContextUtils.getString(R.string.favorite_success), 0);
    }

    public static void showFavoriteFail() {
        DtToastTool.showToast(ContextUtils.getString(R.string.favorite_fail), 0);
    }

    private static final String FAVORITE_GUIDE_KEY = "preference_key_favorite_guide";

    private static boolean isFavoriteGuideShown() {
        return PreferenceUtils.getAppBoolean(FAVORITE_GUIDE_KEY, false);
    }

    private static void markFavoriteGuideShown() {
        PreferenceUtils.putAppBoolean(FAVORITE_GUIDE_KEY, true);
    }

    private static boolean showFavoriteGuide(Context context) {
        if (!(context instanceof Activity) || !AndTools.isActivityAlive((Activity) context)) {
            return false;
        }

        final DDUpgradeDialog dialog = new DDUpgradeDialog(context);
        List<Bundle> infos = new ArrayList<>();
        Bundle info = new Bundle();
        info.putInt("resource", R.drawable.im_favorite_guide);
        info.putString("title", ContextUtils.getString(R.string.favorite_success));
        info.putString("content", ContextUtils.getString(R.string.dt_im_favorite_guide_content));
        infos.add(info);

        dialog.setPages(infos);
        dialog.setConfirmButtonText(ContextUtils.getString(R.string.dt_common_i_know));
        dialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return true;
    }
}

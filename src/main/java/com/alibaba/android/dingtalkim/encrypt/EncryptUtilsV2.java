/*
 * Decides whether messages are encrypted and, for the ANHENG_APP_ID scheme, which org a message,
 * conversation, SpaceDo or CryptionDo belongs to and whether that org's box is usable. Each org-id
 * helper returns 0 when its source is not tied to that scheme. resolveFeatureState takes the first
 * non-null source in StateReqParams, turns its org id into NONE, AN_HEN_BOX_UNAVAILABLE or NORMAL
 * through EncryptBoxManager, and the four is...BoxUnavailable wrappers rely on it. Org join
 * results are memoized in one static cache shared by all callers.
 */
package com.alibaba.android.dingtalkim.encrypt;

import com.alibaba.android.dingtalkbase.cache.LimitedAgeLruCache;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkim.base.encrypt.EncryptFeatureState;
import com.alibaba.android.dingtalkim.base.encrypt.EncryptSelectionType;
import com.alibaba.android.dingtalkim.base.encrypt.StateReqParams;
import com.alibaba.android.dingtalkim.base.model.CryptionDo;
import com.alibaba.android.dingtalkim.encrypt.encryptbox.EncryptBoxManager;
import com.alibaba.android.dingtalkim.encrypt.encryptbox.object.EncryptBoxHistoryStatusObject;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.openencrypt.OpenEncryptPlugin;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 判断加密状态的工具方法
 */
public class EncryptUtilsV2 {
    /**
     * Memo for isOrgEncrypted keyed by org id, built with size 8 and an age of 10 * 1000 ms, so
     * both true and false answers are reused for a short while.
     */
    private static LimitedAgeLruCache<Long, Boolean> encryptStateCache = new LimitedAgeLruCache<Long, Boolean>(8, 10 * 1000L);

    /**
     * 根据单方案类型，判断消息是否为加密消息
     *
     * @param selectionType 指定方案类型
     * @param message       本地消息
     * @return true 被加密, false 未被加密
     */
    public static boolean  isEncryptedForType(EncryptSelectionType selectionType, Message message) {
        // A null type returns false before either scheme is checked.
        if (selectionType == null) return false;
        // Both checks run on every call, even when the selected type uses only one of them.
        boolean encryptedForAnHeng = isEncryptedMessage(message);
        boolean encryptedForOpen = OpenEncryptPlugin.getInstance().isEncryptedMessage(message);

        if (selectionType == EncryptSelectionType.OPEN_CRYPTO) {
            return encryptedForOpen;
        } else if (selectionType == EncryptSelectionType.AN_HEN_CRYPTO) {
            return encryptedForAnHeng;
        } else if (selectionType == EncryptSelectionType.ALL) {
            // ALL counts a message as encrypted when either scheme recognises it.
            return encryptedForOpen || encryptedForAnHeng;
        } else {
            return false;
        }
    }

    /**
     * 是否为安恒的加密消息
     */
    public static boolean isEncryptedMessage(Message msg) {
        boolean isEncrypted = false;
        // A null message or null content is never treated as encrypted.
        if (msg == null || msg.messageContent() == null) {
            return isEncrypted;
        }
        // 被盾加密普通文本消息的类型
        if (msg.messageType() == Message.MessageType.ENCRYPT &&
                msg.messageContent() instanceof MessageContent.TextContent &&
                msg.messageContent().type() == 1) {
            return true;
        }
        // 通过消息附带的 SpaceDo 判断
        SpaceDo spaceDo = MessageUtils.getSpaceDo(msg);
        // An encrypted SpaceDo counts only when its appId equals ANHENG_APP_ID; encrypted spaces
        // of other apps return false.
        if(spaceDo != null && spaceDo.isEncrypt()) {
            if (EncryptSdkFactory.ANHENG_APP_ID.equals(spaceDo.appId))
                isEncrypted = true;
        }
        return isEncrypted;
    }

    /**
     * ENCRYPT-type text messages with content type 1 carry the org id in the "oid" extension;
     * every other message uses its attached SpaceDo, so the result is 0 unless that space is
     * encrypted under ANHENG_APP_ID.
     */
    public static long getMessageOrgId(Message msg) {
        if (msg == null || msg.messageContent() == null) {
            return 0;
        }
        MessageContent messageContent = msg.messageContent();
        if (msg.messageType() == Message.MessageType.ENCRYPT &&
                messageContent instanceof MessageContent.TextContent &&
                messageContent.type() == 1) {
            return ConvertVoUtil.toLong(msg.extension("oid"));
        } else {
            SpaceDo spaceDo = MessageUtils.getSpaceDo(msg);
            return getSpaceOrgId(spaceDo);
        }
    }

    public static boolean isMessageOrgEncrypted(Message msg) {
        if (msg == null) return false;
        // A 0 org id makes isOrgEncrypted return false without a lookup.
        long oid = getMessageOrgId(msg);
        return isOrgEncrypted(oid);
    }

    /**
     * 根据灰度开关判断消息是否可见
     */
    public static boolean isMessageVisibleInGray(Message message) {
        // The visible switch must be on; then the message is visible unless the filter switch is
        // on and shouldFilter matches, e.g. visible on, filter on, shouldFilter true gives false.
        if (!IMGrayUtil.enableEncryptMessageVisible()) {
            return false;
        } else {
            return !IMGrayUtil.enableEncryptMessageFilter() || !MessageUtils.shouldFilter(message);
        }
    }

    /**
     * Org id 0 short-circuits to false and is never cached; on a cache miss the join state comes
     * from EncryptManager and is stored, whatever its value.
     */
    public static boolean isOrgEncrypted(long orgId) {
        if (orgId == 0) return false;
        Boolean isOrgEncrypted = encryptStateCache.get(orgId);
        if (isOrgEncrypted == null) {
            isOrgEncrypted = EncryptManager.getInstance().isOrgJoined(orgId);
            encryptStateCache.put(orgId, isOrgEncrypted);
        }
        return isOrgEncrypted;
    }

    public static long getConversationOrgId(Conversation conversation) {
        // Only a conversation that ConversationUtils treats as encrypted yields its org id; any
        // other gives 0.
        if (ConversationUtils.isEncryptConversation(conversation, false)) {
            return ConversationUtils.getOrgId(conversation);
        } else {
            return 0;
        }
    }

    public static long getSpaceOrgId(SpaceDo spaceDo) {
        if (spaceDo == null) return 0;
        // Needs both the encrypt flag and the ANHENG_APP_ID appId before the string orgId is
        // converted to a long.
        if (spaceDo.isEncrypt() && EncryptSdkFactory.ANHENG_APP_ID.equals(spaceDo.appId)) {// 是安恒服务的
            return ConvertVoUtil.toLong(spaceDo.orgId);
        } else {
            return 0;
        }
    }

    public static long getCryptionOrgId(CryptionDo cryption) {
        if (cryption == null) return 0;
        // Unlike a SpaceDo, a CryptionDo is matched on appId alone, with no encrypt flag checked.
        if (EncryptSdkFactory.ANHENG_APP_ID.equals(cryption.appId)) {// 是安恒服务的
            return cryption.orgId;
        } else {
            return 0;
        }
    }

    public static List<EncryptBoxHistoryStatusObject> getEncryptBoxHistory(Conversation conversation) {
        List<EncryptBoxHistoryStatusObject> historyList = null;
        // Returns null when the conversation is not encrypted-checked, so callers must tell null
        // apart from an empty history.
        if (EncryptManager.getInstance().isEncryptedChecked(conversation, false)) {
            long oid = ConversationUtils.getOrgId(conversation);
            historyList = EncryptBoxManager.INSTANCE.getHistoryStatusList(oid);
        }
        return historyList;
    }

    /**
     * Keeps history entries whose timestamp lies in the closed range, e.g. start=100,
     * endInclude=200 keeps 100 and 200 but drops 201; null conversation or null history gives
     * null, and null items are skipped.
     */
    public static List<EncryptBoxHistoryStatusObject> getEncryptBoxHistoryInRange(Conversation conversation, long start, long endInclude) {
        if (conversation == null) return null;
        List<EncryptBoxHistoryStatusObject> historyList = getEncryptBoxHistory(conversation);
        if (historyList == null) return null;
        List<EncryptBoxHistoryStatusObject> result = new ArrayList<>();
        for (EncryptBoxHistoryStatusObject item : historyList) {
            if (item == null) {
                continue;
            }
            long timestamp = item.timestampMills;
            if (timestamp >= start && timestamp <= endInclude) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * 会话是否已接入盾，并且盾不可用
     */
    public static boolean isConversationBoxUnavailable(Conversation conversation) {
        // Same pattern for all four sources: force the AN_HEN_CRYPTO type so only the box check
        // can mark the source unavailable.
        StateReqParams reqParams = StateReqParams.create(EncryptSelectionType.AN_HEN_CRYPTO, conversation);
        EncryptFeatureState state = resolveFeatureState(reqParams);
        return state == EncryptFeatureState.AN_HEN_BOX_UNAVAILABLE;
    }

    /**
     * 消息是否已属于接入盾，并且盾不可用
     */
    public static boolean isMessageBoxUnavailable(Message message) {
        StateReqParams reqParams = StateReqParams.create(EncryptSelectionType.AN_HEN_CRYPTO, message);
        EncryptFeatureState state = resolveFeatureState(reqParams);
        return state == EncryptFeatureState.AN_HEN_BOX_UNAVAILABLE;
    }

    /**
     * 文件是否已属于接入盾，并且盾不可用
     */
    public static boolean isSpaceBoxUnavailable(SpaceDo space) {
        StateReqParams reqParams = StateReqParams.create(EncryptSelectionType.AN_HEN_CRYPTO, space);
        EncryptFeatureState state = resolveFeatureState(reqParams);
        return state == EncryptFeatureState.AN_HEN_BOX_UNAVAILABLE;
    }

    /**
     * 密聊是否已接入盾，并且盾不可用
     */
    public static boolean isCryptionBoxUnavailable(CryptionDo cryption) {
        StateReqParams reqParams = StateReqParams.create(EncryptSelectionType.AN_HEN_CRYPTO, cryption);
        EncryptFeatureState state = resolveFeatureState(reqParams);
        return state == EncryptFeatureState.AN_HEN_BOX_UNAVAILABLE;
    }

    /**
     * 解析状态
     */
    public static EncryptFeatureState resolveFeatureState(StateReqParams reqParams) {
        // A null request resolves to NONE.
        if (reqParams == null) return EncryptFeatureState.NONE;
        /**
         * 开放加密方案始终返回正常状态
         */
        if (reqParams.selectionType == EncryptSelectionType.OPEN_CRYPTO) {
            // The open scheme needs no org or box lookup.
            return EncryptFeatureState.NORMAL;
        }

        long orgId = 0;
        // Precedence is message, then conversation, then space, then cryption; only the first
        // non-null source is used even if its org id comes out 0.
        if (reqParams.message != null) {
            orgId = getMessageOrgId(reqParams.message);
        } else if (reqParams.conversation != null) {
            orgId = getConversationOrgId(reqParams.conversation);
        } else if (reqParams.space != null) {
            orgId = getSpaceOrgId(reqParams.space);
        } else if (reqParams.cryption != null) {
            orgId = getCryptionOrgId(reqParams.cryption);
        }

        // 0 means the source is not under the ANHENG_APP_ID scheme, so no box state applies.
        if (orgId == 0) return EncryptFeatureState.NONE;
        // A known org whose box is reported unavailable is the only path to
        // AN_HEN_BOX_UNAVAILABLE.
        if (!EncryptBoxManager.INSTANCE.isBoxAvailable(orgId)) {
            return EncryptFeatureState.AN_HEN_BOX_UNAVAILABLE;
        }
        return EncryptFeatureState.NORMAL;
    }

    public static EncryptFeatureServiceImpl getFeatureService() {
        return EncryptFeatureServiceImpl.getInstance();
    }
}

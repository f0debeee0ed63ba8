/*
 * Defines the encryption queries the IM layer asks about spaces, conversations and messages, with
 * defaults that report nothing encrypted, nothing allowed and no tip. Subclasses override the
 * answers they support; each method stands alone, with no shared state or call order.
 */
package com.alibaba.android.dingtalkim.base.encrypt;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/**
 * 加密功能相关查询接口
 */
public abstract class BaseEncryptFeatureService {

    public boolean isSpaceEncrypted(SpaceDo spaceDo) {
        return false;
    }

    public boolean isConversationEncrypted(Conversation conversation) {
        return false;
    }

    public boolean isMessageEncrypted(Message message) {
        return false;
    }

    public boolean isEncryptAllowed(Conversation conversation) {
        return false;
    }

    public boolean isMessageDecryptable(Message message) {
        return false;
    }

    public boolean isMessageEditable(Message message) {
        return false;
    }

    public boolean isMessageUnsupported(Message message) {
        return false;
    }

    public String getEncryptTip(Message message) {
        return null;
    }

    /**
     * Returns null here, so callers need a fallback display type when no subclass overrides it.
     */
    public MsgDisplayType getMsgDisplayType(Message message, boolean showEncryptTip) {
        return null;
    }

    public boolean isMessageEncryptedByBox(Message message) {
        return false;
    }

    /** Whether the chat input hides its encryption placeholder for this conversation. */
    public boolean isEncryptHintHidden(Conversation conversation) {
        return false;
    }

    /**
     * Defaults to NORMAL, which EncryptFeatureState maps to a null tip, so no warning shows unless
     * a subclass reports another state.
     */
    public EncryptFeatureState getEncryptFeatureState(StateReqParams reqParams) {
        return EncryptFeatureState.NORMAL;
    }
}

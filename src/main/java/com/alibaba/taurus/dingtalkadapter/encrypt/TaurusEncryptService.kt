/*
 * Implements BaseEncryptFeatureService as a thin adapter. Each message, space and conversation
 * query is forwarded with its argument unchanged, null included, and the delegate's answer is
 * returned with no caching or post-processing. Callers therefore get exactly the behaviour of
 * whichever feature service EncryptUtilsV2 supplies at call time.
 */
package com.alibaba.taurus.dingtalkadapter.encrypt

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo
import com.alibaba.android.dingtalkim.base.encrypt.BaseEncryptFeatureService
import com.alibaba.android.dingtalkim.base.encrypt.EncryptFeatureState
import com.alibaba.android.dingtalkim.base.encrypt.StateReqParams
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType
import com.alibaba.android.dingtalkim.encrypt.EncryptUtilsV2
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.Message

/**
 * Every query goes to EncryptUtilsV2.getFeatureService(), which is looked up on each call
 * rather than held in a field. The one exception is isEncryptAllowed.
 */
class TaurusEncryptService: BaseEncryptFeatureService() {
    override fun isMessageEditable(message: Message?): Boolean {
        return EncryptUtilsV2.getFeatureService().isMessageEditable(message)
    }

    override fun isSpaceEncrypted(spaceDo: SpaceDo?): Boolean {
        return EncryptUtilsV2.getFeatureService().isSpaceEncrypted(spaceDo)
    }

    override fun isMessageEncryptedByBox(message: Message?): Boolean {
        return EncryptUtilsV2.getFeatureService().isMessageEncryptedByBox(message)
    }

    override fun isMessageDecryptable(message: Message?): Boolean {
        return EncryptUtilsV2.getFeatureService().isMessageDecryptable(message)
    }

    override fun getEncryptTip(message: Message?): String? {
        return EncryptUtilsV2.getFeatureService().getEncryptTip(message)
    }

    /**
     * followFeatureSwitch is passed through as it is. This class does no switch handling of its
     * own.
     */
    override fun getMsgDisplayType(
        message: Message?,
        followFeatureSwitch: Boolean
    ): MsgDisplayType? {
        return EncryptUtilsV2.getFeatureService().getMsgDisplayType(message, followFeatureSwitch)
    }

    override fun isMessageEncrypted(message: Message?): Boolean {
        return EncryptUtilsV2.getFeatureService().isMessageEncrypted(message)
    }

    override fun isConversationEncrypted(conversation: Conversation?): Boolean {
        return EncryptUtilsV2.getFeatureService().isConversationEncrypted(conversation)
    }

    override fun isMessageUnsupported(message: Message?): Boolean {
        return EncryptUtilsV2.getFeatureService().isMessageUnsupported(message)
    }

    override fun getEncryptFeatureState(params: StateReqParams?): EncryptFeatureState {
        return EncryptUtilsV2.getFeatureService().getEncryptFeatureState(params)
    }

    /**
     * The conversation argument, including null, is ignored, and the delegated service is never
     * consulted. Encryption is reported as allowed for every conversation.
     */
    override fun isEncryptAllowed(conversation: Conversation?): Boolean {
        return true
    }
}

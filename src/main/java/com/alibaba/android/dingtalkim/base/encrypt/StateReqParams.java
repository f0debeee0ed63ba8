package com.alibaba.android.dingtalkim.base.encrypt;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkim.base.model.CryptionDo;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/**
 * Immutable request carrying the selection type plus exactly one resource. Each create() factory sets
 * one resource and leaves the others null, so readers must null-check.
 */
public class StateReqParams {
    // 请求加密状态的类型
    public final EncryptSelectionType selectionType;
    // 消息资源
    public final Message message;
    // 会话资源
    public final Conversation conversation;
    // 空间资源
    public final SpaceDo space;
    // 文件加密信息
    public final CryptionDo cryption;

    /**
     * Leaves every field null, including selectionType.
     */
    private StateReqParams() {
        selectionType = null;
        space = null;
        message = null;
        conversation = null;
        cryption = null;
    }

    /**
     * Private, so instances come only from the typed create() factories.
     */
    private StateReqParams(EncryptSelectionType selectionType, Message message, Conversation conversation, SpaceDo space, CryptionDo fileCryption) {
        this.selectionType = selectionType;
        this.message = message;
        this.conversation = conversation;
        this.space = space;
        this.cryption = fileCryption;
    }

    /**
     * Overloads are picked by static argument type, so passing a bare null needs a cast to choose
     * one.
     */
    public static StateReqParams create(EncryptSelectionType encryptSelectionType, Message message) {
        return new StateReqParams(encryptSelectionType, message, null, null, null);
    }

    public static StateReqParams create(EncryptSelectionType encryptSelectionType, Conversation conversation) {
        return new StateReqParams(encryptSelectionType, null, conversation, null, null);
    }

    public static StateReqParams create(EncryptSelectionType encryptSelectionType, SpaceDo spaceDo) {
        return new StateReqParams(encryptSelectionType, null, null, spaceDo, null);
    }

    public static StateReqParams create(EncryptSelectionType encryptSelectionType, CryptionDo fileCryption) {
        return new StateReqParams(encryptSelectionType, null, null, null, fileCryption);
    }

}

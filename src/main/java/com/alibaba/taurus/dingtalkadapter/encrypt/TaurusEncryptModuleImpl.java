package com.alibaba.taurus.dingtalkadapter.encrypt;

import android.text.TextUtils;

import com.alibaba.android.encrypt.OpenEncryptModule;
import com.alibaba.android.encrypt.sdk.IEncryptSdk;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.dingsecret.api.DingsecretService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.Map;

/**
 * The shell's open-encryption module: it is on once EncryptPlugin has handed it the SDK and the
 * secret service (DingsecretService) is there; which conversations and messages are encrypted
 * follows MessageEncryptHelperV2's rules.
 */
public class TaurusEncryptModuleImpl extends OpenEncryptModule {
    private IEncryptSdk encryptSdk;

    @Override
    public void init(IEncryptSdk encryptSdk, boolean debug) {
        this.encryptSdk = encryptSdk;
    }

    @Override
    public IEncryptSdk getEncryptSdk() {
        return encryptSdk;
    }

    /** Loads the group keys of the conversations that come in from now on. */
    @Override
    public void initOpenEncrypt() {
        EncryptPlugin.registerConversationListener();
    }

    @Override
    public boolean isFeatureOpen() {
        return encryptSdk != null && BundlePlatform.getService(DingsecretService.class) != null;
    }

    /** The shell keeps no buffer of decrypted content. */
    @Override
    public boolean isDecryptBufferEnable() {
        return false;
    }

    @Override
    public boolean isEncryptConversation(Conversation conversation) {
        return conversation != null && MessageEncryptHelperV2.isEncryptionEnabled(conversation);
    }

    /** The id alone names no special conversation, so the feature switch decides. */
    @Override
    public boolean isEncryptConversation(long cid, String orgId) {
        return isFeatureOpen();
    }

    @Override
    public boolean isBelongOrg(Message message) {
        return MessageEncryptHelperV2.isOpenCrypto(message);
    }

    /** True once the text message is marked decrypted on this device. */
    @Override
    public boolean isTextMsgDecrypt(Message message) {
        Map<String, String> localExtras = message == null ? null : message.localExtras();
        return localExtras != null && TextUtils.equals(localExtras.get(MessageEncryptHelperV2.DECRYPT_FLAG_KEY),
                MessageEncryptHelperV2.VALUE_TRUE);
    }

    /** True while the text message holds ciphertext that can be decrypted. */
    @Override
    public boolean isTextMsgDecryptImpl(Message message) {
        return MessageEncryptHelperV2.isEncryptedTextMessage(message);
    }

    @Override
    public boolean isOpenEncryptMessageEnableToDisplay(Message message) {
        return !MessageEncryptHelperV2.isOpenCrypto(message) || isTextMsgDecrypt(message);
    }
}

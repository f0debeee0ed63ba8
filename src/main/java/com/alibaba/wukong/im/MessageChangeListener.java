package com.alibaba.wukong.im;

import java.util.List;

/**
 * Hears changes to messages' state. Each method does nothing here, so a listener overrides only
 * the changes it cares for.
 */
public abstract class MessageChangeListener {

    public void onRead(List<Long> messageIds) {
    }

    public void onAtVersionChange(long version) {
    }

    public void onAtListClearChange(long version) {
    }

    public void onVoiceTranslateEvent(Message message, VoiceTranslateData data) {
    }

    public void onSendStatusChanged(List<Message> messages) {
    }

    public void onUploadProgress(List<Message> messages) {
    }

    public void onRecallStatusChanged(List<Message> messages) {
    }

    public void onShieldStatusChanged(List<Message> messages) {
    }

    public void onReadStatusChanged(List<Message> messages) {
    }

    public void onReceiverMessageStatusChanged(List<Message> messages) {
    }

    public void onDecryptStatusChanged(List<Message> messages) {
    }

    public void onLocalExtensionChanged(List<Message> messages) {
    }

    public void onExtensionChanged(List<Message> messages) {
    }

    public void onMessageContentChanged(List<Message> messages) {
    }

    public void onPrivateTagChanged(List<Message> messages) {
    }

    public void onPrivateExtensionChanged(List<Message> messages) {
    }

    public void onAtStatusChanged(List<Message> messages) {
    }
}

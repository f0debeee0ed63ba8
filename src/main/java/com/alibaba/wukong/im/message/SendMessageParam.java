/*
 * Carries the options for sending one message, assembled through the nested Builder. A caller sets
 * any of nine values with chained setters and then calls build(), which copies each one into a
 * final field of a new SendMessageParam. The getters return those fields unchanged. Builder does
 * no validation, so every object field may be null, and both flags are false when never set.
 * Because values are copied at build time, later setter calls on the same Builder affect only
 * objects built afterwards.
 */
package com.alibaba.wukong.im.message;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.SendEmotionHandler;
import com.alibaba.wukong.im.SendNameAppender;
import com.alibaba.wukong.im.TextTranslate;
import com.alibaba.wukong.im.Uploader;
import com.alibaba.wukong.im.VideoCompress;
import com.alibaba.wukong.im.message.send.CustomSendMessageHandler;

import java.io.Serializable;

public class SendMessageParam implements Serializable {

    /**
     * Fixed stream version ID, so serialized instances stay readable as long as the class shape
     * stays compatible.
     */
    private static final long serialVersionUID = 1889346614672467305L;

    private final boolean mPassMode;
    private final boolean mUpdateIfExist;
    private final Conversation mConversation;
    private final SendNameAppender mSendNameAppender;
    private final SendEmotionHandler mSendEmotionHandler;
    private final TextTranslate mTextTranslate;
    private final VideoCompress mVideoCompress;
    private final Uploader mUploader;
    private final CustomSendMessageHandler mCustomSendMessageHandler;

    /**
     * Private, so build() is the only way to create an instance; each Builder field is read
     * exactly once here.
     */
    private SendMessageParam(Builder builder) {
        mPassMode = builder.passMode;
        mUpdateIfExist = builder.updateIfExist;
        mConversation = builder.conversation;
        mSendNameAppender = builder.sendNameAppender;
        mSendEmotionHandler = builder.sendEmotionHandler;
        mTextTranslate = builder.textTranslate;
        mVideoCompress = builder.videoCompress;
        mUploader = builder.uploader;
        mCustomSendMessageHandler = builder.customSendMessageHandler;
    }

    public boolean isPassMode() {
        return mPassMode;
    }

    public boolean isUpdateIfExist() {
        return mUpdateIfExist;
    }

    public Conversation getConversation() {
        return mConversation;
    }

    public SendNameAppender getSendNameAppender() {
        return mSendNameAppender;
    }

    public SendEmotionHandler getSendEmotionHandler() {
        return mSendEmotionHandler;
    }

    public TextTranslate getTextTranslate() {
        return mTextTranslate;
    }

    public VideoCompress getVideoCompress() {
        return mVideoCompress;
    }

    public Uploader getUploader() {
        return mUploader;
    }

    public CustomSendMessageHandler getCustomSendMessageHandler() {
        return mCustomSendMessageHandler;
    }

    /**
     * Mutable and unsynchronized; one Builder can produce several SendMessageParam objects, each a
     * snapshot of its state when build() ran.
     */
    public static final class Builder {

        private boolean passMode;
        private boolean updateIfExist;
        private Conversation conversation;
        private SendNameAppender sendNameAppender;
        private SendEmotionHandler sendEmotionHandler;
        private TextTranslate textTranslate;
        private VideoCompress videoCompress;
        private Uploader uploader;
        private CustomSendMessageHandler customSendMessageHandler;

        public Builder setPassMode(boolean passMode) {
            this.passMode = passMode;
            return this;
        }

        public Builder setUpdateIfExist(boolean updateIfExist) {
            this.updateIfExist = updateIfExist;
            return this;
        }

        public Builder setConversation(Conversation conversation) {
            this.conversation = conversation;
            return this;
        }

        public Builder setSendNameAppender(SendNameAppender sendNameAppender) {
            this.sendNameAppender = sendNameAppender;
            return this;
        }

        public Builder setSendEmotionHandler(SendEmotionHandler sendEmotionHandler) {
            this.sendEmotionHandler = sendEmotionHandler;
            return this;
        }

        public Builder setTextTranslate(TextTranslate textTranslate) {
            this.textTranslate = textTranslate;
            return this;
        }

        public Builder setVideoCompress(VideoCompress videoCompress) {
            this.videoCompress = videoCompress;
            return this;
        }

        public Builder setUploader(Uploader uploader) {
            this.uploader = uploader;
            return this;
        }

        public Builder setCustomSendMessageHandler(CustomSendMessageHandler customSendMessageHandler) {
            this.customSendMessageHandler = customSendMessageHandler;
            return this;
        }

        /**
         * Never returns null and never throws; a Builder with no setters called yields false flags
         * and null collaborators.
         */
        public SendMessageParam build() {
            return new SendMessageParam(this);
        }
    }
}

package com.alibaba.taurus.dingtalkadapter.encrypt;

import android.text.TextUtils;

import com.alibaba.android.ark.AIMMsgImageContent;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkim.imtools.MediaIdUtils;
import com.alibaba.android.encrypt.OpenEncryptModule;
import com.alibaba.android.encrypt.sdk.EncryptParams;
import com.alibaba.android.encrypt.sdk.EncryptSdkErrorEnum;
import com.alibaba.android.encrypt.sdk.EncryptSdkException;
import com.alibaba.android.encrypt.sdk.impl.EncryptParamsV2;
import com.alibaba.android.encrypt.sdk.impl.EncryptParamsV3;
import com.alibaba.dinggov.util.UrlUtil;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.impl.request.ModularOpenEncryptMediaHelper;
import com.alibaba.selrovel.photokit.utils.AndTools;
import com.alibaba.selrovel.photokit.utils.FileUtil;
import com.alibaba.taurus.dingsecret.api.model.EncryptMeta;
import com.alibaba.taurus.im.utils.EncryptUtil;
import com.alibaba.taurus.im.utils.EncryptUtils;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.EncryptHelper;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.adapter.message.content.ImageContentImpl;

import java.io.File;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class ModularEncryptHelper implements EncryptHelper {

    private static final String TAG = "ModularEncryptHelper";

    @Override
    public int encrypt(Message message) {
        return 1;
    }

    @Override
    public int decrypt(Message message) {
        if (message.messageContent() instanceof MessageContent.ImageContent) {
            // process image message
            final CountDownLatch latch = new CountDownLatch(1);
            final boolean[] success = new boolean [1];

            decryptImageAsync(message, new Callback<Message>() {
                @Override
                public void onSuccess(Message message) {
                    markDecryptSuccess(message);
                }

                @Override
                public void onException(String code, String reason) {
                    success[0] = false;
                    latch.countDown();
                }

                @Override
                public void onProgress(Message data, int progress) {
                    ignoreDecryptProgress(data, progress);
                }

                private void ignoreDecryptProgress(Message message, int progress) {
                    // do nothing
                }

                private void markDecryptSuccess(Message message) {
                    success[0] = true;
                    latch.countDown();
                }
            });
            try {
                latch.await();
            } catch (InterruptedException e) {
                IMLogger.logException(TAG, "decryptImageMessage: ", e);
                return 3;
            }
            if (success[0]) {
                return 1;
            }
            return 3;
        }

        return 1;
    }

    private void decryptImageAsync(final Message message, final Callback<Message> callback) {
        if (callback == null) {
            return;
        }

        AndTools.obtainThread(TAG, 2, Priority.NORMAL)
                .start(new Runnable() {
                    @Override
                    public void run() {
                        if (message == null) {
                            callback.onException("0", "message is null!");
                            return;
                        }

                        Conversation conversation = message.conversation();
                        if (conversation == null) {
                            callback.onException("0", "conversation is null!");
                            return;
                        }
                        MessageContent messageContent = message.messageContent();
                        if (!(messageContent instanceof MessageContent.ImageContent)) {
                            callback.onException("0", "messageContent is invalid!");
                            return;
                        }
                        if (messageContent.type() != 2) {
                            callback.onException("0", "messageContent type is invalid!");
                            return;
                        }
                        final MessageContent.ImageContent imageContent = (MessageContent.ImageContent) messageContent;
                        String url = imageContent.url();
                        if (UrlUtil.isRemoteUrl(url) || MediaIdUtils.isMediaId(url)) {
                            ModularOpenEncryptMediaHelper.downloadAndDecrypt(
                                    new ModularOpenEncryptMediaHelper.DecryptRequest(url, buildDecryptParams(message, conversation.conversationId())), "",
                                    new com.alibaba.android.encrypt.sdk.Callback<String>() {
                                        @Override
                                        public void onSuccess(String path) {
                                            onDecryptedFile(path);
                                        }

                                        void onDecryptedFile(String path) {
                                            if(TextUtils.isEmpty(path)){
                                                callback.onException("404", "");
                                                return;
                                            }
                                            File file = new File(path);
                                            if(!file.exists()){
                                                callback.onException("404", "");
                                                return;
                                            }
                                            AIMMsgImageContent mContent = ((ImageContentImpl) imageContent).getMContent();
                                            mContent.mediaId = null;
                                            mContent.thumbnailUrl = null;
                                            mContent.thumbnailUrl = null;
                                            mContent.uploadPath = null;
                                            mContent.originalUrl = null;
                                            mContent.localPath = file.getAbsolutePath();
                                            mContent.fileName = file.getName();
                                            mContent.mimeType = "image/jpg";
                                            clearEncryptExtensions(message);
                                            callback.onSuccess(message);
                                        }

                                        @Override
                                        public void onException(String code, String reason) {
                                            callback.onException(code, reason);
                                        }
                                    });
                        } else {
                            String tmp = decryptToFile(message, url, conversation.conversationId());
                            if (!TextUtils.isEmpty(tmp)) {
                                ((ImageContentImpl)imageContent).getMContent().localPath = tmp;
                                clearEncryptExtensions(message);
                                callback.onSuccess(message);
                            } else {
                                callback.onException("0", "decrypt failed!");
                            }
                        }
                    }
                });
    }

    private static void clearEncryptExtensions(Message message) {
        Map<String, String> extension = message.extension();
        if (extension != null) {
            extension.remove("open_crypto_cwk");
            extension.remove("resource");
        }
    }

    private File createCacheFile(String filename) {
        if (filename == null) {
            filename = com.alibaba.android.dingtalkbase.tools.AndTools.getFileNamePrefix()
                    + "_" + System.nanoTime();
        }

        File cacheDir = FileUtil.getCacheDir(DingtalkBase.getInstance().getApplication());
        return new File(cacheDir, filename);
    }

    /** The key of a message's media: its encrypt meta, else its content key (cwk), else the conversation's. */
    private static EncryptParams buildDecryptParams(Message message, String conversationId) {
        EncryptMeta meta = EncryptUtil.parseEncryptMeta(message);
        if (meta != null) {
            return new EncryptParamsV3(conversationId, meta);
        }
        byte[] key = EncryptUtil.getCwkBytes(message);
        if (key != null) {
            return new EncryptParamsV2(conversationId, key);
        }
        return new EncryptParams(0L, conversationId);
    }

    private String decryptToFile(Message message, String url, String conversationId) {
        File cacheFile = createCacheFile(null);
        EncryptParams params = buildDecryptParams(message, conversationId);
        String canonicalPath = cacheFile.getAbsolutePath();
        try {
            return OpenEncryptModule.getInstance().getEncryptSdk().decryptFile(params, url, canonicalPath) ? canonicalPath : null;
        } catch (EncryptSdkException e) {
            if (TextUtils.equals(e.getCode(), EncryptSdkErrorEnum.DECRYPT_FORMAT_INVALID.getCodeString())) {
                IMLogger.logError(TAG, "decryptFile(DECRYPT_FORMAT_INVALID) mid:" + message.messageId());
                return url;
            } else {
                return null;
            }
        }
    }
}

/*
 * Forwards a video message to another conversation and reports the result through a Callback.
 * decryptAndForward checks the input, then reads the message's content key with getOpenCryptoCwk.
 * With a key, it attaches the key to the message's extension map and forwards the original
 * message. Without one, it downloads and decrypts the video, then the cover picture, and sends a
 * fresh video message from the local files. Local failures are reported as code "1001"; download
 * and send failures pass their own codes through.
 */
package com.alibaba.taurus.im.message.forward;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.imtools.ChatMessageSender;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkim.utils.ImRequestUtils;
import com.alibaba.android.encrypt.media.OpenEncryptMediaHelper;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.Map;

class VideoMessageForwarder extends BaseMessageForwarder {

    /**
     * Hands the message and target conversation to BaseMessageForwarder.
     */
    public VideoMessageForwarder(Message message, Conversation toConversation) {
        super(message, toConversation);
    }

    @Override
    public void decryptAndForward(final Message originMsg, final Conversation toConversation, final Callback<Message> callback) {
        //目前只支持加密视频
        IMLogger.logError(TAG, " decryptAndForward start:" + callback);
        // With no callback there is nowhere to report a result, so nothing is done at all.
        if (callback == null) {
            return;
        }
        // The casts to CommonVideoContent in both paths depend on this instanceof check having
        // passed.
        if (originMsg == null || originMsg.messageContent() == null || toConversation == null
                || !(originMsg.messageContent() instanceof MessageContent.CommonVideoContent)) {
            callback.onException(String.valueOf(1001), "OpenEncryptVideoForward input null");
        } else {
            // An empty or null key selects the decrypt-and-resend path; any other value is
            // forwarded as is.
            String key = getOpenCryptoCwk(originMsg);
            if (TextUtils.isEmpty(key)) {
                //公共加密转发的加密的密钥丢失了，还是使用非加密转发兜底处理一下;只不过非加密转发前，我们需要先改成明文的消息
                decryptAndForwardVideo(originMsg, toConversation, callback);
            } else {
                forwardWithCryptoKey(key, originMsg, toConversation, callback);
            }
        }
    }

    private static final String TAG = "VideoMessageForwarder";

    /**
     * 先解密视频文件再转发
     */
    private void decryptAndForwardVideo(final Message originMsg, final Conversation toConversation, final Callback<Message> callback) {

        // The video is downloaded and decrypted first, then the cover. A cover failure still sends
        // the video without a cover, but a video failure ends the forward with the download error.
        final MessageContent.CommonVideoContent videoContent = (MessageContent.CommonVideoContent) originMsg.messageContent();
        final String url = videoContent.url();
        final String picUrl = videoContent.picUrl();
        String tmpName = videoContent.fileName();
        // With no file name, one is made from System.nanoTime, e.g. "123456789.mp4"; the cover
        // then becomes "123456789.mp4.png".
        if(TextUtils.isEmpty(tmpName)){
            tmpName = System.nanoTime() + ".mp4";
        }

        final String fileName = tmpName;

        // One map built from the message, its auth code and its extension is passed as both the
        // headers and the URL parameters.
        final Map<String, String> headers = ImRequestUtils.buildRequestHeaders(originMsg, videoContent.getAuthCode(), originMsg.extension());
        final Map<String, String> urlParams = headers;

        OpenEncryptMediaHelper.decryptDownloadWithOptions(url, headers,
                urlParams, fileName, null,
                new com.alibaba.android.encrypt.sdk.Callback() {
                    @Override
                    public void onSuccess(Object result) {
                        // On success the download result is the local path of the decrypted video,
                        // cast to String.
                        final String video_path = (String) result;
                        // A successful download that yields no path is still treated as a failure
                        // with code 1001.
                        if (TextUtils.isEmpty(video_path)) {
                            callback.onException(String.valueOf(1001), "OpenEncryptVideoForward decrypt video null");
                        } else {
                            final ChatMessageSender sender = new ChatMessageSender(toConversation);
                            final String picFileName = fileName + ".png";
                            OpenEncryptMediaHelper.decryptDownloadToPath(picUrl, picFileName, new com.alibaba.android.encrypt.sdk.Callback() {
                                @Override
                                public void onSuccess(Object result) {
                                    String pic_path = (String) result;
                                    sendVideo(sender, videoContent, video_path, pic_path, callback);
                                }

                                @Override
                                public void onException(String errCode, String errMessage) {
                                    //封面解密失败时，不带封面继续发送
                                    sendVideo(sender, videoContent, video_path, null, callback);
                                    // The trace is written after the video has been handed to the
                                    // sender, so it records the cover error without stopping the
                                    // send.
                                    IMTraceUtils.trace("OpenEncryptVideoForward", new String[]{"OpenEncryptVideoForward decrypt pic exception ", errCode, ", reason ", errMessage});
                                }
                            });
                        }
                    }

                    @Override
                    public void onException(String errorCode, String errorDetail) {
                        // The download library's own error code and detail are passed to the
                        // caller unchanged.
                        callback.onException(errorCode, errorDetail);
                        IMTraceUtils.trace("OpenEncryptVideoForward", new String[]{"OpenEncryptVideoForward decrypt exception ", errorCode, ", reason ", errorDetail});
                    }
                });
    }

    /**
     * Writes the key under "open_crypto_cwk" into the map that extension() returns on the original
     * message, then forwards that same message, so the key goes with the forwarded message.
     */
    private void forwardWithCryptoKey(final String cwk, final Message originMsg, final Conversation toConversation,
            final Callback<Message> callback) {
        //带上原消息的加密密钥直接转发
        final ChatMessageSender sender = new ChatMessageSender(toConversation);
        originMsg.extension().put("open_crypto_cwk", cwk);
        sendForwardedMessage(sender, originMsg, callback);
    }

    /**
     * 发送转发的视频
     */
    private void sendVideo(ChatMessageSender sender, MessageContent.CommonVideoContent videoContent,
            String filePath, String picPath, final Callback<Message> callback) {
        // The listener has to be set before sendVideo so the send result reaches the callback;
        // progress updates are ignored.
        sender.setSenderListener(new ChatMessageSender.ChatSenderListener() {
            @Override
            public void onSuccess(Message message) {
                callback.onSuccess(message);
            }

            @Override
            public void onProgress(Message message, int progress) {

            }

            @Override
            public void onFailed(Message message, String errCode, String errMsg) {
                callback.onException(errCode, errMsg);
            }
        });

        // Only VideoContent carries size, duration, width, height and bitrate. Any other
        // CommonVideoContent fails with 1001, even though the download has already succeeded.
        if (videoContent instanceof MessageContent.VideoContent) {
            MessageContent.VideoContent mc = (MessageContent.VideoContent) videoContent;
            // Duration is multiplied by 1000 before sending, e.g. 15 becomes 15000L.
            sender.sendVideo(filePath, mc.size(), mc.duration() * 1000L, mc.getWidth(), mc.getHeight(),
                    mc.bitrate(), picPath);
        } else {
            callback.onException(String.valueOf(1001), "OpenEncryptVideoForward unsupported video content");
        }
    }


    /**
     * 发送转发消息 ，视频类 重要信息都保存在下面extension中
     */
    private void sendForwardedMessage(ChatMessageSender sender, Message originMsg, final Callback<Message> callback) {
        final MessageContent.CommonVideoContent videoContent = (MessageContent.CommonVideoContent) originMsg.messageContent();
        sender.setSenderListener(new ChatMessageSender.ChatSenderListener() {
            @Override
            public void onSuccess(Message message) {
                callback.onSuccess(message);
            }

            @Override
            public void onProgress(Message message, int progress) {

            }

            @Override
            public void onFailed(Message message, String errCode, String errMsg) {
                callback.onException(errCode, errMsg);
            }
        });
        // Records the source conversation id under "resource"; originMsg.conversation() must be
        // non-null here.
        originMsg.extension().put("resource", originMsg.conversation().conversationId());
        sender.forwardMessage(originMsg, false);
    }
}

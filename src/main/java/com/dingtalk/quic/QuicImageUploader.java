/*
 * Uploads an image message's file over QUIC through QuicNative, and falls back to the normal
 * sending path when that fails. upload checks its inputs, builds a task from the file path, a MIME
 * type and the current user id, and hands it to QuicNative with a callback. On success the
 * callback writes the returned values into the message's media content, answers the listener and
 * switches UploaderSelectorHandler to QUIC. On failure, or if building the task throws before any
 * callback answered, fallBackToNormal reports an exception, switches the selector to the normal
 * protocol and resends the message.
 */
package com.dingtalk.quic;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.imtools.ChatMessageSender;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.selrovel.photokit.compress.CompressEvent;
import com.alibaba.selrovel.photokit.compress.CompressEventListener;
import com.alibaba.selrovel.photokit.compress.CompressEventType;
import com.alibaba.wukong.analytics.AnalyticsService;
import com.alibaba.wukong.analytics.WKAlarm;
import com.alibaba.wukong.im.MediaUploader;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.Uploader;
import com.alibaba.wukong.upload.UploadResponse;

import java.util.HashMap;

public class QuicImageUploader extends CompressEventListener implements MediaUploader {
    private static final String traceTag = "QuicImageUploader";
    private static final String alarmType = "QUIC";
    private static final int alarmErrorCode = 601;

    public QuicImageUploader() {
        super(CompressEventType.COMPLETED);
        this.addListenType(CompressEventType.FAIL);
    }

    @Override
    public void uploadMedia(Uploader.UploadParams params, Uploader.UploadListener<UploadResponse> listener) {

    }

    @Override
    public void upload(final Uploader.UploadParams params, final Uploader.UploadListener<MessageContent> listener) {
        // Invalid input returns at once, and so does a missing message, an empty path or null
        // content below: neither the listener nor fallBackToNormal is called, so the caller gets
        // no answer.
        if (params == null) {
            return;
        }
        String filePath = params.getFilePath();
        final Message message = params.getMessage();
        if (message == null || TextUtils.isEmpty(filePath) || message.messageContent() == null) {
            return;
        }
        // Set once a callback has answered, so a later throw does not answer or resend twice.
        final boolean[] answered = {false};
        try {
            QuicNative quicNative = new QuicNative();
            // The extension comes from the path's last segment, e.g. "/sdcard/a.png" gives "png"
            // and then "image/png"; a path with no known extension yields no MIME type and falls
            // back to image/jpeg.
            String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if(TextUtils.isEmpty(mimeType)){
                mimeType="image/jpeg";
            }
            // QuicTaskInfo is a non-static inner class, so it is created through the QuicNative
            // instance.
            QuicNative.QuicTaskInfo taskInfo = quicNative.new QuicTaskInfo();
            taskInfo.c = "IM";
            taskInfo.a = filePath;
            taskInfo.b = mimeType;
            // E.g. uid 12345 gives "12345@dingding".
            taskInfo.d = String.format("%d@dingding", UserEngineInterface.getInterfaceImpl().getCurrentUid());
            // When the native library is not loaded, QuicNative.upload calls onFailure at once on
            // this thread, so the fallback still runs.
            quicNative.upload(taskInfo, new QuicNative.OnProgressListener() {
                @Override
                public void onProgress(long progress, long total) {

                }

                @Override
                public void onSuccess(String fileId, String url) {
                    answered[0] = true;
                    TraceUtils.trace("im", traceTag, "quic suc");
                    // Both returned values are written into the content before the listener sees
                    // it; the selector switches to QUIC only after the listener returns.
                    MessageContent.MediaContent mediaContent = (MessageContent.MediaContent) message.messageContent();
                    mediaContent.setAuthUrl(url);
                    mediaContent.setUrl(fileId);
                    listener.onSuccess(mediaContent);
                    // Keeps later selectProtocol calls on QUIC, undoing an earlier fallback, as
                    // long as the config still allows QUIC.
                    UploaderSelectorHandler.getInstance().useQuicProtocol();
                }

                @Override
                public void onFailure(long code, String reason) {
                    answered[0] = true;
                    IMTraceUtils.trace(traceTag, new Object[]{"quic err,retry by lwp, code:", code
                            , ", reason:", reason});
                    // The fallback runs before the alarm is built, so the message is resent even
                    // if raising the alarm throws.
                    fallBackToNormal(message, listener);
                    //alarm
                    WKAlarm wkAlarm = new WKAlarm();
                    wkAlarm.attrs = new HashMap<>();
                    // The alarm's kind ("QUIC") names the module that raised it; WKAlarm.type holds a numeric code.
                    wkAlarm.module = alarmType;
                    wkAlarm.errorCode = alarmErrorCode;
                    // E.g. code 10000 with reason "load gaea quic library failure" gives "err
                    // 10000, msg load gaea quic library failure".
                    wkAlarm.errorMsg = String.format("err %d, msg %s", code, reason);
                    AnalyticsService.getInstance().alarm(wkAlarm);
                }
            });
        } catch (Throwable e) {
            // Any Throwable from building or starting the task lands here, including link errors
            // from native code; it falls back only if no callback has answered yet.
            TraceUtils.trace("im", traceTag, "quic load err");
            if (!answered[0]) {
                fallBackToNormal(message, listener);
            }
        }
    }

    /**
     * Fails the upload with code "-10000", then switches the selector to the normal protocol,
     * which also unregisters QuicManager's network listener, and resends the message. The selector
     * stays on the normal protocol until useQuicProtocol is called again.
     */
    private static void fallBackToNormal(Message message, Uploader.UploadListener<MessageContent> listener) {
        listener.onException("-10000", "QUIC_UPLOAD_FAILED");
        //标记使用原始上传方案
        UploaderSelectorHandler.getInstance().useNormalProtocol();
        //重新发一条原始的图片
        new ChatMessageSender(message.conversation()).resendMessage(message, false);
    }

    @Override
    public void exec(CompressEvent event) {

    }

}

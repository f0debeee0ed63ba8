/*
 * Uploads an image message's main file and its thumbnail in parallel and writes the resulting URLs
 * back before the chain continues. uploadSource turns each source into an Observable: an empty
 * source or a media ID resolves at once, and a local path is uploaded through UploadService by
 * doUpload. Observable.zip waits for both results. It requires a non-empty URL for the main file,
 * stores that URL as the content's mediaId and stores the second result as the thumbnail URL. Any
 * error ends in onFailure through reportUploadError.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.presend.image;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.imtools.MediaIdUtils;
import com.alibaba.taurus.chain.ChainCallback;
import com.alibaba.taurus.chain.INode;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.im.utils.ImageTool;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.adapter.MessageDelegate;
import com.alibaba.wukong.upload.UploadListener;
import com.alibaba.wukong.upload.UploadParams;
import com.alibaba.wukong.upload.UploadResponse;
import com.alibaba.wukong.upload.UploadService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.File;

public class UploadNode implements INode<Message, Message> {

    private static final String logTag = "UploadNode";

    @Override
    public void process(Message message,ChainCallback<Message> callback) {
        MessageDelegate delegate = (MessageDelegate) message;
        String src = delegate.getMAIMMessage().getContent().imageContent.uploadPath;
        // The code falls back to mediaId when uploadPath is empty or no file exists there.
        // uploadSource then resolves that media ID without any network upload.
        if (TextUtils.isEmpty(src) || !new File(src).exists()) {
            src = delegate.getMAIMMessage().getContent().imageContent.mediaId;
        }
        String thumbnailSrc = ImageTool.getImageThumbnailUrl(message);
        // zip pairs the main result (first) with the thumbnail result (second). An empty thumbnail
        // URL is stored as it is, but an empty main URL throws and turns the stream into an error.
        Observable.zip(uploadSource(src), uploadSource(thumbnailSrc), (uploadResponse, uploadResponse2) -> {
                    if (TextUtils.isEmpty(uploadResponse.getFileUrl())) {
                        throw new Exception("upload file failed!");
                    }
                    ((MessageDelegate)message).getMAIMMessage().getContent().imageContent.mediaId = uploadResponse.getFileUrl();
                    ImageTool.setImageThumbnailUrl(message, uploadResponse2.getFileUrl());
                    return message;
                })
                .onErrorReturn(throwable -> recoverMessage(message, throwable))
                .subscribe(callback::onSuccess, throwable -> reportUploadError(callback, throwable));

    }

    /**
     * Reports a fixed failure code and text whatever the throwable is.
     */
    private static void reportUploadError(ChainCallback callback, Throwable throwable) throws Exception {
        callback.onFailure("0","upload failed!");
    }

    /**
     * An empty source yields an empty UploadResponse, so a missing thumbnail gives an empty URL
     * rather than an error.
     */
    private Observable<UploadResponse> uploadSource(String source) {
        if (TextUtils.isEmpty(source)) {
            return Observable.just(new UploadResponse());
        }
        if (MediaIdUtils.isMediaId(source)) {
            UploadResponse response = new UploadResponse();
            response.setFileUrl(MediaIdUtils.toMediaId(source));
            return Observable.just(response);
        }
        UploadParams params = new UploadParams();
        params.setTag("im");
        params.setFilePath(source);
        // Observable.create defers doUpload, so the upload starts only when zip subscribes.
        return Observable.create(emitter -> doUpload(params, emitter));
    }

    private void doUpload(UploadParams params, ObservableEmitter emitter) throws Exception {
        UploadService.getInstance().doUploadFile(params, new UploadListener() {
            @Override
            public void onProgress(long current, long total, int progress) {
            }

            @Override
            public void onSuccess(Object result) {
                handleResponse((UploadResponse) result);
            }

            private void handleResponse(UploadResponse response) {
                emitter.onNext(response);
                emitter.onComplete();
            }

            // An upload failure emits an empty response instead of an error. For the main file,
            // this shows up as the empty-URL check in process, and for the thumbnail the failure
            // is tolerated.
            @Override
            public void onException(int code, String reason) {
                IMLogger.logError(logTag, "upload thumbnail failed:" + reason);
                emitter.onNext(new UploadResponse());
                emitter.onComplete();
            }
        });
    }

    private static Message recoverMessage(Message message, Throwable throwable) throws Exception {
        if (throwable instanceof Exception) {
            throw (Exception) throwable;
        }
        throw new Exception(throwable);
    }
}

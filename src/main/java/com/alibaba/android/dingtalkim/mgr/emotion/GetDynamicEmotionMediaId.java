/*
 * Uploader for dynamic emotion images: it asks the emotion RPC for media ids that match a file
 * path, then fills them into the message's image content. upload first checks its arguments, then
 * calls getDynamicEmotionMediaId with the file path. A usable reply has mediaId and authMediaId
 * written into the ImageContent, which is then passed to onSuccess on a new thread. Failures go to
 * onException.
 */
package com.alibaba.android.dingtalkim.mgr.emotion;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.models.DynamicEmotionObject;
import com.alibaba.android.dingtalkim.rpc.RpcCenter;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.Uploader;

public class GetDynamicEmotionMediaId implements Uploader {

    @Override
    public void upload(final UploadParams params,
                       final UploadListener<MessageContent> listener) {
        // Without a listener there is nowhere to report a result, so no request is made.
        if (listener == null) {
            return;
        }
        // The message must carry ImageContent because the reply is written into it; any failed
        // check is reported with code "404".
        if (params == null
                || TextUtils.isEmpty(params.getFilePath())
                || params.getMessage() == null
                || !(params.getMessage().messageContent() instanceof MessageContent.ImageContent)) {
            listener.onException("404", "param error");
            return;
        }
        RpcCenter.getInstance().getEmotionRpc().getDynamicEmotionMediaId(params.getFilePath(),
                new ApiEventListener() {
                    @Override
                    public void onException(String code, String msg) {
                        listener.onException(code, msg);
                    }

                    @Override
                    public void onDataReceived(Object object) {
                        handleEmotionObject((DynamicEmotionObject) object);
                    }

                    @Override
                    public void onProgress(Object object, int id) {
                    }

                    public void handleEmotionObject(final DynamicEmotionObject object) {
                        // A reply counts as usable if at least one of the two ids is present, so
                        // the other one may still be empty when set.
                        if (object == null || (TextUtils.isEmpty(object.mediaId) && TextUtils.isEmpty(object.authMediaId))) {
                            listener.onException("500", "upload response error error");
                            return;
                        }
                        // onSuccess is called from a newly started thread named DynamicEmotion.
                        AndTools.newThread("DynamicEmotion").start(new Runnable() {
                            @Override
                            public void run() {
                                MessageContent.ImageContent content = (MessageContent.ImageContent) params.getMessage().messageContent();
                                // The message's own content object is changed in place and then
                                // passed on, so the message itself carries the new urls as well.
                                content.setUrl(object.mediaId);
                                content.setAuthUrl(object.authMediaId);
                                listener.onSuccess(content);
                            }
                        });
                    }
                });
    }
}

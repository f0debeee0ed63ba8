/*
 * Re-uploads the media or file behind a single message so that a batch forward sends a fresh copy
 * built from new upload results. forwardContent picks one of three routes. Space-storage messages
 * are downloaded and uploaded again through downloadSource and uploadToSpace. ImageContent of type
 * 2 is uploaded through OpenEncryptMediaHelper and rebuilt as an image message. CommonVideoContent
 * of type 103 or 202 is uploaded in two chained steps, first the video and then its cover, before
 * rebuildVideoMessage assembles the new message. Every route carries the same ForwardSingleParams
 * and ends in complete or failWith on it.
 */
package com.alibaba.android.dingtalkim.imtools.forward.task;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.models.dos.DoUtils;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.imtools.AuthUrlUtil;
import com.alibaba.android.dingtalkim.imtools.CSpaceUtil;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.imtools.forward.params.ForwardParams;
import com.alibaba.android.dingtalkim.imtools.forward.params.ForwardSingleParams;
import com.alibaba.android.dingtalkim.models.VideoCache;
import com.alibaba.android.dingtalkim.utils.CSpaceParamUtil;
import com.alibaba.android.dingtalkim.utils.ImRequestUtils;
import com.alibaba.android.encrypt.media.OpenEncryptMediaHelper;
import com.alibaba.android.encrypt.sdk.Callback;
import com.alibaba.dingtalk.cspacebase.SpaceDownloadListener;
import com.alibaba.dingtalk.cspacebase.SpaceUploadListener;
import com.alibaba.dingtalk.cspacebase.constants.EnumCSpaceSourceOperate;
import com.alibaba.dingtalk.cspacebase.model.SpaceFileUploadParam;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.doraemon.impl.image.ImageCache;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.upload.UploadResponse;

import java.util.Map;

public class ForwardCombineOpenEncryptFileTask extends ForwardTask<Message> {
    private static final String TAG = "ForwardCombineEncryptFileTask";

    @Override
    public void forward(ForwardParams params) {
        // Null params are ignored without any complete or failWith call.
        if (params == null) { return; }

        // Non-batch forwards go straight to forwardDirect; only batch mode uploads the content
        // again.
        if (!params.isBatchMode()) {
            forwardDirect(params);
            return;
        }

        // Batch mode here handles exactly one message, so any other params type fails at once.
        if (!(params instanceof ForwardSingleParams)) {
            failWith(params, "Params must be ForwardSingleParams");
            return;
        }

        ForwardSingleParams singleParams = (ForwardSingleParams)params;
        forwardContent(singleParams);
    }

    private void forwardContent(final ForwardSingleParams params) {
        // Without a message or its content there is nothing to upload, and the method returns with
        // no callback to the task.
        if (params.message == null || params.message.messageContent() == null) {
            return;
        }

        final Message message = params.message;
        MessageContent content = message.messageContent();
        // The type code is read once and is also passed to the media uploader as the content type,
        // so images and videos are uploaded under their own codes.
        final int contentType = content.type();
        
        // The space-storage check comes first, so a space message takes the download path whatever
        // its content type is.
        if (MessageUtils.isCSpaceMessage(message)) {
            downloadSource(params);
        } else if (contentType == 2 && content instanceof MessageContent.ImageContent) {
            final MessageContent.ImageContent imageContent = (MessageContent.ImageContent) content;
            // The source image is fetched through an authorised URL built from the content and its
            // message. The auth code and the message extension become the request's auth
            // parameters below.
            String mediaUrl = AuthUrlUtil.buildAuthUrl(imageContent, message);
            String fileName = imageContent.filename();
            Callback<UploadResponse> uploadCallback = new Callback<UploadResponse>() {
                @Override
                public void onSuccess(UploadResponse o) {
                    handleUploadResponse(o);
                }

                void handleUploadResponse(UploadResponse uploadResponse) {
                    // The new image message points at the uploaded file and its thumbnail and
                    // keeps the source image's orientation.
                    String fileUrl = uploadResponse.getFileUrl();
                    String thumbUrl = uploadResponse.getThumbUrl();

                    // 构建Image消息
                    Message message = IMEngine.getIMService(MessageBuilder.class).buildImageMessage(fileUrl,
                            thumbUrl,
                            null,
                            0,
                            1,
                            imageContent.getOrientation(),
                            null,
                            null);
                    complete(params, message);
                }

                @Override
                public void onException(String code, String reason) {
                    String errorCode = String.valueOf(code);
                    failWith(params, errorCode, reason);
                    TraceUtils.logTraceError("im", TAG, StringUtils.joinStrings(TAG, "uploadImage failed, code=", errorCode, ", reason=", reason));
                }
            };
            // An ImageCache is given as the cache for the image upload, while the video route
            // below uses a VideoCache.
            ImageCache imageCache = new ImageCache();
            // The callback is wrapped with callbackFactory.newCallback and params.context before
            // OpenEncryptMediaHelper receives it. The source file name is passed along.
            OpenEncryptMediaHelper.uploadMediaPathWithOptions(mediaUrl, ImRequestUtils.buildAuthParams(message, imageContent.getAuthCode(), message.extension()), null, imageCache, contentType, fileName, params.conversation, callbackFactory.newCallback(uploadCallback, Callback.class, params.context));
        } else if ((contentType == 103 || contentType == 202) && content instanceof MessageContent.CommonVideoContent) {
            MessageContent.CommonVideoContent videoContent = (MessageContent.CommonVideoContent) content;
            // The video URL and the cover URL are both authorised from this message. Both uploads
            // use auth parameters built from the same message, auth code and extension.
            String mediaUrl = AuthUrlUtil.buildAuthUrl((MessageContent.MediaContent) videoContent, message);
            Map<String, String> authParams = ImRequestUtils.buildAuthParams(message, videoContent.getAuthCode(), message.extension());

            // The cover URL and its auth parameters are captured as finals because they are used
            // only later, for the second upload inside the first upload's success callback.
            final String coverMediaUrl = AuthUrlUtil.buildVideoCoverAuthUrl(videoContent, message);
            final Map<String, String> coverAuthParams = ImRequestUtils.buildAuthParams(message, videoContent.getAuthCode(), message.extension());

            String fileName = videoContent.fileName();
            Callback<UploadResponse> uploadCallback1 = new Callback<UploadResponse>() {
                @Override
                public void onSuccess(UploadResponse o) {
                    handleUploadResponse(o);
                }

                void handleUploadResponse(UploadResponse uploadResponse) {
                    final String thumbMediaId = uploadResponse.getThumbUrl();
                    final String videoMediaId = uploadResponse.getFileUrl();
                    // The first upload fails the task when the video URL is empty, whatever the
                    // thumbnail URL is. Otherwise the flow goes on to the cover.
                    if (TextUtils.isEmpty(videoMediaId)) {
                        failWith(params, String.valueOf(1001), "ForwardCombineOpenEncryptFileTask videoMediaId invalid");
                        return;
                    }

                    // The second callback closes over both results of the first upload, so the
                    // final message is built only after both uploads succeed.
                    Callback<UploadResponse> uploadCallback2 = new Callback<UploadResponse>() {
                        @Override
                        public void onSuccess(UploadResponse o) {
                            handleUploadResponse(o);
                        }

                        void handleUploadResponse(UploadResponse uploadResponse) {
                            final String coverMediaId = uploadResponse.getFileUrl();
                            final String coverThumbMediaId = uploadResponse.getThumbUrl();

                        {
                            // Four URLs feed the rebuilt message: the video and its thumbnail from
                            // the first upload, and the cover and its thumbnail from this one.
                            Message message = rebuildVideoMessage(params.message, videoMediaId, thumbMediaId, coverMediaId, coverThumbMediaId);
                            complete(params, message);
                        }
                        }

                        @Override
                        public void onException(String code, String reason) {
                            failWith(params, code, reason);
                        }
                    };
                    ImageCache imageCache = new ImageCache();
                    // The cover is uploaded with an ImageCache, type code 2 and no file name. Type
                    // code 2 is the same code the image route checks for.
                    OpenEncryptMediaHelper.uploadMediaPathWithOptions(coverMediaUrl, coverAuthParams, null,
                            imageCache, 2, (String) null, params.conversation, uploadCallback2);
                }

                @Override
                public void onException(String code, String reason) {
                    // A failed video upload fails the whole task, and the cover upload is never
                    // started.
                    TraceUtils.logTraceError("im", "ForwardCombineOpenEncryptFileTask", "filePath is empty.");
                    failWith(params, code, reason);
                }
            };
            VideoCache mVideoCache = new VideoCache();
            // The video upload gets the source type code (103 or 202) and file name, and its
            // callback is wrapped through callbackFactory with params.context.
            OpenEncryptMediaHelper.uploadMediaPathWithOptions(mediaUrl, authParams, null,
                    mVideoCache, contentType, fileName, params.conversation, callbackFactory.newCallback(uploadCallback1, Callback.class, params.context));
        }
    }

    private Message rebuildVideoMessage(Message source, String videoUrl, String videoThumbUrl, String coverUrl, String coverThumbUrl) {
        // Returns null when there is no source message or content. The caller passes the result to
        // complete unchanged.
        if (source == null || source.messageContent() == null) { return null; }

        Message target = null;

        MessageContent content = source.messageContent();

        // VideoContent is tested before CommonVideoContent, so content that matches both is
        // rebuilt with buildVideoMessage. Content that matches neither leaves target null.
        if (content instanceof MessageContent.VideoContent) {
            MessageContent.VideoContent videoContent = (MessageContent.VideoContent)content;
            // Size, duration, width, height, file type and bitrate are copied from the source. The
            // fourth argument is an empty string, and only the four URLs come from the uploads.
            target = IMEngine.getIMService(MessageBuilder.class).buildVideoMessage(
                    videoUrl,
                    videoThumbUrl,
                    videoContent.size(),
                    "",
                    videoContent.duration(),
                    videoContent.getWidth(),
                    videoContent.getHeight(),
                    videoContent.fileType(),
                    videoContent.bitrate(),
                    coverUrl,
                    coverThumbUrl,
                    null);
        } else if (content instanceof MessageContent.CommonVideoContent) {
            MessageContent.CommonVideoContent videoContent = (MessageContent.CommonVideoContent) content;
            // The argument order differs from buildVideoMessage: file type comes before duration
            // here, and no bitrate is passed.
            target = IMEngine.getIMService(MessageBuilder.class).buildCommonVideoMessage(
                    videoUrl,
                    videoThumbUrl,
                    videoContent.size(),
                    "",
                    videoContent.fileType(),
                    videoContent.duration(),
                    videoContent.getWidth(),
                    videoContent.getHeight(),
                    coverUrl,
                    coverThumbUrl,
                    null);
        }
        return target;
    }

    private void downloadSource(final ForwardSingleParams params) {
        // The SpaceDo names the stored file to fetch. The download is tagged TRANSFER_DENTRY, like
        // the space upload that follows it.
        SpaceDo spaceDo = MessageUtils.getSpaceDo(params.message);
        SpaceDownloadListener downloadCallback = new SpaceDownloadListener() {
            @Override
            public void onSuccess(String filePath) {
                // An empty local path counts as a failure, because uploadToSpace needs a file to
                // read.
                if (TextUtils.isEmpty(filePath)) {
                    failWith(params, "", "download filePath is empty");
                    TraceUtils.logTraceError("im", "ForwardCombineOpenEncryptFileTask", "filePath is empty.");
                    return;
                }

                uploadToSpace(params, filePath);
            }

            @Override
            public void onError(String code, String reason) {
                failWith(params, code, reason);
                TraceUtils.logTraceError("im", TAG, StringUtils.joinStrings(TAG, "download failed, code=", code, ", reason=", reason));
            }

            @Override
            public void onProgress(int progress, long currSize, long totalSize) {}
        };
        // The listener is wrapped with callbackFactory.newCallback and params.context before it is
        // passed to the download.
        SpaceInterface.getInterfaceImpl().downloadFile(CSpaceParamUtil.buildDownloadParam(spaceDo, params.message, EnumCSpaceSourceOperate.TRANSFER_DENTRY), callbackFactory.newCallback(downloadCallback, SpaceDownloadListener.class, params.context));
    }

    private void uploadToSpace(final ForwardSingleParams params, String filePath) {
        SpaceFileUploadParam param = new SpaceFileUploadParam();
        param.setConversation(params.conversation);
        // The downloaded file's local path becomes the media id of the space upload.
        param.setMediaId(filePath);
        param.setSourceParam(CSpaceParamUtil.buildSourceParam(params.conversation, EnumCSpaceSourceOperate.TRANSFER_DENTRY));
        SpaceInterface.getInterfaceImpl().uploadFile2Space(params.context, param, new SpaceUploadListener() {
            @Override
            public void onProgress(long current, long total) {}

            @Override
            public void onSuccess(SpaceDo spaceDo) {
                if (spaceDo != null) {
                    // The file is recorded against the target conversation before the replacement
                    // message is built.
                    CSpaceUtil.recordSpaceFile(params.conversation, spaceDo);
                    // A spaceType of 0 becomes 500 and any other value is kept. For example, 0
                    // gives 500 and 7 gives 7.
                    int contentTye = spaceDo.spaceType;
                    if(contentTye == 0){
                        // 未设置类型时按 500 处理
                        contentTye = 500;
                    }
                    // The type goes into both leading arguments. The SpaceDo fields, flattened
                    // into a string map, become the message payload.
                    MessageContent.CustomMessageContent content = IMEngine.getIMService(MessageBuilder.class).buildCustomMessageContent(contentTye, contentTye, "url", 0, DoUtils.Do2StringMap(spaceDo));
                    Message message = IMEngine.getIMService(MessageBuilder.class).buildMessage(content);
                    complete(params, message);
                } else {
                    // A success callback without a SpaceDo is reported as a failure instead of
                    // completing.
                    failWith(params, "", "uploadFile received not SpaceDo");
                    TraceUtils.logTraceError("im", TAG, "uploadFile received not SpaceDo");
                }
            }

            @Override
            public void onError(String errorCode, String errorReason) {
                failWith(params, errorCode, errorReason);
                TraceUtils.logTraceError("im", TAG, StringUtils.joinStrings(TAG, "uploadFile failed, code=", errorCode, ", reason=", errorReason));
            }
        });
    }
}

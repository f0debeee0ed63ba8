/*
 * Forwards one encrypted-file message in batch mode by downloading its file from space storage,
 * uploading it again and building a fresh message for the target. The steps are chained through
 * callbacks: forward checks the params, downloadSource fetches the file described by the message's
 * SpaceDo, and dispatchUpload picks a route by content type. Either uploadImage (general upload
 * service, rebuilt as an image message) or uploadToSpace (space storage, rebuilt as a custom
 * message) finishes the job. Every branch ends in a complete or failWith call on the same
 * ForwardSingleParams, which is the only state carried between the steps.
 */
package com.alibaba.android.dingtalkim.imtools.forward.task;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.models.dos.DoUtils;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.imtools.CSpaceUtil;
import com.alibaba.android.dingtalkim.imtools.forward.params.ForwardParams;
import com.alibaba.android.dingtalkim.imtools.forward.params.ForwardSingleParams;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.utils.CSpaceParamUtil;
import com.alibaba.dingtalk.cspacebase.SpaceDownloadListener;
import com.alibaba.dingtalk.cspacebase.SpaceUploadListener;
import com.alibaba.dingtalk.cspacebase.constants.EnumCSpaceSourceOperate;
import com.alibaba.dingtalk.cspacebase.model.SpaceFileUploadParam;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.upload.UploadListener;
import com.alibaba.wukong.upload.UploadParams;
import com.alibaba.wukong.upload.UploadResponse;
import com.alibaba.wukong.upload.UploadService;

public class ForwardCombineEncryptFileTask extends ForwardTask<Message> {
    private static final String TAG = "ForwardCombineEncryptFileTask";


    @Override
    public void forward(ForwardParams params) {
        // A null params is dropped without calling complete or failWith, so nothing is reported
        // for it.
        if (params == null) { return; }

        // Only batch mode takes the download and re-upload path; otherwise forwardDirect from
        // ForwardTask handles the message.
        if (!params.isBatchMode()) {
            forwardDirect(params);
            return;
        }

        // Batch mode here needs a single message, so any other ForwardParams subtype fails at
        // once.
        if (!(params instanceof ForwardSingleParams)) {
            failWith(params, "Params must be ForwardSingleParams");
            return;
        }

        ForwardSingleParams singleParams = (ForwardSingleParams)params;
        downloadSource(singleParams);
    }

    private void downloadSource(final ForwardSingleParams params) {
        // The SpaceDo read from the message's extra properties identifies the stored file. The
        // download is tagged with TRANSFER_DENTRY, the same operation the space upload uses.
        SpaceDo spaceDo = MessageUtils.getSpaceDo(params.message);
        SpaceInterface.getInterfaceImpl().downloadFile(CSpaceParamUtil.buildDownloadParam(spaceDo, params.message, EnumCSpaceSourceOperate.TRANSFER_DENTRY), new SpaceDownloadListener() {
            @Override
            public void onProgress(int progress, long currSize, long totalSize) {}

            @Override
            public void onSuccess(String filePath) {
                // A success callback with an empty path is treated as a failure, because neither
                // upload route can work without a local file.
                if (TextUtils.isEmpty(filePath)) {
                    failWith(params, "", "download filePath is empty");
                    TraceUtils.logTraceError("im", TAG, "download filePath is empty");
                    return;
                }

                // The path is handed on only after the non-empty check, so both upload routes may
                // assume it is set.
                dispatchUpload(params, filePath);
            }

            @Override
            public void onError(String code, String reason) {
                failWith(params, code, reason);
                TraceUtils.logTraceError("im", TAG, StringUtils.joinStrings(TAG, "download failed, code=", code, ", reason=", reason));
            }
        });
    }

    private void dispatchUpload(ForwardSingleParams params, String filePath) {
        MessageContent content = params.message.messageContent();
        // Only content of type 203 takes the image route; null content or any other type falls
        // back to space storage. For example, content of type 203 goes to uploadImage, while a
        // message with no content goes to uploadToSpace.
        if (content == null || content.type() != 203) {
            uploadToSpace(params, filePath);
            return;
        }

        uploadImage(params, filePath);
    }

    private void uploadImage(final ForwardSingleParams params, String path) {
        // The upload is tagged "im" and points at the file that was just downloaded; no other
        // options are set.
        final UploadParams uploadParams = new UploadParams();
        uploadParams.setTag("im");
        uploadParams.setFilePath(path);
        UploadService.getInstance().doUploadFile(uploadParams, new UploadListener() {
            @Override
            public void onProgress(long total, long upload, int progress) {

            }

            @Override
            public void onSuccess(Object o) {
                // The cast assumes the upload service delivers an UploadResponse as its result
                // object.
                handleUploadResponse((UploadResponse) o);
            }

            @Override
            public void onException(int code, String reason) {
                // The numeric code is turned into a string so that failWith gets the same kind of
                // code as on the download and space routes.
                String errorCode = String.valueOf(code);
                failWith(params, errorCode, reason);
                TraceUtils.logTraceError("im", TAG, StringUtils.joinStrings(TAG, "uploadImage failed, code=", errorCode, ", reason=", reason));
            }

            void handleUploadResponse(UploadResponse uploadResponse) {
                if (uploadResponse == null) {
                    TraceUtils.logTraceError("im", TAG, "uploadResponse is empty.");
                    failWith(params, "", "uploadResponse is null");
                    return;
                }

                String fileUrl = uploadResponse.getFileUrl();
                String thumbUrl = uploadResponse.getThumbUrl();
                // Orientation stays 0 unless the source content is an EncryptImageContent, in
                // which case its stored orientation is carried into the new image message.
                int orientation = 0;
                if (params.message != null && params.message.messageContent() instanceof MessageContent.EncryptImageContent) {
                    orientation = ((MessageContent.EncryptImageContent)params.message.messageContent()).getOrientation();
                }

                // 构建Image消息
                Message message = IMEngine.getIMService(MessageBuilder.class).buildImageMessage(fileUrl,
                        thumbUrl,
                        null,
                        0,
                        1,
                        orientation,
                        null);

                // The rebuilt message replaces the source in the forward. It points at the
                // uploaded file and thumbnail URLs, not at the local copy.
                complete(params, message);
            }
        });
    }

    private void uploadToSpace(final ForwardSingleParams params, String filePath) {
        SpaceFileUploadParam param = new SpaceFileUploadParam();
        param.setConversation(params.conversation);
        // The downloaded file's local path is passed as the media id, so the space upload reads
        // from that file.
        param.setMediaId(filePath);
        param.setSourceParam(CSpaceParamUtil.buildSourceParam(params.conversation, EnumCSpaceSourceOperate.TRANSFER_DENTRY));
        SpaceInterface.getInterfaceImpl().uploadFile2Space(params.context, param, new SpaceUploadListener() {
            @Override
            public void onProgress(long current, long total) {}

            @Override
            public void onSuccess(SpaceDo spaceDo) {
                if (spaceDo != null) {
                    // The uploaded file is recorded against the target conversation before the
                    // message is built.
                    CSpaceUtil.recordSpaceFile(params.conversation, spaceDo);
                    // A spaceType of 0 is replaced by 500 and any other value is kept. For
                    // example, 0 becomes 500, while 12 stays 12.
                    int contentTye = spaceDo.spaceType;
                    if(contentTye == 0){
                        // 未设置类型时按 500 处理
                        contentTye = 500;
                    }
                    // The same type value goes into both leading arguments. The SpaceDo's fields,
                    // flattened into a string map, form the message payload.
                    MessageContent.CustomMessageContent content = IMEngine.getIMService(MessageBuilder.class).buildCustomMessageContent(contentTye, contentTye, "url", 0, DoUtils.Do2StringMap(spaceDo));
                    Message message = IMEngine.getIMService(MessageBuilder.class).buildMessage(content);
                    complete(params, message);
                } else {
                    // A null SpaceDo in a success callback still fails the task, so this route
                    // completes only when it has file metadata.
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

/*
 * Forwards an encrypted IM file message for the merged-forward task flow, re-hosting the file
 * first when the params say a download is needed. forward chooses between forwardDirectly and the
 * download path. The download path fetches the file described by the message's SpaceDo to a local
 * path. uploadByContentType then sends it either to UploadService (content type 203) or to space
 * storage using uploadTarget and uploadScope. Each upload success builds a new Message from what
 * the upload returned and hands it to forwardMessage, while each failure in the chain goes to
 * onForwardError and to the trace log.
 */
package com.alibaba.android.dingtalkim.imtools.forward.task;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.models.dos.DoUtils;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.imtools.CSpaceUtil;
import com.alibaba.android.dingtalkim.imtools.forward.params.ForwardParams;
import com.alibaba.android.dingtalkim.imtools.forward.params.MultiToTaskSingleParams;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.upload.UploadListener;
import com.alibaba.wukong.upload.UploadResponse;
import com.alibaba.wukong.upload.UploadService;

/**
 * 由消息合并转发模块-task发起的转发 -IM加密文件转发
 */
public class MultiToTaskEncryptFileTask extends ForwardTask<Message>{
    /**
     * Simple class name, used both as the trace tag and as the first part of each trace message.
     */
    private static final String logTag = MultiToTaskEncryptFileTask.class.getSimpleName();

    @Override
    public void forward(final ForwardParams p) {
        // A null params object ends the call without any callback, so no forward outcome is
        // reported for it.
        if (p == null) {
            return;
        }
        if (!p.needDownload()) {//不需要下载时直接转发
            forwardDirectly(p);
            return;
        }
        // Only the download path needs the cast, because the later steps read message,
        // uploadTarget and uploadScope from MultiToTaskSingleParams; other params types are
        // rejected through onForwardFailed before anything starts.
        if(!(p instanceof MultiToTaskSingleParams)){
            onForwardFailed(p, "Params must be MultiToTaskSingleParams");
            return;
        }
        final MultiToTaskSingleParams params= (MultiToTaskSingleParams)p;
        downloadThenForward(params);
    }

    /**
     * 1.下载   2.保存  3.上传   4.转发
     */
    private void downloadThenForward(final MultiToTaskSingleParams params){
        // Each step below runs inside the previous step's callback, so download, upload and
        // forward happen strictly in that order and a failure at any step stops the chain.
        SpaceDo sd = MessageUtils.getSpaceDo(params.message);
        SpaceInterface.getInterfaceImpl().downLoadFile(sd, new ApiEventListener<String>() {
            @Override
            public void onException(String errorCode, String errorMessage) {
                onForwardError(params, errorCode, errorMessage);
                String traceMessage = StringUtils.concat(logTag, "download failed, code=", errorCode,
                        ", reason=", errorMessage);
                TraceUtils.logTraceError("im", logTag, traceMessage);

            }

            @Override
            public void onDataReceived(String filePath) {
                // The downloaded local path goes through the helper below, which checks it before
                // any upload starts.
                onFilePathReceived(filePath);

            }

            @Override
            public void onProgress(Object object, int progress) {
            }

            // A plain helper inside the listener, not an override; an empty path is reported as a
            // failed download with an empty error code, since there is nothing to upload.
            public void onFilePathReceived(String filePath){
                if (TextUtils.isEmpty(filePath)) {
                    onForwardError(params, "",  "download filePath is empty");
                    TraceUtils.logTraceError("im", logTag, "download filePath is empty");
                    return;
                }
                uploadByContentType(params,filePath);
            }
        });
    }

    private void uploadByContentType(MultiToTaskSingleParams params, String filePath) {
        // Chooses the upload route from the original message's content type: 203 goes to the image
        // upload, and anything else, including a null content, goes to space storage.
        MessageContent content=params.message.messageContent();
        //图片类(大文件type)的文件加密消息
        if(null!=content&&content.type()==203){
            uploadImage(params,filePath);
        }
        else{
            uploadToSpace(params,filePath);
        }
    }

    private void uploadImage(final MultiToTaskSingleParams params,String filePath) {
        // The returned file URL and thumbnail URL become the new image message; unlike the space
        // route, CSpaceUtil.recordUpload is not called here.
        UploadService.getInstance().doUploadFile(filePath, new UploadListener<UploadResponse>() {
            @Override
            public void onException(int errorCode, String errorMessage) {
                // The int code is turned into a string so that both upload routes pass codes to
                // onForwardError in the same form.
                String errCode = String.valueOf(errorCode);
                onForwardError(params, errCode, errorMessage);
                String traceMessage =
                        StringUtils.concat(logTag, "uploadImage failed, code=", errCode, ", reason=",
                                errorMessage);
                TraceUtils.logTraceError("im", logTag, traceMessage);
            }

            @Override
            public void onSuccess(UploadResponse uploadResponse) {
                onUploadResponse(uploadResponse);
            }

            @Override
            public void onProgress(long l, long l1, int i) {
            }

            public void onUploadResponse(UploadResponse uploadResponse){
                // A null response carries no URLs to build a message from, so it is reported as an
                // error with an empty code.
                if(null==uploadResponse){
                    TraceUtils.logTraceError("im", logTag, "uploadResponse is empty.");
                    onForwardError(params, "",  "uploadResponse is null");
                    return;
                }
                String url = uploadResponse.getFileUrl();
                String thumbUrl = uploadResponse.getThumbUrl();
                MessageBuilder builder=null;
                // Orientation stays 0 unless the original content is an EncryptImageContent, in
                // which case its orientation is copied into the rebuilt image message.
                int ori=0;
                if(params.message!=null&&params.message.messageContent() instanceof MessageContent.EncryptImageContent){
                    ori=((MessageContent.EncryptImageContent)params.message.messageContent()).getOrientation();
                }
                builder=IMEngine.getIMService(MessageBuilder.class);
                Message message= builder.buildImageMessage(url,thumbUrl,null, 0,1,ori,null);
                forwardMessage(params,message);
            }
        });
    }

    private void uploadToSpace(final MultiToTaskSingleParams params,String filePath){
        // Success is expected to deliver a SpaceDo describing the stored file; the same
        // uploadScope is reused when recording the upload.
        SpaceInterface.getInterfaceImpl().uploadFile2Space(params.uploadTarget, params.uploadScope, filePath,new ApiEventListener<Object>() {
            @Override
            public void onException(String errorCode, String errorMessage) {
                onForwardError(params, errorCode, errorMessage);
                String traceMessage = StringUtils.concat(logTag, "uploadFile failed, code=", errorCode,
                        ", reason=", errorMessage);
                TraceUtils.logTraceError("im", logTag, traceMessage);

            }

            @Override
            public void onDataReceived(Object data) {
                if(data instanceof SpaceDo){
                    SpaceDo sd = (SpaceDo)data;
                    CSpaceUtil.recordUpload(params.uploadScope, sd);
                    // A spaceType of 0 falls back to 500 and any other value is kept, and the same
                    // value is passed as both type arguments. Example: spaceType 0 gives 500,
                    // spaceType 7 gives 7.
                    int type=sd.spaceType==0?500:sd.spaceType;
                    // The SpaceDo is flattened into a string map with DoUtils.Do2StringMap and
                    // carried as the custom content's payload.
                    MessageContent.CustomMessageContent fileContent = IMEngine.getIMService(MessageBuilder.class)
                            .buildCustomMessageContent(type, type, "url", 0, DoUtils.Do2StringMap(sd));
                    Message message = IMEngine.getIMService(MessageBuilder.class)
                            .buildMessage(fileContent);
                    forwardMessage(params,message);

                }
                else{
                    // Any other result, including null, cannot be turned into a file message and
                    // ends the forward as an error.
                    onForwardError(params, "",  "uploadFile received not SpaceDo");
                    TraceUtils.logTraceError("im", logTag, "uploadFile received not SpaceDo");
                }
            }

            @Override
            public void onProgress(Object object, int progress) {
            }
        });
    }
}

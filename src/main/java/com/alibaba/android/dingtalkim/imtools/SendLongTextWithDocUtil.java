/*
 * Turns a long text, already saved as a local file, into an online document that is shared into a
 * conversation. sendLongTextMessage only sends a custom card message that carries the file path.
 * sendLongTextAsDoc later takes that card message and runs an RxJava chain: it gets an uploaded
 * SpaceDo, creates a document from it in the conversation's space, sends that document to the
 * conversation, then looks up the resulting message by id. The SpaceDo is reused from the
 * message's local extras when an earlier run saved one; otherwise the chain fetches a temp space
 * id and uploads the file there. Each step wraps one callback API in Observable.create and emits
 * one value then completes, so an error in any step skips the rest and reaches the error consumer.
 */
package com.alibaba.android.dingtalkim.imtools;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.doc.WEDocInterface;
import com.alibaba.android.dingtalk.doc.object.DentryObject;
import com.alibaba.android.dingtalk.doc.object.DocumentCreateByTempObject;
import com.alibaba.android.dingtalk.doc.object.DocumentObject;
import com.alibaba.android.dingtalk.doc.object.SendFileObject;
import com.alibaba.android.dingtalk.doc.object.SendFileResultObject;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.FileUtil;
import com.alibaba.android.dingtalkbase.utils.GsonProxy;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.dingtalk.cspacebase.SpaceUploadExListener;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.MessageService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendLongTextWithDocUtil {
    private static final String TAG = "SendLongTextWithDocUtil";

    /**
     * Used as both id arguments of sendCustomMessage and as the target folder id of the created
     * document.
     */
    public static final String DEFAULT_ID = "0";
    private static final int ZERO_VALUE = 0;
    /**
     * Key for the file path in the card's extension map: sendLongTextMessage puts it in the map it
     * sends, and getFilePath reads it back from the card content.
     */
    private static final String FILE_PATH_KEY = "file_path";
    /**
     * Key in the message's local extras that holds the uploaded SpaceDo as JSON, so a later run
     * for the same message can skip the upload.
     */
    private static final String SPACE_DO_KEY = "space_do";
    /**
     * Request header that carries the created document's dentryKey when the document is sent in
     * sendDocFile.
     */
    private static final String DENTRY_KEY_HEADER = "A-DENTRY-KEY";

    /**
     * Only hands the path to the sender as a custom message; nothing is uploaded here. An empty
     * path or a null conversation is traced and dropped, and the conversation is used only for
     * that check.
     */
    public static void sendLongTextMessage(ChatMessageSender sender, String filePath, Conversation conversation) {
        if (TextUtils.isEmpty(filePath) || conversation == null) {
            IMTraceUtils.trace(TAG, "file path or conversation is null.");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(FILE_PATH_KEY, filePath);
        map.put("send_custom_message_type", "send_custom_message_type_doc");
        sender.sendCustomMessage(2950, 0, DEFAULT_ID, DEFAULT_ID, map);
    }

    /**
     * Messages whose content is not an InteractiveCardContent return at once, without calling the
     * callback. The chain is subscribed here and its Disposable is not kept. The callback gets
     * onSuccess with the looked-up message, or onException with a null code.
     */
    public static void sendLongTextAsDoc(final Message message, final Callback<Message> callback) {
        if (!(message.messageContent() instanceof MessageContent.InteractiveCardContent)) {
            return;
        }

        Observable<SpaceDo> obsObtainUploadObject = null;
        Map<String, String> map = message.localExtras();
        // A SpaceDo saved by an earlier run is emitted directly, which skips both getTempSpaceId
        // and the upload. If the stored JSON parses to null, the code falls through to a fresh
        // upload.
        if (map != null && map.containsKey(SPACE_DO_KEY)) {
            final SpaceDo spaceDo = GsonProxy.fromJson(map.get(SPACE_DO_KEY), SpaceDo.class);
            if (spaceDo != null) {
                obsObtainUploadObject = Observable.create(new ObservableOnSubscribe<SpaceDo>() {
                    @Override
                    public void subscribe(ObservableEmitter<SpaceDo> emitter) throws Exception {
                        emitter.onNext(spaceDo);
                        emitter.onComplete();
                    }
                });
            }
        }

        // No saved upload, so fetch a temp space id and then upload the card's file into that
        // space.
        if (obsObtainUploadObject == null) {
            obsObtainUploadObject = getTempSpaceId().flatMap(new Function<String, ObservableSource<SpaceDo>>() {
                @Override
                public ObservableSource<SpaceDo> apply(String tempSpaceId) throws Exception {
                    return uploadFromTempSpace(tempSpaceId);
                }

                private Observable<SpaceDo> uploadFromTempSpace(String tempSpaceId) throws Exception {
                    return uploadTempFile(tempSpaceId, message);
                }
            });
        }

        // Each flatMap starts only after the step before it has emitted, so the order is: save
        // SpaceDo and create the document request, create the document, send it, then fetch the
        // sent message.
        obsObtainUploadObject.flatMap(new Function<SpaceDo, ObservableSource<DocumentCreateByTempObject>>() {
                    @Override
                    public ObservableSource<DocumentCreateByTempObject> apply(SpaceDo spaceDo) throws Exception {
                        return createDocument(spaceDo);
                    }

                    private Observable<DocumentCreateByTempObject> createDocument(SpaceDo spaceDo) throws Exception {
                        Map<String, String> map = message.localExtras();
                        if (map == null) {
                            map = new HashMap<>();
                        }
                        // The SpaceDo is stored before the document is created. If creating or
                        // sending fails, a later call for this message takes the reuse branch
                        // above and does not upload again.
                        map.put(SPACE_DO_KEY, GsonProxy.toJson(spaceDo));
                        message.updateLocalExtras(map);

                        return buildCreateDocObservable(spaceDo, message);
                    }
                }).flatMap(new Function<DocumentCreateByTempObject, ObservableSource<DocumentObject>>() {
                    @Override
                    public ObservableSource<DocumentObject> apply(DocumentCreateByTempObject obj) throws Exception {
                        return createTempFile(obj);
                    }

                    private Observable<DocumentObject> createTempFile(final DocumentCreateByTempObject obj) throws Exception {
                        return createByTempFile(obj);
                    }
                }).flatMap(new Function<DocumentObject, ObservableSource<SendFileResultObject>>() {
                    @Override
                    public ObservableSource<SendFileResultObject> apply(DocumentObject documentObject) throws Exception {
                        return sendFile(documentObject);
                    }

                    private Observable<SendFileResultObject> sendFile(final DocumentObject documentObject) throws Exception{
                        return sendDocFile(message, documentObject);
                    }
                }).flatMap(new Function<SendFileResultObject, ObservableSource<Message>>() {
                    @Override
                    public ObservableSource<Message> apply(SendFileResultObject sendFileResultObject) throws Exception {
                        return getSentMessage(sendFileResultObject);
                    }

                    private Observable<Message> getSentMessage(SendFileResultObject sendFileResultObject) throws Exception {
                        IMTraceUtils.trace(TAG, "SendFileResultObject ," + "mid:" + sendFileResultObject.messageId);
                        return getMessageById(message, sendFileResultObject);
                    }
                }).subscribe(new Consumer<Message>() {
                    @Override
                    public void accept(Message message) throws Exception {
                        onMessageSent(message);
                    }

                    // Runs only after the whole chain has succeeded. It shows a toast, passes the
                    // stored message to the callback, and deletes the local file last. The error
                    // path leaves the file in place.
                    private void onMessageSent(Message messageInDb) throws Exception {
                        AndTools.showToast(R.string.dt_im_send_long_text_to_doc);
                        if (callback != null) {
                            callback.onSuccess(messageInDb);
                        }

                        //delete file
                        String path = getFilePath(message);
                        FileUtil.deleteFile(path);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onSendError(throwable);
                    }

                    // No error code is available at this point, so null is passed as the code and
                    // the throwable's message is passed as the reason.
                    private void onSendError(Throwable throwable) throws Exception {
                        if (callback != null) {
                            callback.onException(null, throwable.getMessage());
                        }
                        AndTools.showToast(R.string.and_send_fail);
                        IMTraceUtils.trace(TAG, "send fail: ", throwable.getMessage());
                    }
                });
    }

    /**
     * Wraps getTempSpace. A received id is emitted once and the stream completes. A failure
     * becomes an error whose text joins the code and the reason. Progress reports are ignored.
     */
    private static Observable<String> getTempSpaceId() {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                SpaceInterface.getInterfaceImpl().getTempSpace(new ApiEventListener<String>() {
                    @Override
                    public void onDataReceived(String tempSpaceId) {
                        onSpaceId(tempSpaceId);
                    }

                    @Override
                    public void onException(String code, String reason) {
                        emitter.onError(new Throwable(StringUtils.concat(code, ", getTempSpaceId:", reason)));
                    }

                    @Override
                    public void onProgress(Object data, int progress) {

                    }

                    public void onSpaceId(String tempSpaceId) {
                        emitter.onNext(tempSpaceId);
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    /**
     * The file path is read when the stream is subscribed, not when it is built. An empty temp
     * space id or an empty path fails at once, before any upload starts. Only onSuccess emits a
     * SpaceDo; onSpaceInfo and progress do nothing.
     */
    private static Observable<SpaceDo> uploadTempFile(final String tempSpaceId, final Message message) {
        return Observable.create(new ObservableOnSubscribe<SpaceDo>() {
            @Override
            public void subscribe(final ObservableEmitter<SpaceDo> emitter) throws Exception {
                final String filePath = getFilePath(message);
                if (TextUtils.isEmpty(tempSpaceId) || TextUtils.isEmpty(filePath)) {
                    emitter.onError(new Throwable(StringUtils.concat("getTempSpaceDo, param is null, tempSpaceId:", tempSpaceId, ", filePath:", filePath)));
                    return;
                }

                // The upload API takes the application context from DingtalkBase.
                Application application = DingtalkBase.getInstance().getApplication();
                SpaceInterface.getInterfaceImpl().uploadFile2Space(application, tempSpaceId, filePath, new SpaceUploadExListener() {
                    @Override
                    public void onError(String code, String msg) {
                        emitter.onError(new Throwable(StringUtils.concat(code, ", getTempSpaceDo:", msg)));
                    }

                    @Override
                    public void onSpaceInfo(SpaceDo dspace) {

                    }

                    @Override
                    public void onSuccess(SpaceDo dspace) {
                        emitter.onNext(dspace);
                        emitter.onComplete();
                    }

                    @Override
                    public void onProgress(long totalByte, long currentByte) {

                    }
                });
            }
        });
    }

    /**
     * Asks for the space that belongs to the message's conversation, then builds a request that
     * copies the uploaded temp file into that space as a DOC-type document. A null SpaceDo or a
     * null conversation fails before the lookup.
     */
    private static Observable<DocumentCreateByTempObject> buildCreateDocObservable(final SpaceDo spaceDo, final Message message) {
        return Observable.create(new ObservableOnSubscribe<DocumentCreateByTempObject>() {
            @Override
            public void subscribe(final ObservableEmitter<DocumentCreateByTempObject> emitter) throws Exception {
                if (spaceDo == null) {
                    emitter.onError(new Throwable(StringUtils.concat("getSpaceIdFromConversation spaceDo is null.")));
                    return;
                }


                if (message.conversation() == null) {
                    emitter.onError(new Throwable(StringUtils.concat("getSpaceIdFromConversation message or conversation is null.")));
                    return;
                }
                SpaceInterface.getInterfaceImpl().getSpaceIdFromConversation(message.conversation(), new ApiEventListener<String>() {
                    @Override
                    public void onDataReceived(String targetSpaceId) {
                        onTargetSpaceId(targetSpaceId);
                    }

                    @Override
                    public void onException(String code, String reason) {
                        emitter.onError(new Throwable(StringUtils.concat(code, ", getSpaceIdFromConversation:", reason)));
                    }

                    @Override
                    public void onProgress(Object data, int progress) {

                    }

                    public void onTargetSpaceId(String targetSpaceId) {
                        DocumentCreateByTempObject obj = new DocumentCreateByTempObject();
                        // The source is the uploaded temp file, given by its file id and space id
                        // from the SpaceDo.
                        obj.sourceDentryId = spaceDo.fileId;
                        obj.sourceSpaceId = spaceDo.spaceId;
                        // The document is named after the uploaded file's name with getBaseName
                        // applied.
                        obj.name = com.alibaba.selrovel.photokit.utils.FileUtil.getBaseName(spaceDo.fileName);
                        obj.documentType = DocumentCreateByTempObject.DocumentType.DOC;
                        obj.platform = DocumentCreateByTempObject.Platform.Mobile;
                        obj.targetSpaceId = targetSpaceId;
                        // The document is placed under the DEFAULT_ID folder of the conversation's
                        // space.
                        obj.targetFolderId = DEFAULT_ID;
                        // The message's local id is used, so every attempt for the same message
                        // sends the same idempotentId.
                        obj.idempotentId = message.localId();

                        emitter.onNext(obj);
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Wraps WEDocInterface.createByTempFile. The created DocumentObject is emitted once, and a
     * failure becomes an error that joins the code and the reason.
     */
    private static Observable<DocumentObject> createByTempFile(final DocumentCreateByTempObject obj) {
        return Observable.create(new ObservableOnSubscribe<DocumentObject>() {
            @Override
            public void subscribe(final ObservableEmitter<DocumentObject> emitter) throws Exception {
                WEDocInterface.getInterfaceImpl().createByTempFile(obj, new ApiEventListener<DocumentObject>() {
                    @Override
                    public void onDataReceived(DocumentObject documentObject) {
                        onDocumentObject(documentObject);
                    }

                    @Override
                    public void onException(String code, String reason) {
                        emitter.onError(new Throwable(StringUtils.concat(code, ", createTempFile:", reason)));
                    }

                    @Override
                    public void onProgress(Object data, int progress) {

                    }

                    public void onDocumentObject(DocumentObject documentObject) {
                        emitter.onNext(documentObject);
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Builds a send request: one conversation id taken from the message, one file made from the
     * document's dentryId and spaceId, synchronous sending, and an extension entry that holds the
     * local message id. A null document fails before any request is made.
     */
    private static Observable<SendFileResultObject> sendDocFile(final Message message, final DocumentObject documentObject) {
        return Observable.create(new ObservableOnSubscribe<SendFileResultObject>() {
            @Override
            public void subscribe(final ObservableEmitter<SendFileResultObject> emitter) throws Exception {
                if (documentObject == null) {
                    emitter.onError(new Throwable(StringUtils.concat("sendFile documentObject is null.")));
                    return;
                }
                SendFileObject sendFileObject = new SendFileObject();
                sendFileObject.msgExtension = new HashMap<>();
                // The original message's id travels in the extension under
                // "send_doc_message_local_mid".
                sendFileObject.msgExtension.put("send_doc_message_local_mid", String.valueOf(message.messageId()));
                sendFileObject.cids = new ArrayList<>();
                sendFileObject.cids.add(message.conversation().conversationId());
                sendFileObject.syncSend = true;
                sendFileObject.files = new ArrayList<>();
                DentryObject dentry = new DentryObject();
                dentry.dentryId = String.valueOf(documentObject.dentryId);
                dentry.spaceId = String.valueOf(documentObject.spaceId);
                sendFileObject.files.add(dentry);

                // The document's dentryKey goes in a header rather than in the request object.
                HashMap<String, String> headers = new HashMap<>();
                headers.put(DENTRY_KEY_HEADER, documentObject.dentryKey);
                WEDocInterface.getInterfaceImpl().sendFileV2(sendFileObject, headers, new ApiEventListener<SendFileResultObject>() {
                    @Override
                    public void onDataReceived(SendFileResultObject sendFileResultObject) {
                        onSendResult(sendFileResultObject);
                    }

                    @Override
                    public void onException(String code, String reason) {
                        emitter.onError(new Throwable(StringUtils.concat(code, ", sendFile:", reason)));
                    }

                    @Override
                    public void onProgress(Object data, int progress) {

                    }

                    public void onSendResult(SendFileResultObject sendFileResultObject) {
                        emitter.onNext(sendFileResultObject);
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Fetches the message that the send call produced, using the id from the send result. If the
     * lookup finds nothing, the original card message is emitted instead, so the chain still ends
     * in success.
     */
    private static Observable<Message> getMessageById(final Message message, final SendFileResultObject result) {
        return Observable.create(new ObservableOnSubscribe<Message>() {
            @Override
            public void subscribe(final ObservableEmitter<Message> emitter) throws Exception {
                // A null result, or an id that converts to 0, counts as missing and ends the chain
                // with an error before any lookup.
                long mid = result != null ? ConvertVoUtil.toLong(result.messageId) : 0;
                if (mid == 0) {
                    emitter.onError(new Throwable("getMessage id is null."));
                    return;
                }

                //按 id 查询该消息
                List<Long> mids = new ArrayList<>();
                mids.add(mid);
                IMEngine.getIMService(MessageService.class).listMessageByIds(mids, new Callback<List<Message>>() {
                    @Override
                    public void onException(String code, String reason) {
                        emitter.onError(new Throwable(StringUtils.concat(code, ", listMessageByIds:", reason)));
                    }

                    @Override
                    public void onProgress(List<Message> messages, int progress) {

                    }

                    @Override
                    public void onSuccess(List<Message> messages) {
                        onMessages(messages);
                    }

                    // Only the first returned message is used. An empty result is traced with the
                    // id and falls back to the captured card message.
                    public void onMessages(List<Message> messageInDb) {
                        if (CollectionUtils.isEmpty(messageInDb)) {
                            IMTraceUtils.trace(TAG, "listMessageByIds is null, mid:", mid);
                            emitter.onNext(message);
                        } else {
                            emitter.onNext(messageInDb.get(0));
                        }
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Returns null unless the content is an InteractiveCardContent whose extension exists and
     * holds the path key. uploadTempFile turns that null into an error.
     */
    private static String getFilePath(Message message) {
        if (!(message.messageContent() instanceof MessageContent.InteractiveCardContent)) {
            return null;
        }

        MessageContent.InteractiveCardContent content = (MessageContent.InteractiveCardContent) message.messageContent();
        return content.extension() != null ? content.extension().get(FILE_PATH_KEY) : null;
    }
}

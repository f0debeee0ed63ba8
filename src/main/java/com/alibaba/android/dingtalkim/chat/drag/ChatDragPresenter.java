/*
 * Turns a long press on a chat message into a system drag, and turns drops from elsewhere into
 * sent messages or inserted text. startDrag stores the view and message and posts a delayed start
 * on the main handler; a touch up or cancel clears both and removes the post first. The delayed
 * start turns the message into clip data: text directly, while images, videos and cloud files are
 * downloaded first with a loading state shown. performDrag tags each drag with a private
 * local-state object so that isDragFromSelf can reject drops of the app's own drags. On drop, each
 * clip item becomes text, a file path, or a copy read through the content resolver, and is then
 * sent through the view's message sender.
 */
package com.alibaba.android.dingtalkim.chat.drag;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.DragAndDropPermissions;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils;
import com.alibaba.android.dingtalkim.chat.ChatUtil;
import com.alibaba.android.dingtalkim.imtools.AuthUrlUtil;
import com.alibaba.android.dingtalkim.imtools.ChatMessageSender;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.models.ShareDownloadManager;
import com.alibaba.android.dingtalkim.utils.IMReqBizTypeUtils;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkim.utils.ImSwitchUtils;
import com.alibaba.android.dingtalkim.utils.MediaUtils;
import com.alibaba.android.dingtalkim.video.FileUtil;
import com.alibaba.android.dingtalkui.utils.MainLooperHandler;
import com.alibaba.dingtalk.cspacebase.SpaceDownloadListener;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.selrovel.photokit.utils.StringUtils;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.base.IMUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

// 构建聊天互拖的逻辑处理presenter
public class ChatDragPresenter implements ChatDragContract.Presenter {

    private final ChatDragContract.View chatView;

    /**
     * Appended to the package name to form the FileProvider authority; for example, package "a.b"
     * gives "a.b.share.fileprovider".
     */
    String fileProviderAuthoritySuffix = "share.fileprovider";

    /**
     * The message has to stay pressed this long after startDrag, with no up or cancel, before a
     * drag is built.
     */
    private static final long START_DRAG_DELAY_MS = 1000;

    private static final int MSG_START_DRAG = 0;

    private static final String TAG = "ChatDragPresenter";

    /** 实际进行拖拽的 view*/
    private View dragView;

    /** 实际进行拖拽的消息*/
    private Message dragMessage;

    /** 因为拖拽导致来的加载flag*/
     private boolean loading;

    /** 这里用一个ref变量标识是否是本地的拖拽*/
    private final Object dragLocalState = new Object();

    /**
     * Runs the delayed drag start on the main thread. Any throwable is traced rather than
     * rethrown, and onDragReady fires only when startDragForMessage returned true, meaning a text
     * drag started or a download began.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_START_DRAG:
                    try {
                        boolean res = startDragForMessage();
                        if (res) {
                            chatView.onDragReady();
                        }
                    } catch (Throwable e) {
                        IMTraceUtils.trace(TAG, StringUtils.concat("startDrag0 failed, error=" + e));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {
        // Drops a pending delayed start so it cannot run against a view that is gone.
        mainHandler.removeCallbacksAndMessages(null);
    }

    public ChatDragPresenter(ChatDragContract.View chatView) {
        this.chatView = chatView;
        // Registers this presenter with the view as soon as it is constructed.
        this.chatView.setPresenter(this);
    }

    @Override
    public void startDrag(View view, Message message) {
        if (view == null || message == null) {
            return;
        }

        if (!IMInterface.getInterfaceImpl().isMessageDragEnabled()) {
            return;
        }

        this.dragView = view;
        this.dragMessage = message;

        // Only one pending start matters in practice: the up or cancel handler and handleDrop
        // remove every queued MSG_START_DRAG.
        this.mainHandler.sendEmptyMessageDelayed(MSG_START_DRAG, START_DRAG_DELAY_MS);
    }

    @Override
    public void handleDrop(DragEvent event, int type) {
        if (!IMInterface.getInterfaceImpl().isMessageDragEnabled()) {
            IMTraceUtils.trace(TAG, "handleDrop, messageDragEnabled is false");
            return;
        }
        IMTraceUtils.trace(TAG, "handleDrop");

        // A drop arriving cancels any pending start from a press still in progress.
        mainHandler.removeMessages(MSG_START_DRAG);

        if (isDragFromSelf(event)) {
            return;
        }

        if (event == null || event.getClipData() == null) {
            IMTraceUtils.trace(TAG, "handleDrop, but event or ClipData is null");
            return;
        }

        ClipData clipData = event.getClipData();
        if (clipData == null) {
            IMTraceUtils.trace(TAG, "handleDrop, but clipData is null");
            return;
        }

        if (!chatView.isSendEnabled()) {
            IMTraceUtils.trace(TAG, "handleDrop, but is not send enabled");
            return;
        }


        // Items are processed in order. The first item with non-empty text is handled as text and
        // stops the loop, but URI items before it have already been handled.
        final int size = clipData.getItemCount();
        final ClipDescription description = clipData.getDescription();
        for (int ix = 0; ix < size; ix++) {
            ClipData.Item item = clipData.getItemAt(ix);
            if (item == null) {
                continue;
            }

            CharSequence text = item.getText();
            if (!TextUtils.isEmpty(text)) {
                handleDropText(text, type);
                // 这里只处理一条text
                break;
            }

            String mimeType = null;
            // Mime types are taken from the description by item index; an item beyond the listed
            // types gets none and falls back below.
            if (description != null && ix < description.getMimeTypeCount()) {
                mimeType = description.getMimeType(ix);
            }
            Uri uri = item.getUri();
            IMTraceUtils.trace(TAG, "handleDrop, uri=", uri, ", mimeType=", mimeType);

            if (TextUtils.isEmpty(mimeType)) {
                // The fallback uses the extension of the URI's string form; for example,
                // ".../photo.png" yields "image/png" from the platform MIME map.
                String path = String.valueOf(uri);
                String ext = MediaUtils.getFileExtension(path);
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                IMTraceUtils.trace(TAG, "handleDrop, mimeType=", mimeType, ", from uri");
            }

            String path = MediaUtils.getFilePathFromUriOrFallback(uri);
            IMTraceUtils.trace(TAG, "handleDrop, filePath=", path);

            handleDropUri(path, uri, mimeType, event);
        }
    }

    /**
     * Chooses between sending a local file path and copying the content through the provider URI.
     * An empty path on N or later always takes the copy route, because the drop permission request
     * it relies on does not exist on older releases.
     */
    private void handleDropUri(String path, Uri uri, String mimeType, DragEvent event) {
        if (TextUtils.isEmpty(path)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                // 空路径还不如直接返回
                return;
            }
            // 走通用读取
            handleDropByFileProviderUri(event, uri, mimeType);
            return;
        }

        // Behind a switch, handles paths that do not exist and come from one of the vendor
        // authorities checked in isVendorProviderUri. A leading "/root" is stripped, for example
        // "/root/storage/emulated/0/a.jpg" becomes "/storage/emulated/0/a.jpg", and the result is
        // kept only if that file exists; otherwise N or later falls back to the provider copy.
        if (ImSwitchUtils.isVendorRootPathFixEnabled()) {
            if (isInvalidFilePath(path) && isVendorProviderUri(uri)) {
                boolean fromFileProvider = true;
                boolean performCov = false;
                if (path.startsWith("/root")) {
                    String cov = path.replaceFirst("/root", "");
                    IMTraceUtils.trace(TAG, "handleDrop, cov filePath=", cov);

                    if (!isInvalidFilePath(cov)) {
                        path = cov;
                        fromFileProvider = false;
                        performCov = true;
                    }
                }

                if (!performCov && fromFileProvider && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    handleDropByFileProviderUri(event, uri, mimeType);
                    return;
                }
            }
        }

        // Drops whose path resolves inside this app's data directory are ignored, so such files
        // are never sent from here.
        if (isInAppDataDir(path)) {
            IMTraceUtils.trace(TAG, "handleDropUri, path is inside app data dir");
            return;
        }

        handleDropFile(path, mimeType);
    }

    /**
     * Canonical paths resolve "..", so "<data>/x/../y" and "<data>/y" compare the same. The
     * trailing separator stops a sibling such as "/data/app.x2" from matching "/data/app.x". If
     * the path cannot be resolved, it counts as inside.
     */
    private boolean isInAppDataDir(String filePath) {
        try {
            Context context = DingtalkBase.getInstance().getApplication();
            String dataDir = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
            String canonical = new File(filePath).getCanonicalPath();
            return canonical.equals(dataDir) || canonical.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    @Override
    public boolean isDragFromSelf(DragEvent event) {
        if (event == null) {
            return false;
        }

        boolean isDragFromSelf = event.getLocalState() == dragLocalState;
        if (isDragFromSelf) {
            IMTraceUtils.trace(TAG, "handleDrop, but drop from self");
        }
        return isDragFromSelf;
    }

    @Override
    public void handleTouchEvent(MotionEvent event) {
        if (event == null) {
            return;
        }

        // Lifting or cancelling the press ends the chance to drag. The pending start is removed
        // and the view and message are cleared, so a download finishing later reaches performDrag
        // with a null view and starts no drag.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragView = null;
                dragMessage = null;
                mainHandler.removeMessages(MSG_START_DRAG);
                if (loading) {
                    hideLoadingState();
                }
                break;
            default:
                break;
        }
    }

    private boolean startDragText(String text) {
        if (dragView == null || TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            // A plain-text clip with no label, so the receiving side reads the text from the item.
            ClipData data = ClipData.newPlainText(null, text);
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(dragView);
            performDrag(data, shadowBuilder);
        } catch (Exception e) {
            IMTraceUtils.trace(TAG, StringUtils.concat("handleDragText error=", e.getMessage()));
            return false;
        }

        return true;
    }

    /**
     * Returns null when the file is missing or when FileProvider rejects it, for example because
     * the path is not covered by the provider's configuration. Callers then fall back to a file
     * URI.
     */
    private Uri getFileProviderUri(Context context, String applicationId, File path) {
        if (path == null || !path.exists()) {
            return null;
        }

        Uri uri = null;
        try {
            uri = FileProvider.getUriForFile(context, applicationId + "." + fileProviderAuthoritySuffix, path);

        } catch (Throwable e) {
        }
        return uri;
    }

    private boolean isAndroidROrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * A content URI is attempted only on R or later, with the switch on, when the path contains
     * the application id; all other cases return null.
     */
    private Uri resolveFileUri(File destFile, String filePath, Context context, String applicationId) {
        if (isAndroidROrLater() && filePath != null && applicationId != null
                && ImSwitchUtils.isDragFileProviderUriEnabled() &&
                filePath.contains(applicationId)) {
            return getFileProviderUri(context, applicationId, destFile);
        } else {
            return null;
        }
    }

    /**
     * Starts an asynchronous download and returns true before it completes, so onDragReady fires
     * early. The drag itself starts from the listener callback once the image's local path
     * arrives.
     */
    private boolean startDragImage(String path) {
        if (dragView == null || TextUtils.isEmpty(path)) {
            return false;
        }

        final Context context = DingtalkBase.getInstance().getApplication();
        final ApiEventListener listener = new ApiEventListener() {
            @Override
            public void onDataReceived(Object object) {
                // The download result is expected to be the local file path as a String.
                final String destImage = (String) object;
                handleDownloadedImage(destImage);
            }

            @Override
            public void onException(String errorCode, String reason) {
                if (!chatView.isActive()) {
                    return;
                }

                hideLoadingState();
                IMTraceUtils.trace(TAG, StringUtils.concat("downloadImage failed, code=", errorCode, ", reason=", reason));
            }

            @Override
            public void onProgress(Object item, int progress) {

            }

            public void handleDownloadedImage(String destImage) {
                // If the view is no longer active, the callback returns before hiding the loading
                // state or dragging.
                if (!chatView.isActive()) {
                    return;
                }

                hideLoadingState();
                try {
                    String mimeType = "image/*";
                    String[] mimeArr = new String[]{mimeType};
                    File destFile = new File(destImage);
                    Uri destUri = resolveFileUri(destFile, destImage, context, context.getPackageName());
                    if (destUri == null) {
                        destUri = Uri.fromFile(new File(destImage));
                    }
                    ClipData.Item item = new ClipData.Item(destUri);
                    ClipData data = new ClipData(new ClipDescription(null, mimeArr), item);
                    View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(dragView);
                    performDrag(data, shadowBuilder);
                } catch (Exception e) {
                    IMTraceUtils.trace(TAG, StringUtils.concat("handleDragImage error=", e.getMessage()));
                }
            }
        };
        ShareDownloadManager.getInstance().download(context, path, listener);
        showLoadingState();
        return true;
    }

    /**
     * Builds the drag for the stored message on N or later, where startDragAndDrop exists.
     * Cloud-file messages are checked first, whatever their content type. Each other type either
     * starts a text drag, starts a download, or returns false so that no drag-ready callback
     * follows.
     */
    private boolean startDragForMessage() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }

        if (dragView == null || dragMessage == null || dragMessage.messageContent() == null) {
            return false;
        }

        if (MessageUtils.isSpaceFileMessage(dragMessage)) {
            Object spaceDo = DingtalkMessageUtils.getSpaceDo(dragMessage);
            if (!(spaceDo instanceof SpaceDo)) {
                return false;
            }
            return startDragSpaceFile((SpaceDo) spaceDo);
        }

        MessageContent content = dragMessage.messageContent();
        int mtype = content.type();
        switch (mtype) {
            // 文本消息
            case 1:
                if (content instanceof MessageContent.TextContent) {
                    final MessageContent.TextContent textContent = (MessageContent.TextContent) content;
                    Map<Long, String> atOpenIds = dragMessage.atOpenIds();
                    // @ mentions in the text are formatted using the message's open-id map before
                    // the text is dragged.
                    String text = StringUtils.formatAtText(textContent.text(), atOpenIds);
                    return startDragText(text);
                }
                return false;
            // 图片类消息
            case 2:
            case 251:
                String path = MessageUtils.getImageUrl(dragMessage);
                return startDragImage(path);
            // 视频类消息
            case 103:
            case 253:
                if (content instanceof MessageContent.VideoContent) {
                    MessageContent.VideoContent videoContent = (MessageContent.VideoContent) content;
                    String fileName = videoContent.fileName();
                    // The video URL and its auth parameters are both derived from the message, and
                    // the download needs them.
                    String authUrl = AuthUrlUtil.getAuthMediaUrl((MessageContent.MediaContent) videoContent, dragMessage);
                    Map<String, String> authParams = IMUtils.buildAuthParams(
                            "IM",
                            IMUtils.buildMessageJson(dragMessage),
                            videoContent.getAuthCode(),
                            dragMessage.extension());
                    return startDragVideo(authUrl, authParams, fileName);
                }
                // 不是VideoContent时再按CommonVideoContent处理
            case 202:
            case 254:
                if (content instanceof MessageContent.CommonVideoContent) {
                    MessageContent.CommonVideoContent videoContent = (MessageContent.CommonVideoContent) content;
                    String fileName = videoContent.fileName();
                    String authUrl = AuthUrlUtil.getAuthMediaUrl((MessageContent.MediaContent) videoContent, dragMessage);
                    Map<String, String> authParams = IMUtils.buildAuthParams(
                            "IM",
                            IMUtils.buildMessageJson(dragMessage),
                            videoContent.getAuthCode(),
                            dragMessage.extension());
                    return startDragVideo(authUrl, authParams, fileName);
                }
                break;
            // 回复消息
            case 1205:
                if (content instanceof MessageContent.ReplyMessageContent) {
                    MessageContent.ReplyMessageContent replyContent = (MessageContent.ReplyMessageContent) content;
                    String replayText = replyContent.getReplyText();
                    Map<Long, String> ats = dragMessage.atOpenIds();
                    String s = StringUtils.formatAtText(replayText, ats);
                    return startDragText(s);
                }
                return false;
            default:
                break;
        }
        // Also reached when a video-type message holds neither video content class.
        IMTraceUtils.trace(TAG, StringUtils.concat("Not support msg type=", String.valueOf(mtype)));
        return false;
    }

    private boolean startDragVideo(String url, Map<String, String> authParams, String name) {
        if (dragView == null || TextUtils.isEmpty(url)) {
            return false;
        }

        // Without a name, the file name is the current time followed by ".mp4". The same name is
        // used to find the downloaded file afterwards.
        final String fileName = TextUtils.isEmpty(name) ? (AndTools.getCurrentTime() + ".mp4") : name;
        final ApiEventListener listener = new ApiEventListener() {
            @Override
            public void onDataReceived(Object object) {
                handleDownloadedVideo((Boolean) object);
            }

            @Override
            public void onException(String errorCode, String reason) {
                if (!chatView.isActive()) {
                    return;
                }

                hideLoadingState();
                IMTraceUtils.trace(TAG, StringUtils.concat("downloadVideo failed, code=", errorCode, ", reason=", reason));
            }

            @Override
            public void onProgress(Object item, int progress) {

            }

            public void handleDownloadedVideo(Boolean b) {
                if (!chatView.isActive()) {
                    return;
                }

                hideLoadingState();
                // The result flag must be true and the view must still be set; a touch up during
                // the download clears the view and so cancels the drag.
                if (b && dragView != null) {
                    try {
                        String mimeType = "video/*";
                        String[] mimeArr = new String[]{mimeType};

                        // The URI assumes the download was written to the video directory under
                        // fileName.
                        Uri destUri = Uri.fromFile(new File(FileUtil.getVideoDir().getPath(), fileName));
                        ClipData.Item item = new ClipData.Item(destUri);
                        ClipData data = new ClipData(new ClipDescription(null, mimeArr), item);
                        View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(dragView);
                        performDrag(data, shadowBuilder);
                    } catch (Exception e) {
                        IMTraceUtils.trace(TAG, StringUtils.concat("handleDropFile error=", e.getMessage()));
                    }
                }
            }
        };

        // The business type is added to the auth parameters before the download request, which
        // passes the same type.
        IMReqBizTypeUtils.addBizType(authParams);
        IMInterface.getInterfaceImpl().downloadVideo(0, url, fileName, IMReqBizTypeUtils.getBizType(), authParams, listener);

        showLoadingState();

        return true;
    }

    // 启动拖拽：文件（云文档file）
    private boolean startDragSpaceFile(SpaceDo spaceDo) {
        if (dragView == null || spaceDo == null) {
            return false;
        }

        final SpaceDownloadListener listener = new SpaceDownloadListener() {

            @Override
            public void onProgress(int progress, long archive, long total) {
                // do nothing
            }

            @Override
            public void onSuccess(String path) {
                if (!chatView.isActive()) {
                    return;
                }

                hideLoadingState();
                try {
                    String mimeType = "file/*";
                    String[] mimeArr = new String[]{mimeType};

                    Uri destUri = Uri.fromFile(new File(path));
                    ClipData.Item item = new ClipData.Item(destUri);
                    ClipData data = new ClipData(new ClipDescription(null, mimeArr), item);
                    View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(dragView);
                    performDrag(data, shadowBuilder);
                } catch (Exception e) {
                    IMTraceUtils.trace(TAG, StringUtils.concat("handleDropFile error=", e.getMessage()));
                }
            }

            @Override
            public void onError(String errorCode, String reason) {
                if (!chatView.isActive()) {
                    return;
                }

                hideLoadingState();
                IMTraceUtils.trace(TAG, StringUtils.concat("downloadImage failed, code=", errorCode, ", reason=", reason));
            }
        };

        // Loading is shown before the download begins, so a callback that arrives while
        // downloadFile is still running hides it afterwards.
        showLoadingState();
        SpaceInterface.getInterfaceImpl().downloadFile(spaceDo, false, listener);
        return true;
    }

    /**
     * The StrictMode VM policy is relaxed only around startDragAndDrop, so the current policy's
     * checks on file URIs do not fire, and is then restored. The global flags let other apps
     * receive the drag and read its URIs. Clearing the view and message afterwards makes each
     * prepared drag start once.
     */
    private void performDrag(ClipData data, View.DragShadowBuilder shadowBuilder) {
        if (dragView == null) {
            return;
        }
        StrictMode.VmPolicy old = StrictMode.getVmPolicy();
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        dragView.startDragAndDrop(data, shadowBuilder, dragLocalState, View.DRAG_FLAG_GLOBAL | View.DRAG_FLAG_GLOBAL_URI_READ);
        StrictMode.setVmPolicy(old);
        dragView = null;
        dragMessage = null;
    }

    private void handleDropText(CharSequence text, int type) {

        // A text whose length equals the maximum is already refused; only texts shorter than
        // ChatUtil.getMaxTextLength() pass.
        if (TextUtils.isEmpty(text) || text.length() >= ChatUtil.getMaxTextLength()) {
            IMTraceUtils.trace(TAG, StringUtils.concat("handleDropText failed, text.length=", String.valueOf(text == null ? 0 : text.length())));
            return;
        }

        // Any drop type other than DROP_TYPE_INPUT sends the text as a message, including
        // DROP_TYPE_SEND.
        if (type != ChatDragConstant.DROP_TYPE_INPUT) {
            // 发消息
            ChatMessageSender sender = chatView.getMessageSender();
            if (sender == null || sender.getConversation() == null) {
                return;
            }
            sender.sendText(text.toString(), null);
        } else {
            // 输入到编辑框
            chatView.insertText(text);
        }
    }

    private void handleDropFile(String filePath, String mimeType) {

        if (isInvalidFilePath(filePath)) {
            IMTraceUtils.trace(TAG, "handleDropFile filePath is invalid");
            return;
        }

        if (TextUtils.isEmpty(mimeType) && !TextUtils.isEmpty(filePath)) {
            String extension = MediaUtils.getFileExtension(filePath);
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            IMTraceUtils.trace(TAG, "handleDropFile, mimeType=", mimeType, ", from file path");
        }

        ChatMessageSender sender = chatView.getMessageSender();
        if (sender == null || sender.getConversation() == null) {
            IMTraceUtils.trace(TAG, "handleDropFile sender is invalid");
            return;
        }

        if (!TextUtils.isEmpty(mimeType) && ClipDescription.compareMimeTypes(mimeType, "image/*")) {
            sender.sendImage(filePath, null);
        } else {
            sender.sendFile(filePath);
        }
    }

    // uri对应的filePath可能读不到文件，这里通过ContentResolver把uri的内容复制到缓存目录后再发送
    private void handleDropByFileProviderUri(final DragEvent event,
                                             final Uri uri,
                                             final String mimeType) {
        // Runs on a new thread because it copies the whole stream. The drop permission is
        // requested for this event and released in finally, after the copy. Sending is posted back
        // to the main looper. Any failure is traced and nothing is sent.
        AndTools.newThread("ChatDragPresenter").start(new Runnable() {
            @Override
            public void run() {
                try {
                    Activity activity = chatView.getActivity3();
                    if (!AndTools.isActivityAlive(activity)) {
                        return;
                    }

                    DragAndDropPermissions permissions = activity.requestDragAndDropPermissions(event);

                    try (InputStream inputStream = activity.getContentResolver().openInputStream(uri)) {
                        if (inputStream != null) {
                            // 只取路径的最后一段作为文件名，避免写到缓存目录之外
                            final String filename = TextUtils.isEmpty(uri.getPath()) ? String.valueOf(AndTools.getCurrentTime()) : new File(uri.getPath()).getName();
                            // The copy goes into the activity's cache directory; a later drop with
                            // the same last path segment overwrites it.
                            final File file = new File(activity.getCacheDir(), filename);

                            com.alibaba.android.dingtalkbase.utils.FileUtil.writeToFile(file, inputStream);

                            MainLooperHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    // Calls handleDropFile directly, so the data-directory check
                                    // in handleDropUri is not applied to the cached copy.
                                    handleDropFile(file.getAbsolutePath(), mimeType);
                                }
                            });
                        }
                    } finally {
                        if (permissions != null) {
                            permissions.release();
                        }
                    }
                } catch (Throwable t) {
                    IMTraceUtils.trace(TAG, "handleDropByFileProviderUri failed, error=", t.getMessage());
                }
            }
        });
    }

    /**
     * True only for a non-null authority that starts with one of the two vendor prefixes below.
     */
    private boolean isVendorProviderUri(Uri uri) {
        if (uri == null) {
            return false;
        }

        String authority = uri.getAuthority();
        if (authority == null) {
            return false;
        }

        if (authority.startsWith("com.huawei") || authority.startsWith("com.hihonor")) {
            return true;
        }

        return false;
    }

    /**
     * Both an empty path and a path with no existing file count as invalid.
     */
    private boolean isInvalidFilePath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return true;
        }

        File file = new File(filePath);
        return !file.exists();
    }

    /**
     * Must be paired with hideLoadingState so that the loading flag matches what the view shows.
     */
    private void showLoadingState() {
        chatView.showLoading();
        loading = true;
    }

    private void hideLoadingState() {
        chatView.dismissLoading();
        loading = false;
    }

}

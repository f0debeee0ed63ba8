/*
 * Renders a chat message carrying a space file as a card with an icon, a name, a size and
 * last-edit description, and a row of action buttons that open the file through the cdocuments
 * preview service. Each bind first rebuilds a SpaceFileDo from the message's custom binary JSON in
 * resolveNameScheme. Every later step reads that shared spaceFile field, and a null result blanks
 * the card through hideOptionViews. updateOnlineStatus then chooses which of the edit,
 * online-preview and local-preview buttons show, based on deletion, send status and what
 * CDocumentsInterfaceManager reports for the file, and refreshMenus appends at most one extension
 * menu entry to the operation row. Every button and the card itself lead to openFile, which stamps
 * conversation, message and sender ids onto spaceFile before handing a PreviewModel to the preview
 * service.
 */
package com.alibaba.taurus.dingtalkadapter.im.messageviw.space;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.dingtalkbase.shimmer.ShimmerFrameLayout;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.widgets.MakeupImageView;
import com.alibaba.android.dingtalkbase.widgets.views.MsgItemOperationsView;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.openapi.ExternalObjectConvertUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.android.dingtalkui.widget.DtCardView;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.dingtalk.im.extensionpoint.EpSpaceFileMenu;
import com.alibaba.dingtalk.im.extensionpoint.IMChatExtensions;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.cdocuments.api.CDocumentsInterfaceManager;
import com.alibaba.taurus.cdocuments.api.CDocumentsService;
import com.alibaba.taurus.cdocuments.api.model.PreviewModel;
import com.alibaba.taurus.cdocuments.api.model.SpaceFileDo;
import com.alibaba.taurus.cdocuments.api.utils.MimeUtils;
import com.alibaba.taurus.dingtalkadapter.im.messageviw.BaseMessageViewHolder;
import com.alibaba.taurus.disk.interfaze.DiskService;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.EncryptUtil;
import com.alibaba.taurus.im.utils.ExtensionUtil;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.im.utils.IMUtils;
import com.alibaba.taurus.im.utils.TimeUtils;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.adapter.MessageDelegate;
import com.alibaba.wukong.im.adapter.message.content.CustomContentImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

/**
 * 聊天消息-文件——base
 *
 */
public abstract class ChatSpaceFileMsgViewHolder extends BaseMessageViewHolder {
    // 本地预览的key
    public static final String localFilePathKey = "localFilePath";
    private static final String TAG = "ChatSpaceFileMsgViewHolder";
    protected DtCardView cardView;

    /**
     * 文件选项
     */
    protected LinearLayout operationMenu;

    /**
     * 容器布局
     */
    protected View container;

    /**
     * 接收到的提醒
     */
    private GifImageView remindView;

    /**
     * 头布局
     */
    private RelativeLayout fileHeader;

    /**
     * fileIcon
     */
    private ImageView fileIcon;

    /**
     * file image
     */
    protected ImageView fileFlag;

    /**
     * file name
     */
    protected TextView fileName;

    /**
     * file desc
     */
    protected TextView fileDesc;

    /**
     * 协作文件描述
     */
    protected TextView collaborationDesc;

    /**
     * 文件预览
     */
    private LinearLayout previewLoadingLayout;
    private ShimmerFrameLayout previewShimmer;
    private TextView previewLoadingText;
    private LinearLayout previewContentLayout;
    protected MakeupImageView filePreviewImage;

    protected ImageView operationSplit;
    protected TextView onlineEditButton;
    protected TextView onlinePreviewButton;
    protected TextView localPreviewButton;

    /**
     * 自定义文件的提醒
     */
    private TextView customFileTips;

    /**
     * 文件选项
     */
    private MsgItemOperationsView operationsView;

    /**
     * Divider above the button row. The visibility helpers show and hide it together with the row,
     * and updateTopicChat toggles it as well.
     */
    private View topicDivider;

    /**
     * Parsed file model for the message currently bound. resolveNameScheme resets it to null on
     * every bind, so a reused holder never keeps the previous message's file. While it is null the
     * card is blank and openFile does nothing.
     */
    private SpaceFileDo spaceFile;

    public ChatSpaceFileMsgViewHolder(boolean isSelf) {
        super(isSelf);
    }

    @Override
    public void bindMessageContent(final Activity context, final Message message, int position) {
        super.bindMessageContent(context, message, position);
        // Order matters here. The message field is stored before parsing because updateStatusView,
        // refreshMenus and createMenuItem read the field rather than a parameter. spaceFile must
        // be parsed before the null check chooses between the full bind and the blank state.
        this.message = message;
        resolveNameScheme(message);
        if (spaceFile != null) {
            updateOnlineStatus(context, message);
        } else {
            hideOptionViews();
        }
    }

    /**
     * Button visibility has three tiers. A deleted file hides the whole row. A file that supports
     * online preview or is online-editable gets edit and preview buttons once it has been sent.
     * Any other file gets local preview, no row, or the unsupported-file tip. The preview areas
     * and the collaboration line are hidden at the end on every path.
     */
    private void updateOnlineStatus(final Activity context, final Message message) {
        // Listeners are set again on each bind because the lambdas capture this bind's message and
        // activity.
        if (container != null) {
            container.setOnClickListener(v -> onContainerClick(message, context, v));
            onlineEditButton.setOnClickListener(v -> onEditClick(context, message, v));
            int fileType = MimeUtils.instance.getFileType(spaceFile.fileName, "");
            // When MimeUtils returns file type 208, the edit button shows the annotate label. Any
            // other value keeps the edit label.
            if (fileType == 208) {
                onlineEditButton.setText(R.string.taurus_im_space_file_annotate_online);
            } else {
                onlineEditButton.setText(R.string.taurus_im_space_file_edit_online);
            }

            onlinePreviewButton.setOnClickListener(v -> onOnlinePreviewClick(context, message, v));
            localPreviewButton.setOnClickListener(v -> onLocalPreviewClick(context, message, v));

        }

        bindFileIcon(spaceFile, message, fileIcon, fileFlag);
        bindFileName(spaceFile, message, fileName);
        bindFileDesc(spaceFile, message, fileDesc);
        // A deleted file gets no tip and no buttons. Its description already reads as deleted
        // through bindFileDesc.
        if (ExtensionUtil.isDeleted(message)) {
            customFileTips.setVisibility(View.GONE);
            updateDingIcon(false);
        } else if (getNickPlugin() || isOnlineEditable()) {
            customFileTips.setVisibility(View.GONE);
            // Until the status is SENT, for example while sending or after a failed send, every
            // action is hidden. This matches openFile, which ignores unsent messages.
            if (message.status() != Message.MessageStatus.SENT) {
                onlinePreviewButton.setVisibility(View.GONE);
                onlineEditButton.setVisibility(View.GONE);
                topicDivider.setVisibility(View.GONE);
                localPreviewButton.setVisibility(View.GONE);
                operationMenu.setVisibility(View.GONE);
            } else {
                // When updateStatusView is true, the row shows both edit and preview. Otherwise it
                // shows preview only, as for a non-editable file or any file in a conversation
                // where ConversationUtils.aF is true.
                if (updateStatusView()) {
                    updateDingIcon(true);
                } else {
                    showOnlinePreviewOnly();
                }
                refreshMenus();
            }
        } else {
            updateDingIcon(false);
            // When createMemberIcon is true, the file can be previewed offline and local preview
            // becomes the only button.
            if (createMemberIcon()) {
                topicDivider.setVisibility(View.GONE);
                customFileTips.setVisibility(View.GONE);
                setLocalPreviewVisible(true);
            } else if (CDocumentsInterfaceManager.supportOnlinePreview(spaceFile)
                || CDocumentsInterfaceManager.isPreviewableFile(spaceFile.fileName, "")) {
                topicDivider.setVisibility(View.GONE);
                customFileTips.setVisibility(View.GONE);
                setLocalPreviewVisible(false);
            } else {
                topicDivider.setVisibility(View.VISIBLE);
                customFileTips.setVisibility(View.VISIBLE);
                customFileTips.setText(R.string.im_custom_file_view_holder_tips);
                customFileTips.setCompoundDrawables(null, null, null, null);
            }
            refreshMenus();
        }
        // This bind path never shows the preview loading and content areas, so it hides them every
        // time.
        previewLoadingLayout.setVisibility(View.GONE);
        previewContentLayout.setVisibility(View.GONE);
        collaborationDesc.setVisibility(View.GONE);

    }

    /**
     * A deleted file only shows a toast. Otherwise the whole card opens a preview.
     */
    private void onContainerClick(Message message, Activity context, View v) {
        if (ExtensionUtil.isDeleted(message)) {
            ToastUtil.showToast(DinggovAppContext.getApplication(), DinggovAppContext.getApplication().getString(R.string.im_file_is_deleted));
        } else {
            openFile(context, message, "preview");

        }
    }

    private void onEditClick(Activity context, Message message, View v) {
        openFile(context, message, "edit");
    }

    /**
     * Edit sends action "edit", while both preview buttons send "preview". The online and local
     * preview buttons differ in when they are visible, not in the request they make.
     */
    private void onOnlinePreviewClick(Activity context, Message message, View v) {
        openFile(context, message, "preview");
    }

    private void onLocalPreviewClick(Activity context, Message message, View v) {
        openFile(context, message, "preview");
    }

    /**
     * Blank state for a message whose file could not be parsed. The click is removed, the icon is
     * set to the unknown drawable and all text is cleared. The shimmer is stopped, and the
     * preview, operations and menu views are hidden with their listener removed, so nothing from
     * an earlier bind stays visible.
     */
    private void hideOptionViews() {
        if (container != null) {
            container.setOnClickListener(null);
        }
        fileIcon.setImageResource(R.drawable.file_unkonwn);
        fileFlag.setVisibility(View.GONE);
        fileName.setText("");
        fileDesc.setText("");
        customFileTips.setText("");
        collaborationDesc.setVisibility(View.GONE);
        previewLoadingLayout.setVisibility(View.GONE);
        previewShimmer.setVisibility(View.GONE);
        previewShimmer.stopShimmer();
        previewLoadingText.setVisibility(View.GONE);
        previewContentLayout.setVisibility(View.GONE);
        filePreviewImage.setVisibility(View.GONE);
        operationsView.setVisibility(View.GONE);
        operationsView.setOperationListener(null);
        operationMenu.setVisibility(View.GONE);
    }

    /**
     * Without an icon view, only the flag is hidden. The icon is looked up from the file name, and
     * a null model uses the unknown drawable. A zero resource id falls back to file_adoc. The flag
     * ends up hidden in every case.
     */
    private static void bindFileIcon(SpaceFileDo sfd, Message message, ImageView fileIcon, ImageView fileFlag) {
        if (fileIcon == null) {
            if (fileFlag != null) {
                fileFlag.setVisibility(View.GONE);
            }
            return;
        }

        int fileIconResource;
        if (sfd == null) {
            fileIconResource = R.drawable.file_unkonwn;
        } else {
            fileIconResource = IMUtils.getFileIconResource(sfd.fileName);
        }
        if (fileIconResource == 0) {
            fileIconResource = R.drawable.file_adoc;
        }
        fileIcon.setImageResource(fileIconResource);
        if (fileFlag != null) {
            fileFlag.setVisibility(View.GONE);
        }

    }

    /**
     * A non-empty "fileName" extension on the message overrides the parsed name. For example, a
     * parsed "a.docx" with extension "b.docx" shows "b.docx". An empty name on both sides leaves
     * the text blank.
     */
    private static void bindFileName(SpaceFileDo sfd, Message message, TextView fileName) {
        if (fileName == null) {
            return;
        }
        if (sfd == null || TextUtils.isEmpty(sfd.fileName)) {
            fileName.setText("");
        } else {
            fileName.setText(sfd.fileName);
        }
        // 展示新的文件名
        final String newFileName = message.extension("fileName");
        if (!TextUtils.isEmpty(newFileName)) {
            fileName.setText(newFileName);
        }
    }

    /**
     * Picks the description text. A deleted file shows the deleted string. An empty or "success"
     * update_status gives the size and last-edit text. Any other status shows update_status_text
     * to the matching editor, or just the formatted fileSize extension to everyone else, with
     * empty text when that size is zero or missing.
     */
    private static void bindFileDesc(SpaceFileDo sfd, Message message, TextView fileDesc) {
        if (fileDesc == null) {
            return;
        }
        if (sfd == null) {
            fileDesc.setVisibility(View.GONE);
            return;
        }

        if (ExtensionUtil.isDeleted(message)) {
            String deleted = DinggovAppContext.getApplication().getString(R.string.im_is_deleted);
            fileDesc.setVisibility(View.VISIBLE);
            fileDesc.setText(deleted);
            return;
        }

        String updateStatus = message.extension("update_status");
        if (TextUtils.isEmpty(updateStatus) || "success".equals(updateStatus)) {
            bindOnlineEditDesc(sfd, message, fileDesc);
        } else {
            final String lastEditorId = message.extension("lastEditorId");
            // The status text is used only when lastEditorId equals the access token from
            // LoginManager. An empty status text falls back to the size and last-edit description.
            if (!TextUtils.isEmpty(lastEditorId) && lastEditorId.equals(LoginManager.getInstance().getAccessToken())) {
                String updateDesc = message.extension("update_status_text");
                if (TextUtils.isEmpty(updateDesc)) {
                    bindOnlineEditDesc(sfd, message, fileDesc);
                } else {
                    setDescText(updateDesc, fileDesc);
                }
            } else {
                long fileSize = ConvertVoUtil.toLong(message.extension("fileSize"));
                if (fileSize > 0) {
                    String fileSizeText = AndTools.formatFileSize(fileSize);
                    setDescText(fileSizeText, fileDesc);
                } else {
                    setDescText("", fileDesc);
                }
            }
        }
    }

    /**
     * Builds "size | edited text". A positive fileSize extension on the message replaces the
     * model's size. lastEditTime is read as seconds and multiplied by 1000 before formatting, so
     * 120 becomes 120000 ms. A part that is zero or empty is dropped, and the separator appears
     * only when both parts exist. With neither part, the description is visible but empty.
     */
    private static void bindOnlineEditDesc(SpaceFileDo sfd, Message message, TextView fileDesc) {
        DDStringBuilder builder = DDStringBuilderProxy.getDDStringBuilder();
        long fileSize = ConvertVoUtil.toLong(sfd.fileSize);
        String fileSizeText = null;
        if (fileSize > 0) {
            fileSizeText = AndTools.formatFileSize(fileSize);
        }
        // 可能存在更新,默认消息里面就拿最新的大小
        final String newFileSize = message.extension("fileSize");
        final long newFileSizeSize = ConvertVoUtil.toLong(newFileSize);
        if (newFileSizeSize > 0) {
            fileSizeText = AndTools.formatFileSize(newFileSizeSize);
        }
        if (!TextUtils.isEmpty(fileSizeText)) {
            builder.append(fileSizeText);
        }
        // modifiedBy
        String lastEditorId = message.extension("lastEditorId");
        String lastEditTimeText = null;
        String lastEditorName = message.extension("lastEditorName");
        final String lastEditTime = message.extension("lastEditTime");
        long lastEditTimeValue = ConvertVoUtil.toLong(lastEditTime);
        if (lastEditTimeValue > 0) {
            long dateTime = lastEditTimeValue * 1000L;
            // The format string receives the formatted time and then the editor name. A missing
            // name is passed as empty text.
            lastEditTimeText =
                String.format(ContextUtils.getString(R.string.dt_im_space_online_edit_modify_tips_at2),
                    TimeUtils.INSTANCE.formatTimestamp(dateTime),
                    TextUtils.isEmpty(lastEditorName) ? "" : lastEditorName);
        }
        if (!TextUtils.isEmpty(lastEditTimeText)) {
            if (builder.length() > 0) {
                builder.append(" | ");
            }
            builder.append(lastEditTimeText);
        }
        // 将描述文案赋值给到UI
        setDescText(builder.toString(), fileDesc);
    }

    /**
     * Every description that is not the deleted text goes through here. It forces visibility and
     * allows up to three lines, replacing any GONE state or single-line setting left from an
     * earlier bind.
     */
    private static void setDescText(String text, TextView fileDesc) {
        fileDesc.setVisibility(View.VISIBLE);
        fileDesc.setMaxLines(3);
        fileDesc.setSingleLine(false);
        fileDesc.setText(text);
    }

    /**
     * Only CustomContentImpl contents are parsed. The message is cast to MessageDelegate to reach
     * its AIMMessage, whose binary payload is read as JSON. The "extension" string of the first
     * "attachments" entry becomes the SpaceFileDo. mediaId and spaceId come from the content's
     * extension map when it exists. Any exception is logged rather than thrown, for example a
     * missing attachments array or an empty one.
     */
    protected void resolveNameScheme(Message message) {
        spaceFile = null;

        if (message == null || (message.messageContent() == null) || !(message.messageContent() instanceof CustomContentImpl)) {
            return;
        }
        SpaceFileDo sfd = null;

        MessageDelegate messageDelegate = (MessageDelegate)message;
        AIMMessage aMessage = messageDelegate.getMAIMMessage();

        try {
            byte[] content = aMessage.getContent().customContent.binaryData;
            JSONObject jsonObject = JSON.parseObject(new String(content));
            JSONArray attachments = jsonObject.getJSONArray("attachments");
            JSONObject attachment = attachments.getJSONObject(0);

            sfd = JSON.parseObject(attachment.getString("extension"), SpaceFileDo.class);
            Map<String, String> extensions = ((MessageContent.CustomMessageContent) message.messageContent()).extension();
            if (extensions != null) {
                sfd.mediaId = extensions.get("mediaId");
                sfd.spaceId = extensions.get("spaceId");
            }
            // spaceFile is assigned before encryptMeta and fileName are filled, so an exception in
            // these later calls still leaves a non-null model. fileName is always replaced by the
            // value ExtensionUtil derives from the message.
            spaceFile = sfd;
            spaceFile.encryptMeta = EncryptUtil.parseEncryptMeta(message);
            spaceFile.fileName = ExtensionUtil.getFileName(message);
            DingtalkMessageUtils.a(message, sfd);
        } catch (Exception e) {
            IMLogger.logException(TAG, "parse SpaceFileDo exception", e);
        }

    }

    /**
     * Looks up each view once per holder. contentView is read but not assigned here, so it must be
     * ready after super.initViews returns. The file-area views are searched in contentView, and
     * the remind, operations, divider, card, tip, button and menu views in the whole item. The
     * divider starts hidden.
     */
    @Override
    public void initViews(final Activity context, View itemView) {
        super.initViews(context, itemView);
        rootView = itemView;

        container = contentView.findViewById(R.id.container);
        remindView = rootView.findViewById(R.id.iv_remind);
        fileHeader = contentView.findViewById(R.id.rl_file_header);
        fileIcon = contentView.findViewById(R.id.iv_file_icon);
        fileFlag = contentView.findViewById(R.id.iv_file_flag);
        fileName = contentView.findViewById(R.id.tv_file_name);
        fileDesc = contentView.findViewById(R.id.tv_file_desc);
        collaborationDesc = contentView.findViewById(R.id.tv_collaboration_desc);

        previewLoadingLayout = contentView.findViewById(R.id.ll_file_preview_loading);
        previewShimmer = contentView.findViewById(R.id.sfl_file_preview_loading);
        previewLoadingText = contentView.findViewById(R.id.tv_file_preview_loading);
        previewContentLayout = contentView.findViewById(R.id.ll_file_preview_content);
        filePreviewImage = contentView.findViewById(R.id.iv_file_preview_content);
        operationsView = rootView.findViewById(R.id.miov_file_operations);
        topicDivider = rootView.findViewById(R.id.v_topic_divider);
        topicDivider.setVisibility(View.GONE);
        cardView = rootView.findViewById(R.id.chatting_card_view);

        customFileTips = rootView.findViewById(R.id.v_custom_file_tips);

        onlineEditButton = rootView.findViewById(R.id.tv_online_edit);
        onlinePreviewButton = rootView.findViewById(R.id.tv_online_preview);
        localPreviewButton = rootView.findViewById(R.id.tv_local_preview);
        operationMenu = rootView.findViewById(R.id.ll_operation_menu);
        operationSplit = rootView.findViewById(R.id.iv_operation_horizontal_split);
    }

    /**
     * Preview-only row: the preview button is visible, edit and local preview are hidden, and the
     * split between buttons is hidden because only one button remains.
     */
    private void showOnlinePreviewOnly() {
        onlinePreviewButton.setVisibility(View.VISIBLE);
        onlineEditButton.setVisibility(View.GONE);
        localPreviewButton.setVisibility(View.GONE);
        topicDivider.setVisibility(View.VISIBLE);
        operationSplit.setVisibility(View.GONE);
        operationMenu.setVisibility(View.VISIBLE);
    }

    /**
     * True shows the edit and preview pair with their split and hides local preview. False hides
     * the row, its divider and both online buttons, but leaves localPreviewButton and
     * operationSplit as they were.
     */
    private void updateDingIcon(boolean isDingMsg) {
        if (isDingMsg) {
            onlinePreviewButton.setVisibility(View.VISIBLE);
            onlineEditButton.setVisibility(View.VISIBLE);
            topicDivider.setVisibility(View.VISIBLE);
            operationSplit.setVisibility(View.VISIBLE);
            operationMenu.setVisibility(View.VISIBLE);
            localPreviewButton.setVisibility(View.GONE);
        } else {
            topicDivider.setVisibility(View.GONE);
            onlinePreviewButton.setVisibility(View.GONE);
            onlineEditButton.setVisibility(View.GONE);
            operationMenu.setVisibility(View.GONE);
        }
    }

    /**
     * True makes local preview the only button in a visible row with its divider. False only hides
     * that button and leaves the rest of the row unchanged.
     */
    private void setLocalPreviewVisible(boolean visible) {
        if (visible) {
            operationMenu.setVisibility(View.VISIBLE);
            topicDivider.setVisibility(View.VISIBLE);
            localPreviewButton.setVisibility(View.VISIBLE);
            onlinePreviewButton.setVisibility(View.GONE);
            onlineEditButton.setVisibility(View.GONE);
            operationSplit.setVisibility(View.GONE);
        } else {
            localPreviewButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateTopicChat() {
        super.updateTopicChat();
        // The divider and the tips are shown or hidden together, following
        // topicChatViewHelper.isInteractionVisible().
        if (topicChatViewHelper.isInteractionVisible()) {
            topicDivider.setVisibility(View.GONE);
            customFileTips.setVisibility(View.GONE);
        } else {
            topicDivider.setVisibility(View.VISIBLE);
            customFileTips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens spaceFile with the given action. Nothing happens for an unsent message, a message
     * without a conversation, or an unparsed file. For a file that is not yet linked, moveDentry
     * runs on a new background thread with the dentry id and the message id. If the disk service
     * or the dentry id is missing, an error is logged and opening continues anyway.
     */
    private void openFile(final Activity context, final Message message, String action) {
        if (message.status() != Message.MessageStatus.SENT) {
            return;
        }

        if (message.conversation() == null) {
            IMLogger.logError(TAG, "onFileClick conversation is null!");
            return;
        }

        if (spaceFile == null) {
            return;
        }

        if (!ExtensionUtil.isLinked(message)) {
            final DiskService diskService = BundlePlatform.getService(DiskService.class);
            final String dentryId = ExtensionUtil.getDentryId(message);
            if (diskService == null || TextUtils.isEmpty(dentryId)) {
                IMLogger.logError(TAG, "bindWithMsg failed: dentryId=" + dentryId);
            } else {
                AndTools.createThread("ChatSpaceFileMsgViewHolder-bindWithMsg").start(new Runnable() {
                    @Override
                    public void run() {
                        diskService.moveDentry(dentryId, String.valueOf(message.messageId()));
                    }
                });
            }
        }

        // Identity fields are written into the shared model on every open, so each request carries
        // this message's conversation, message id and sender.
        spaceFile.cid = message.conversation().conversationId();
        spaceFile.messageId = String.valueOf(message.messageId());
        spaceFile.senderUid = String.valueOf(message.senderId());

        // A non-empty local path from the message's local extras is put on the model. Otherwise
        // path keeps the value it was parsed with.
        if (message.localExtras() != null) {
            String localFilePath = (String)message.localExtras().get(localFilePathKey);
            if (!TextUtils.isEmpty(localFilePath)) {
                // 设置本地路径
                spaceFile.path = localFilePath;
            }
        }

        IMUtils.reportDingMessageRead(message);
        // The entry source is "im_connectivity" when ConversationUtils.aF is true for the bound
        // conversation, and "im_chat_detail" otherwise.
        PreviewModel previewModel = PreviewModel.create(spaceFile, action, ConversationUtils.aF(this.message.conversation()) ? "im_connectivity" : "im_chat_detail");
        CDocumentsInterfaceManager.preview(previewModel);
        CDocumentsService cDocumentsService = BundlePlatform.getService(CDocumentsService.class);

        // The click is traced only when the service exists, supports offline preview of the file,
        // and either has preview disabled or cannot preview the file online.
        if (null != cDocumentsService && (!cDocumentsService.isPreviewEnabled() || !CDocumentsInterfaceManager.supportOnlinePreview(spaceFile)) && cDocumentsService.supportOfflinePreview(spaceFile)) {
            IMUtils.traceMessageClick(message);
        }

    }

    /**
     * True only for a name containing a dot whose file supports online preview. A missing, empty
     * or undotted name is logged and gives false.
     */
    protected boolean getNickPlugin() {
        if (spaceFile == null || TextUtils.isEmpty(spaceFile.fileName) || !spaceFile.fileName.contains(".")) {
            IMLogger.logError(TAG, "not support online preview file = " + (spaceFile == null ? null : spaceFile.fileName));
            return false;
        }
        return CDocumentsInterfaceManager.supportOnlinePreview(spaceFile);
    }

    /**
     * Applies the same name rule without logging. Editability is judged from the name and
     * extension, with a null extension passed as empty text.
     */
    protected boolean isOnlineEditable() {
        if (spaceFile == null || TextUtils.isEmpty(spaceFile.fileName) || !spaceFile.fileName.contains(".")) {
            return false;
        }
        return CDocumentsInterfaceManager.isEditableFile(spaceFile.fileName, spaceFile.extension == null ? "" : spaceFile.extension);
    }

    /**
     * Requires a dotted name. Returns false whenever ConversationUtils.aF is true for the bound
     * message's conversation, and otherwise whatever isEditableFile reports for the whole model.
     */
    protected boolean updateStatusView() {
        if (spaceFile == null || TextUtils.isEmpty(spaceFile.fileName) || !spaceFile.fileName.contains(".")) {
            IMLogger.logError(TAG, "not support online preview file = " + (spaceFile == null ? null : spaceFile.fileName));
            return false;
        }
        if (ConversationUtils.aF(message.conversation())) {
            return false;
        } else {
            return CDocumentsInterfaceManager.isEditableFile(spaceFile);
        }
    }

    /**
     * True for a dotted name whose model is offline-previewable. Any other name is logged as
     * unsupported for local preview.
     */
    private boolean createMemberIcon() {
        if (spaceFile == null || TextUtils.isEmpty(spaceFile.fileName) || !spaceFile.fileName.contains(".")) {
            IMLogger.logError(TAG, "not support local preview file = " + (spaceFile == null ? null : spaceFile.fileName));
            return false;
        }
        return CDocumentsInterfaceManager.isOfflinePreviewable(spaceFile);
    }

    /**
     * A 1dp-wide, 18dp-tall bar, centred vertically, that separates menu entries in the row.
     */
    private ImageView createSeparatorView() {
        ImageView view = new ImageView(operationMenu.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            AndroidUtil.dpToPx(view.getContext(), 1f),
            AndroidUtil.dpToPx(view.getContext(), 18f));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(ContextUtils.getColor(R.color.uidic_global_color_c5));
        return view;
    }

    /**
     * Returns null when there is no menu or menu object. Before the view is built, the menu
     * receives the converted message. The title is cut to its first four characters, so "Forward
     * to" becomes "Forw", and a missing title gives empty text.
     */
    private TextView createMenuItem(EpSpaceFileMenu menu) {
        if (menu == null || menu.getMenuObject() == null) {
            return null;
        }
        menu.setMessage(com.alibaba.taurus.im.impl.utils.ContextUtils
            .convertMessage(ExternalObjectConvertUtils.convertMessage(message)));
        TextView view = new TextView(operationMenu.getContext());
        String title = menu.getMenuObject().title;
        String endString = "";
        if (!TextUtils.isEmpty(title)) {
            if (title.length() > 4) {
                endString = title.substring(0, 4);
            } else {
                endString = title;
            }
        }
        view.setText(endString);
        view.setTextColor(view.getContext().getResources().getColor(R.color.uidic_global_color_c2));
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        // The zero width set here is replaced by the weighted params that refreshMenus passes to
        // addView.
        view.setLayoutParams(
            new LinearLayout.LayoutParams(AndroidUtil.dpToPx(view.getContext(), 0.0f),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setBackgroundResource(R.drawable.list_item_common_selector);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(AndroidUtil.dpToPx(view.getContext(), 42f));
        view.setOnClickListener(v -> onMenuClick(menu, v));
        return view;
    }

    private void onMenuClick(EpSpaceFileMenu menu, View v) {
        if (menu != null) {
            menu.onMenuClick(getContext());
        }
    }

    /**
     * Source of the extension menus, one instance per holder. refreshMenus reads a() from it twice
     * on each call.
     */
    private IMChatExtensions extensions = new IMChatExtensions();

    /**
     * True when extensions.a() returns a non-empty list.
     */
    private boolean updateClickInteraction() {
        List<EpSpaceFileMenu> spaceFileMenu = extensions.a();
        return spaceFileMenu != null && !spaceFileMenu.isEmpty();
    }

    /**
     * Nothing is done without a conversation, when ConversationUtils.aF is true, or when the
     * conversation tag is 4. The row is then trimmed to its first four children, so entries added
     * by earlier calls do not accumulate. The trim happens even when no menu will be added.
     */
    private void refreshMenus() {
        if (message == null || message.conversation() == null) {
            return;
        }

        if (ConversationUtils.aF(message.conversation())) {
            return;
        }

        if (message.conversation().tag() == 4L) {
            return;
        }

        if (operationMenu.getChildCount() > 4) {
            // 只保留前四个子视图
            operationMenu.removeViews(4, operationMenu.getChildCount() - 4);
        }

        if (!updateClickInteraction()) {
            return;
        }

        if (operationMenu == null) {
            return;
        }

        List<EpSpaceFileMenu> spaceFileMenu = extensions.a();
        List<EpSpaceFileMenu> tempMenu = new ArrayList<>();

        // Keeps only the first menu that has a menu object and is visible and enabled, stopping
        // once one is collected. Each menu examined receives the converted message before these
        // checks.
        for (EpSpaceFileMenu epSpaceFileMenu : spaceFileMenu) {
            if (tempMenu.size() >= 1) {
                break;
            }
            epSpaceFileMenu.setMessage(
                com.alibaba.taurus.im.impl.utils.ContextUtils.convertMessage(ExternalObjectConvertUtils.convertMessage(message)));
            if (epSpaceFileMenu.getMenuObject() != null
                && epSpaceFileMenu.isVisible() && epSpaceFileMenu.isEnabled()) {
                tempMenu.add(epSpaceFileMenu);
            }
        }

        if (tempMenu.size() == 0) {
            return;
        }

        LinearLayout.LayoutParams params =
            new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        // If the row is already visible, each entry goes after a leading separator next to the
        // existing buttons. Otherwise separators go only between entries, so a single entry gets
        // none, and the row is then made visible.
        if (operationMenu.getVisibility() == View.VISIBLE) {
            for (EpSpaceFileMenu menu : tempMenu) {
                if (menu == null || menu.getMenuObject() == null) {
                    continue;
                }
                operationMenu.addView(createSeparatorView());
                operationMenu.addView(createMenuItem(menu), params);
            }
        } else {
            for (int i = 0; i < tempMenu.size(); i++) {
                EpSpaceFileMenu menu = tempMenu.get(i);
                if (menu == null || menu.getMenuObject() == null) {
                    continue;
                }
                operationMenu.addView(createMenuItem(menu), params);
                if (i < tempMenu.size() - 1) {
                    operationMenu.addView(createSeparatorView());
                }
            }
            operationMenu.setVisibility(View.VISIBLE);
        }

    }

}

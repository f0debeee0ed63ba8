/*
 * Shows a custom file message as a card with an icon, name, size and tips line, and opens a local
 * preview on tap when the file allows it. bindMessageContent stores the message and binds the
 * remind view, then resolveNameScheme sets fileDo. When fileDo holds a CustomFileDo,
 * updateOnlineStatus fills the card; otherwise getNickPlugin blanks it. initView must run first,
 * because both paths use the views it finds. Subclasses hook in through initCustomView and
 * bindCustomView, which run last in initView and in bindMessageContent.
 */
package com.alibaba.taurus.dingtalkadapter.im.messageviw.file;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.shimmer.ShimmerFrameLayout;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.widgets.MakeupImageView;
import com.alibaba.android.dingtalkbase.widgets.views.MsgItemOperationsView;
import com.alibaba.android.dingtalkim.base.model.CustomFileDo;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils;
import com.alibaba.android.dingtalkim.imtools.CalendarUtil;
import com.alibaba.android.dingtalkui.widget.DtCardView;
import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.taurus.cdocuments.api.CDocumentsInterfaceManager;
import com.alibaba.taurus.android.ding.tools.DingDocumentPreviewHelper;
import com.alibaba.taurus.dingtalkadapter.im.messageviw.BaseMessageViewHolder;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.IMUtils;
import com.alibaba.wukong.im.Message;

import pl.droidsonroids.gif.GifImageView;

/**
 * 自定义文件消息
 */
public abstract class ChatFileMessageViewHolder extends BaseMessageViewHolder {

    private static final String LOG_TAG = "ChatFileMessageViewHolder";

    /**
     * 200 * 1024 * 1024 = 209,715,200, computed in int and widened to long, and it stays below
     * Integer.MAX_VALUE.
     */
    public static final long MAX_FILE_SIZE = 200 * 1024 * 1024;
    protected View container;
    protected ImageView fileFlag;
    protected TextView fileName;
    protected TextView fileDesc;
    protected TextView collaborationDesc;
    protected MakeupImageView previewImage;
    protected DtCardView cardView;
    //引入布局视图
    private GifImageView remindView;
    private RelativeLayout fileHeader;
    private ImageView fileIcon;
    private LinearLayout previewLoading;
    private ShimmerFrameLayout previewShimmer;
    private TextView previewLoadingText;
    private LinearLayout previewContent;
    private MsgItemOperationsView operationsView;
    /**
     * Rewritten by resolveNameScheme on each bind; null selects the blank path, and any other
     * value selects the filled path.
     */
    private CustomFileDo fileDo;
    /**
     * Rebuilt for the current activity and message in updateOnlineStatus, and again on every tap
     * in updateRobotTag.
     */
    private DingDocumentPreviewHelper previewHelper;
    private TextView customFileTips;
    private TextView localPreviewView;
    private View topLine;

    private View topicDivider;

    public ChatFileMessageViewHolder(boolean isFrom) {
        super(isFrom);
    }
    @Override
    public void initView(Activity activity, View view) {
        super.initView(activity, view);
        this.itemView = view;
        // Most content views are found under contentView; the rest are found under the view passed in.
        container = contentView.findViewById(R.id.container);
        remindView = view.findViewById(R.id.iv_remind);
        fileHeader = view.findViewById(R.id.rl_file_header);
        fileIcon = contentView.findViewById(R.id.iv_file_icon);
        fileFlag = contentView.findViewById(R.id.iv_file_flag);
        fileName = contentView.findViewById(R.id.tv_file_name);
        fileDesc = contentView.findViewById(R.id.tv_file_desc);
        collaborationDesc = contentView.findViewById(R.id.tv_collaboration_desc);
        previewLoading = contentView.findViewById(R.id.ll_file_preview_loading);
        previewShimmer = contentView.findViewById(R.id.sfl_file_preview_loading);
        previewLoadingText = contentView.findViewById(R.id.tv_file_preview_loading);
        previewContent = contentView.findViewById(R.id.ll_file_preview_content);
        previewImage = contentView.findViewById(R.id.iv_file_preview_content);
        operationsView = view.findViewById(R.id.miov_file_operations);
        topicDivider = view.findViewById(R.id.v_topic_divider);
        // Visible by default; updateOnlineStatus and updateTopicChat may hide it later.
        topicDivider.setVisibility(View.VISIBLE);
        cardView = view.findViewById(R.id.chatting_card_view);
        customFileTips = view.findViewById(R.id.v_custom_file_tips);
        localPreviewView = view.findViewById(R.id.tv_local_preview);
        topLine = view.findViewById(R.id.top_line);
        initCustomView(view);
    }



    @Override
    public void bindMessageContent(Activity activity, Message msg, int position) {
        super.bindMessageContent(activity, msg, position);
        // Stored before updateOnlineStatus, which receives message rather than msg.
        message = msg;
        // The remind view is bound for every message, whether or not it carries file data.
        CalendarUtil.bindRemindView(activity, msg, remindView);
        resolveNameScheme(msg);
        if (fileDo != null) {
            updateOnlineStatus(activity, message);
        } else {
            getNickPlugin();
        }
        // Runs on both paths, so subclasses see every bind, including binds without file data.
        bindCustomView(activity, msg, position);
    }

    /**
     * fileDo is cleared first so a message without file data does not show the last file. Only a
     * CustomFileDo result is kept, and any other result, null included, leaves fileDo null.
     */
    protected void resolveNameScheme(final Message msg) {
        fileDo = null;
        if(msg != null && msg.messageContent()!=null){
            Object fileObject = DingtalkMessageUtils.d(msg);
            if(fileObject instanceof CustomFileDo){
                fileDo = (CustomFileDo) fileObject;
            }
        }
    }

    /**
     * Resets the views updateOnlineStatus may have filled, so content from an earlier bind is not
     * left on screen. The click listener is removed, and the shimmer is stopped as well as hidden.
     */
    private void getNickPlugin() {
        if (container != null) {
            container.setOnClickListener(null);
        }
        fileIcon.setImageResource(R.drawable.file_unkonwn);
        fileFlag.setVisibility(View.GONE);
        fileName.setText("");
        fileDesc.setText("");
        customFileTips.setText("");
        collaborationDesc.setVisibility(View.GONE);
        previewLoading.setVisibility(View.GONE);
        previewShimmer.setVisibility(View.GONE);
        previewShimmer.stopShimmer();
        previewLoadingText.setVisibility(View.GONE);
        previewContent.setVisibility(View.GONE);
        previewImage.setVisibility(View.GONE);
        operationsView.setVisibility(View.GONE);
        operationsView.setOperationListener(null);
        topLine.setVisibility(View.GONE);
        localPreviewView.setVisibility(View.GONE);
    }
    /**
     * Fills the card: it installs a tap listener, sets the icon, name and size, then picks the
     * tips line by whether the file name can be previewed locally.
     */
    private void updateOnlineStatus(final Activity context, final Message msg) {
        previewHelper = new DingDocumentPreviewHelper(context, msg);
        if (container != null) {
            // The listener captures this bind's context and msg, and the next bind replaces it.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateRobotTag(context, msg);
                }
            });
        }
        setFileIcon(fileDo, msg, fileIcon, fileFlag);
        setFileName(fileDo, fileName);
        setFileSize(fileDo, msg, fileDesc);
        Drawable drawable1 = context.getResources().getDrawable(R.drawable.ic_alert_orange);
        // The alert icon is sized to the tips line height; for example, a 42px line height gives
        // 42 by 42 bounds.
        drawable1.setBounds(0, 0, customFileTips.getLineHeight(), customFileTips.getLineHeight());
        // For a locally previewable file, the not-editable tips with the alert icon are shown,
        // with the topic divider hidden, only when editing is unsupported; otherwise the tips are
        // hidden. The local preview entry and its top line are shown in both cases.
        if (previewHelper.canPreviewLocally(fileDo.mFileName)) {
            if (!CDocumentsInterfaceManager.supportEdit()) {
                topicDivider.setVisibility(View.GONE);
                customFileTips.setText(context.getString(R.string.im_file_not_support_edit_tips));
                customFileTips.setCompoundDrawables(drawable1, null, null, null);
                customFileTips.setCompoundDrawablePadding(AndroidUtil.dpToPx(context, 4.0F));
            } else {
                customFileTips.setVisibility(View.GONE);
            }
            topLine.setVisibility(View.VISIBLE);
            localPreviewView.setVisibility(View.VISIBLE);
        } else {
            // For other files, the generic tips line is shown with no icon, and the preview entry
            // is hidden.
            customFileTips.setText(R.string.im_custom_file_view_holder_tips);
            customFileTips.setCompoundDrawables(null, null, null, null);
            topLine.setVisibility(View.GONE);
            localPreviewView.setVisibility(View.GONE);
        }
        // The preview loading, preview content and collaboration views are hidden on every filled
        // bind.
        previewLoading.setVisibility(View.GONE);
        previewContent.setVisibility(View.GONE);
        collaborationDesc.setVisibility(View.GONE);
    }
    /**
     * Fallbacks: a null cfd gives file_unkonwn, and a zero id from IMUtils.getFileIconResource
     * gives file_adoc. A null icon view skips the icon, and the flag view, when present, is hidden
     * in every case.
     */
    private static void setFileIcon(final CustomFileDo cfd,
                                    final Message msg, final ImageView fileIconImg,
                                    final ImageView fileFlagImg) {
        if (fileIconImg == null) {
            if (fileFlagImg != null) {
                fileFlagImg.setVisibility(View.GONE);
            }
            return;
        }
        int resId;
        if (cfd == null) {
            resId = R.drawable.file_unkonwn;
        } else {
            resId = IMUtils.getFileIconResource(cfd.mFileName);
        }
        fileIconImg.setImageResource(resId != 0 ? resId : R.drawable.file_adoc);
        if (fileFlagImg != null) {
            fileFlagImg.setVisibility(View.GONE);
        }
    }

    private static void setFileName(final CustomFileDo cfd, final TextView fileNameTextView) {
        if (fileNameTextView != null) {
            // A null cfd or an empty name gives empty text rather than the previous name.
            if (cfd == null || TextUtils.isEmpty(cfd.mFileName)) {
                fileNameTextView.setText("");
            } else {
                fileNameTextView.setText(cfd.mFileName);
            }
        }
    }

    /**
     * A null cfd hides the view. Otherwise the view is shown, and only a size above zero after
     * ConvertVoUtil.toLong is formatted; for example, a size of 0 leaves fileSize null, so the
     * view shows empty text.
     */
    private static void setFileSize(final CustomFileDo cfd, final Message msg, final TextView fileSizeTextView) {
        if (fileSizeTextView != null) {
            if (cfd == null) {
                fileSizeTextView.setVisibility(View.GONE);
            } else {
                String fileSize = null;
                long sizeInLong = ConvertVoUtil.toLong(cfd.mFileSize);
                if (sizeInLong > 0)
                    fileSize = AndTools.formatFileSize(sizeInLong);
                DDStringBuilder sBuilder = DDStringBuilderProxy.getDDStringBuilder();
                if (!TextUtils.isEmpty(fileSize))
                    sBuilder.append(fileSize);
                fileSizeTextView.setVisibility(View.VISIBLE);
                // Up to three wrapped lines are allowed instead of a single line.
                fileSizeTextView.setMaxLines(3);
                fileSizeTextView.setSingleLine(false);
                fileSizeTextView.setText(sBuilder.toString());
            }
        }
    }

    @Override
    public String getAccessibilityContent() {
        // Built from the name and size views' current text, so it reflects the last bind.
        String cueWord = getString(R.string.dt_accessibility_conversation_send_file);
        String fileMsg = StringUtils.concat(getViewText(fileName), " ", getViewText(fileDesc));
        return StringUtils.concat(getSenderName(), cueWord, " ", fileMsg);
    }

    @Override
    public String getSummaryContent() {
        // Uses the same name and size texts as the accessibility content, after the file tip
        // prefix.
        return StringUtils.concat(getString(R.string.lst_msg_tip_file), getViewText(fileName), getViewText(fileDesc));
    }

    @Override
    public void updateTopicChat() {
        super.updateTopicChat();
        // The divider and tips are shown or hidden together by the topic interaction state. When
        // this runs after binding, it can show tips that updateOnlineStatus had hidden.
        if (topicChatViewHelper.isInteractionVisible()) {
            topicDivider.setVisibility(View.GONE);
            customFileTips.setVisibility(View.GONE);
        } else {
            topicDivider.setVisibility(View.VISIBLE);
            customFileTips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty hook called at the end of initView, which subclasses override to find extra views.
     */
    protected void initCustomView(View view) {

    }

    /**
     * An empty hook called at the end of every bind, which subclasses override to bind extra
     * views.
     */
    protected void bindCustomView(Activity activity, Message msg, int position) {

    }


    /**
     * Builds a fresh preview helper on each tap, opens it only when the file name can be previewed
     * locally, and traces the click only in that case. fileDo is read when the tap happens, so it
     * is the value set by the holder's latest bind.
     */
    private void updateRobotTag(final Activity context, final Message msg) {
        previewHelper = new DingDocumentPreviewHelper(context, msg);
        if (previewHelper.canPreviewLocally(fileDo.mFileName)) {
            previewHelper.open();
            IMUtils.traceMessageClick(msg);
        }
    }
}

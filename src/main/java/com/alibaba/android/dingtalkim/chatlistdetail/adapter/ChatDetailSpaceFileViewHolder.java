/*
 * Renders a file message inside a chat-history detail list. On each bind the row's views are
 * looked up, then resolveSpaceFile reads the message and the model's type to pick a display mode
 * and build the SpaceDo held in spaceFile. bindView then dispatches on that mode to the normal,
 * shared or deleted binder, or clears the row when no file was built. The binders all read
 * spaceFile and the looked-up views, so resolveSpaceFile must run before them on every bind.
 * Normal mode may load an image preview and an operations bar, while the shared and deleted modes
 * keep both hidden.
 */
package com.alibaba.android.dingtalkim.chatlistdetail.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.widgets.MakeupImageView;
import com.alibaba.android.dingtalkbase.widgets.views.MsgItemOperationsView;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.adapters.UserSpaceViewHolderHelper;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils;
import com.alibaba.android.dingtalkim.imtools.CSpaceUtil;
import com.alibaba.android.dingtalkim.imtools.IMPathUrlMap;
import com.alibaba.android.dingtalkim.imtools.MediaIdUtils;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkui.icon.DtIconFontTextView;
import com.alibaba.wukong.im.Message;
import com.selrovel.protocol.media.MediaIdManager;

/**
 * 聊天记录详情中, 文件消息的展示
 *
 */
public class ChatDetailSpaceFileViewHolder extends AbsChatDetailStubViewHolder {

    /**
     * Display modes kept in displayMode; resolveSpaceFile first sets it to 0, meaning no mode
     * matched, and bindView sends that value to resetViews.
     */
    private final static int MODE_NORMAL = 1;
    private final static int MODE_SHARED = 2;
    private final static int MODE_DELETED = 3;

    private ImageView fileIcon;
    private ImageView flagIcon;
    private TextView fileName;
    private LinearLayout descLayout;
    private TextView fileDesc;
    private RelativeLayout statusLayout;
    private DtIconFontTextView statusIcon;
    private TextView statusText;
    protected LinearLayout previewContainer;
    private MakeupImageView previewImage;
    private MsgItemOperationsView operationsView;
    /**
     * File built for the current row by resolveSpaceFile; it is reset to null on each bind and
     * read by every binder and by loadPreviewImage.
     */
    private SpaceDo spaceFile;
    private int displayMode;

    public ChatDetailSpaceFileViewHolder(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_chat_detail_item_space_file;
    }

    @Override
    protected void bindView(View convertView, boolean isSearch) {
        if (null == containerView) {
            return;
        }
        // The search flag is kept on the container as a tag under item_search_message_data.
        containerView.setTag(R.id.item_search_message_data, isSearch);
        //set LinearLayout size
        LinearLayout linearLayout = (LinearLayout) containerView.findViewById(R.id.ll_item_root);
        ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
        // Every row is widened to the maximum chat item width, whatever width the layout declared.
        layoutParams.width = activity.getResources().getDimensionPixelSize(R.dimen.chat_item_max_width);
        linearLayout.setLayoutParams(layoutParams);
        //findViewById
        fileIcon = containerView.findViewById(R.id.iv_file_icon);
        flagIcon = containerView.findViewById(R.id.iv_file_flag);
        fileName = containerView.findViewById(R.id.tv_file_name);
        descLayout = containerView.findViewById(R.id.ll_desc);
        fileDesc = containerView.findViewById(R.id.tv_file_desc);
        statusLayout = containerView.findViewById(R.id.rl_file_status);
        statusIcon = containerView.findViewById(R.id.icon_file_status);
        statusText = containerView.findViewById(R.id.tv_file_status);
        previewContainer = containerView.findViewById(R.id.ll_file_preview_content);
        previewImage = containerView.findViewById(R.id.iv_file_preview_content);
        operationsView = containerView.findViewById(R.id.miov_file_operations);
        Message message = chatDetailModel.message;
        resolveSpaceFile(message);
        // No file could be built, because of a null message, a type that matched no mode, or
        // content that is not a SpaceDo, so the row is blanked.
        if (null == spaceFile) {
            resetViews();
            return;
        }
        switch (displayMode) {
            case MODE_NORMAL:
                bindNormalState(activity, message);
                break;
            case MODE_SHARED:
                bindSharedState(activity, message);
                break;
            case MODE_DELETED:
                bindDeletedState(activity, message);
                break;
            default:
                resetViews();
                break;
        }
    }

    /**
     * Blanks the row to an unknown-file state: no click handler, empty name and description, and
     * preview and operations hidden with their listener removed.
     */
    private void resetViews() {
        if (containerView != null) {
            containerView.setOnClickListener(null);
        }
        fileIcon.setImageResource(R.drawable.file_unkonwn);
        flagIcon.setVisibility(View.GONE);
        fileName.setText("");
        fileDesc.setText("");
        previewContainer.setVisibility(View.GONE);
        previewImage.setVisibility(View.GONE);
        operationsView.setVisibility(View.GONE);
        operationsView.setOperationListener(null);
    }

    /**
     * The three checks are separate ifs, so a later match wins. For example, a space-file message
     * whose model type is 502 ends in MODE_SHARED, with spaceFile rebuilt from the cloud data. A
     * null message or content returns before displayMode is reset, but spaceFile is then null, so
     * bindView blanks the row anyway.
     */
    private void resolveSpaceFile(Message message) {
        spaceFile = null;
        if (message == null || message.messageContent() == null) {
            return;
        }
        displayMode = 0;
        if (MessageUtils.isSpaceFileMessage(message) || chatDetailModel.type == 503) {
            displayMode = MODE_NORMAL;
            loadSpaceFileFromContent(message);
        }
        // Types 205 and 206 both get the deleted-file look.
        if (chatDetailModel.type == 205 ||
                chatDetailModel.type == 206) {
            displayMode = MODE_DELETED;
            loadCloudFile(message);
        }
        if (chatDetailModel.type == 502) {
            displayMode = MODE_SHARED;
            loadCloudFile(message);
        }
    }

    /**
     * Only content that getDynamicContent yields as a SpaceDo is used; anything else leaves
     * spaceFile null, which makes bindView blank the row.
     */
    private void loadSpaceFileFromContent(Message message) {
        if (message == null || message.messageContent() == null) {
            return;
        }
        Object dynamicContent = DingtalkMessageUtils.getDynamicContent(message);
        if (!(dynamicContent instanceof SpaceDo)) {
            return;
        }
        spaceFile = CSpaceUtil.attachMessageInfo((SpaceDo) dynamicContent, message);
    }

    /**
     * Parses the cloud file from the message and attaches message info; when a file comes back,
     * its type is forced to "file" whatever was parsed.
     */
    private void loadCloudFile(Message message) {
        if (message == null || message.messageContent() == null) {
            return;
        }
        spaceFile = MessageUtils.parseCloudSpaceDo(message);
        spaceFile = CSpaceUtil.attachMessageInfo(spaceFile, message);
        if (spaceFile != null) {
            spaceFile.type = "file";
        }
    }

    /**
     * Tapping the row opens the file through onSpaceFileClick. The preview branch depends on
     * picStatus and the safety check. picStatus 2 on a safe file that canShowPreview allows loads
     * the image and binds operations. picStatus 6 or 7, or an unsafe file with any status, hides
     * both preview and operations. Any other case, such as picStatus 2 when canShowPreview is
     * false, hides the preview but still binds operations.
     */
    private void bindNormalState(final Activity activity, final Message message) {
        if (containerView != null) {
            containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserSpaceViewHolderHelper.onSpaceFileClick(activity, message, conversation, null);
                }
            });
        }
        UserSpaceViewHolderHelper.bindFileInfo(spaceFile, message, fileIcon, flagIcon, fileName, descLayout, fileDesc,
                statusLayout, statusIcon, statusText);

        if (UserSpaceViewHolderHelper.canShowPreview(message)
                && spaceFile.picStatus == 2
                && !CSpaceUtil.isUnsafeFile(spaceFile)) {
            loadPreviewImage();
            bindPreviewImage(message, activity);
        } else if (spaceFile.picStatus == 6 ||
                spaceFile.picStatus == 7 ||
                CSpaceUtil.isUnsafeFile(spaceFile)) {
            hidePreview();
            operationsView.setVisibility(View.GONE);
            operationsView.setOperationListener(null);
        } else {
            hidePreview();
            bindPreviewImage(message, activity);
        }
    }

    /**
     * A preview is shown only when picAuthUrl is a media id. The cached local path for that id is
     * tried first, and the id is converted to a URL only when nothing is cached. An empty or
     * non-media value, or a conversion that yields nothing, hides the container. contentView is
     * cast to AbsListView, so it must be one when this runs.
     */
    protected void loadPreviewImage() {
        String picAuthUrl = spaceFile.picAuthUrl;
        if (!TextUtils.isEmpty(picAuthUrl) && MediaIdManager.isMediaIdString(picAuthUrl)) {
            //先查mediaId对应的本地路径
            String filePath = IMPathUrlMap.getInstance().getLocalPath(picAuthUrl);
            if (TextUtils.isEmpty(filePath)) {
                //没有本地路径时转换mediaId
                filePath = MediaIdUtils.toUrl(picAuthUrl);
            }
            if (TextUtils.isEmpty(filePath)) {
                hidePreview();
                return;
            }
            previewContainer.setVisibility(View.VISIBLE);
            previewImage.setVisibility(View.VISIBLE);
            UserSpaceViewHolderHelper.loadPreview(spaceFile, filePath, previewImage,
                    (AbsListView) contentView, operationsView);
        } else {
            hidePreview();
        }
    }

    private void hidePreview() {
        previewContainer.setVisibility(View.GONE);
    }

    /**
     * Binds the operations bar for the current spaceFile with the preview image view, passing null
     * for the two other view slots.
     */
    protected void bindPreviewImage(Message message, Activity activity) {
        UserSpaceViewHolderHelper.bindOperations(spaceFile, message, operationsView, previewImage, null,
                null, activity);
    }

    /**
     * Operations are always hidden here. The preview is always hidden, since it is never loaded
     * in this state.
     */
    private void bindSharedState(final Activity activity, final Message message) {
        // Shared rows open through the cloud-file path instead of the space-file path used in
        // normal mode.
        if (containerView != null) {
            containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserSpaceViewHolderHelper.onCloudFileClick(activity, message, conversation);
                }
            });
        }
        UserSpaceViewHolderHelper.bindFileInfo(spaceFile, message, fileIcon, flagIcon, fileName, descLayout, fileDesc,
                statusLayout, statusIcon, statusText);
        operationsView.setVisibility(View.GONE);
        operationsView.setOperationListener(null);
        hidePreview();
    }

    /**
     * Deleted rows take only the file icon from bindFileInfo, passing null for the other views,
     * and fill the flag, name and description from bindCloudFileInfo. When picStatus is 6, the
     * description is then replaced with a single-line deleted notice.
     */
    private void bindDeletedState(final Activity activity, final Message message) {
        if (null != containerView) {
            containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserSpaceViewHolderHelper.onCloudFileClick(activity, message, conversation);
                }
            });
        }
        UserSpaceViewHolderHelper.bindFileInfo(spaceFile, message, fileIcon, null, null, null,
                null, null, null, null);
        UserSpaceViewHolderHelper.bindCloudFileInfo(message, flagIcon, fileName, fileDesc);
        if (spaceFile.picStatus == 6) {
            fileDesc.setVisibility(View.VISIBLE);
            fileDesc.setMaxLines(1);
            fileDesc.setSingleLine(true);
            fileDesc.setText(R.string.dt_cspace_file_has_been_deleted);
        }
        // Preview and operations stay hidden in this mode, whatever picStatus is.
        previewContainer.setVisibility(View.GONE);
        operationsView.setVisibility(View.GONE);
    }
}

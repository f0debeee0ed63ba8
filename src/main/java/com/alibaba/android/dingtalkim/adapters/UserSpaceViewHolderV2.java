/*
 * Binds a chat message that carries a file-storage item into a card. The item is either a file
 * (SpaceDo), shown with icon, name, status, an optional thumbnail and operation buttons, or a
 * shared link (SpaceLinkDo), shown with its URL, title and edit/open actions. bindMessageContent
 * first resolves the message into at most one of the two fields, resetting both beforehand. It
 * then dispatches to bindFilePreview, bindSpaceLink or clearFileView, lets the subclass draw its
 * part through bindSubView, and marks the message read. initView must run before any binding,
 * because the bind methods dereference the views it looks up. Delayed callbacks on the shared
 * main-looper handler are matched to the bound file by a fileId stored in a view tag, and every
 * rebind cancels them so a recycled holder cannot act on a stale file.
 */
package com.alibaba.android.dingtalkim.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceLinkDo;
import com.alibaba.android.dingtalkbase.shimmer.ShimmerFrameLayout;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.widgets.MakeupImageView;
import com.alibaba.android.dingtalkbase.widgets.views.MsgItemOperationsView;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils;
import com.alibaba.android.dingtalkim.chat.clickinteraction.util.ClickInteractionUtils;
import com.alibaba.android.dingtalkim.chat.msgpreview.MsgPreviewHelper;
import com.alibaba.android.dingtalkim.imtools.CSpaceUtil;
import com.alibaba.android.dingtalkim.imtools.CalendarUtil;
import com.alibaba.android.dingtalkim.imtools.IMPathUrlMap;
import com.alibaba.android.dingtalkim.imtools.MediaIdUtils;
import com.alibaba.android.dingtalkim.imtools.MessageCountDownManager;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.imtools.TrackInfoUtil;
import com.alibaba.android.dingtalkim.ut.IMUtUtils;
import com.alibaba.android.dingtalkim.utils.CSpaceParamUtil;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkui.icon.DtIconFontTextView;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.android.dingtalkui.widget.DtCardView;
import com.alibaba.dingtalk.cspacebase.constants.EnumCSpaceSourceOperate;
import com.alibaba.dingtalk.cspacebase.model.HybridEditSupportModel;
import com.alibaba.dingtalk.cspacebase.model.SpaceLinkDetailParam;
import com.alibaba.dingtalk.cspacebase.model.SpaceLinkViewModel;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.selrovel.photokit.utils.MainLooperHandler;
import com.alibaba.wukong.im.Message;
import com.selrovel.protocol.media.MediaIdManager;

import pl.droidsonroids.gif.GifImageView;

public abstract class UserSpaceViewHolderV2 extends AbsUserMsgHolder {
    /**
     * Runs on the main looper and does nothing unless the activity is still valid and the
     * shimmer's tag still equals the bound file's fileId. For example, if the tag is "A" but the
     * holder was rebound to file "B", the callback returns. When the tag matches, it switches the
     * card to the text-only loading state, which in turn schedules refreshTextRunnable.
     */
    private final Runnable refreshShimmerRunnable = new Runnable() {
        @Override
        public void run() {
            if (!AndTools.isActivityValid(activity) || spaceDo == null || previewShimmer == null) {
                return;
            }
            Object shimmerTag = previewShimmer.getTag();
            if (!(shimmerTag instanceof String) || !TextUtils.equals(spaceDo.fileId, (String) shimmerTag)) {
                return;
            }
            cancelPendingRefreshes();
            showRefreshLoading();
        }
    };
    /**
     * Second stage of the loading sequence, checked against the fileId tag that showRefreshLoading
     * put on the loading text. If the holder still shows the same file when it fires, it clears
     * pending callbacks and hides the whole preview area.
     */
    private final Runnable refreshTextRunnable = new Runnable() {
        @Override
        public void run() {
            if (!AndTools.isActivityValid(activity) || spaceDo == null || previewLoadingText == null) {
                return;
            }
            Object textTag = previewLoadingText.getTag();
            if (!(textTag instanceof String) || !TextUtils.equals(spaceDo.fileId, (String) textTag)) {
                return;
            }
            cancelPendingRefreshes();
            hidePreviewLoading();
        }
    };
    /**
     * Delay in milliseconds between showRefreshLoading posting refreshTextRunnable and that
     * runnable running.
     */
    private static final int REFRESH_DELAY_MS = 2000;

    private static final int LOADING_TIMEOUT_MS = 5000; // 5秒

    /**
     * Set only by bindSpaceSource, and only for file messages. It holds the value returned by
     * CSpaceUtil.attachMessageInfo rather than the raw content object.
     */
    SpaceDo spaceDo; // 钉盘数据
    /**
     * Set only for link messages; bindSpaceSource never leaves both this and spaceDo non-null.
     */
    private SpaceLinkDo spaceLinkDo; // 钉盘链接数据

    /**
     * 绘制预览
     */
    MakeupImageView previewImage;

    private View container;
    private GifImageView remindView;
    private ImageView fileIcon;
    private ImageView fileFlag;
    private TextView fileNameView;
    private LinearLayout descLayout;
    private TextView fileDescView;
    private RelativeLayout statusLayout;

    private DtIconFontTextView statusIcon;

    private TextView statusText;

    private ProgressBar progressBar;

    private TextView previewStatusView;

    private TextView actionView;
    private LinearLayout previewLoadingLayout;

    private ShimmerFrameLayout previewShimmer;

    private TextView previewLoadingText;
    private LinearLayout previewContentLayout;

    /**
     * 文件功能操作
     */
    private MsgItemOperationsView operationsView;

    /** 话题隔行分割线 */
    private View topicDivider;

    DtCardView cardView;
    View containerView;

    /**
     * The long-click flag is passed straight to the superclass.
     */
    UserSpaceViewHolderV2(boolean longClickable) {
        super(longClickable);
    }

    /**
     * Most card views are looked up under contentView, while the remind, operations, divider, card
     * and container views come from rootView. initSubView runs before the progress bar,
     * preview-status and action views are looked up, so on first init those fields are still null
     * inside a subclass's initSubView.
     */
    @Override
    protected void initView(Activity activity, View rootView) {
        this.itemView = rootView;
        this.container = contentView.findViewById(R.id.container);
        this.remindView = (GifImageView) rootView.findViewById(R.id.iv_remind);
        this.fileIcon = (ImageView) contentView.findViewById(R.id.iv_file_icon);
        this.fileFlag = (ImageView) contentView.findViewById(R.id.iv_file_flag);
        this.fileNameView = (TextView) contentView.findViewById(R.id.tv_file_name);
        this.descLayout = (LinearLayout) contentView.findViewById(R.id.ll_desc);
        this.fileDescView = (TextView) contentView.findViewById(R.id.tv_file_desc);
        this.statusLayout = (RelativeLayout) contentView.findViewById(R.id.rl_file_status);
        this.statusIcon = (DtIconFontTextView) contentView.findViewById(R.id.icon_file_status);
        this.statusText = (TextView)contentView.findViewById(R.id.tv_file_status);
        this.previewLoadingLayout = (LinearLayout) contentView.findViewById(R.id.ll_file_preview_loading);
        this.previewShimmer = (ShimmerFrameLayout) contentView.findViewById(R.id.sfl_file_preview_loading);
        this.previewLoadingText = (TextView) contentView.findViewById(R.id.tv_file_preview_loading);
        this.previewContentLayout = (LinearLayout) contentView.findViewById(R.id.ll_file_preview_content);
        this.previewImage = (MakeupImageView) contentView.findViewById(R.id.iv_file_preview_content);
        this.operationsView = (MsgItemOperationsView) rootView.findViewById(R.id.miov_file_operations);
        // Operation colors are set once here rather than on each bind.
        applyOperationColors(this.operationsView);
        this.topicDivider = rootView.findViewById(R.id.v_topic_divider);
        this.cardView = (DtCardView)rootView.findViewById(R.id.chatting_card_view);
        this.containerView = rootView.findViewById(R.id.ll_container);

        // 子类绘制
        initSubView(rootView);
        this.progressBar =  (ProgressBar) rootView.findViewById(R.id.file_trans_progress);
        this.previewStatusView =  (TextView) rootView.findViewById(R.id.tv_file_preview_status);
        this.actionView = (TextView) rootView.findViewById(R.id.tv_file_action);
    }

    @Override
    protected void bindMessageContent(Activity activity, final Message message, int position) {
        this.message = message;
        // data
        CalendarUtil.bindRemindView(activity, message, this.remindView);
        bindSpaceSource(message);
        // view
        if (this.spaceDo != null) {
            bindFilePreview(activity, message);
        } else if (this.spaceLinkDo != null) {
            bindSpaceLink(activity, message);
        } else {
            clearFileView();
        }
        bindSubView(activity, message, position); // 子类绘制
        markMessageRead(message);
    }

    /**
     * Gives all three operation slots the same blue for both color arguments; a layout without the
     * operations view is skipped.
     */
    private void applyOperationColors(MsgItemOperationsView operationsView) {
        if (operationsView != null) {
            int color = ContextUtils.getColor(R.color.ui_common_blue1_color);
            operationsView.setLeftColor(color, color);
            operationsView.setMidColor(color, color);
            operationsView.setRightColor(color, color);
        }

    }

    /**
     * Clearing both fields first means a recycled holder never keeps the previous message's
     * content. A null message, null content, or a content object of any other type leaves both
     * fields null.
     */
    private void bindSpaceSource(Message message) {
        this.spaceDo = null;
        this.spaceLinkDo = null;
        if (null != message && null != message.messageContent()) {
            Object object = DingtalkMessageUtils.getSpaceContent(message);
            if (object instanceof SpaceLinkDo) {
                this.spaceLinkDo = (SpaceLinkDo) object;
            }else if (object instanceof SpaceDo) {
                SpaceDo spaceDo = (SpaceDo) object;
                this.spaceDo = CSpaceUtil.attachMessageInfo(spaceDo, message);
            }
        }
    }

    /**
     * Returns the card to a blank state and drops the click and operation listeners, so tapping an
     * emptied card does nothing. Only container is null-checked; the other views are assumed
     * present after initView.
     */
    private void clearFileView() {
        cancelPendingRefreshes();
        if (null != container) {
            container.setOnClickListener(null);
        }
        this.fileFlag.setVisibility(View.GONE);
        this.fileIcon.setImageDrawable(null);
        this.statusLayout.setVisibility(View.GONE);
        this.fileNameView.setText("");
        this.fileDescView.setText("");
        this.previewLoadingLayout.setVisibility(View.GONE);
        this.previewShimmer.setVisibility(View.GONE);
        this.previewShimmer.stopShimmer();
        this.previewLoadingText.setVisibility(View.GONE);
        this.previewContentLayout.setVisibility(View.GONE);
        this.previewImage.setVisibility(View.GONE);
        this.operationsView.setVisibility(View.GONE);
        this.operationsView.setOperationListener(null);
    }

    /**
     * On tap, preview messages open through MsgPreviewHelper and return early; all others go
     * through the helper's open-file handling with this holder and the chat type.
     */
    private void bindFilePreview(final Activity activity, final Message message) {
        if (null != this.container) {
            this.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TrackInfoUtil.trackMessageClick(activity, message);
                    IMUtUtils.trackChatDetailButtonClick(message, "Button_ClickFilecard");
                    IMUtUtils.trackChatDetailButtonClick(message, "OpenFile");
                    if (MessageUtils.isPreviewMessage(message)) {
                        MsgPreviewHelper.showPreview(message);
                        return;
                    }
                    UserSpaceViewHolderHelper.handleOpenFileClick(activity, message, UserSpaceViewHolderV2.this, chatType);
                }
            });
        }
        UserSpaceViewHolderHelper.bindFileBubble(this.spaceDo, message, this.fileIcon, this.fileFlag, this.fileNameView, this.descLayout, this.fileDescView, this.statusLayout, this.statusIcon, this.statusText);
        if (IMGrayUtil.isImFilePlaceholderEnabled()) {
            UserSpaceViewHolderHelper.bindPreviewStatus(isSelf(), message, progressBar, previewStatusView, actionView);
        }
        // Pending callbacks from a previously bound file are cancelled before the preview is
        // decided, so they cannot overwrite the new state.
        cancelPendingRefreshes();
        // The thumbnail path requires all four checks to pass: the message allows thumbnails,
        // preview is not blocked, online preview supports the file type, and the file is not
        // flagged unsafe.
        boolean showFileThumbnail = UserSpaceViewHolderHelper.canShowFileThumbnail(message)
                && !MessageUtils.isPreviewBlocked(spaceDo)
                && SpaceInterface.getInterfaceImpl().isSupportPreviewOnlineIncludeAudioAndVideo(this.spaceDo.fileType)
                && !CSpaceUtil.isUnsafeFile(spaceDo);
        if (showFileThumbnail) {
            int picStatus = this.spaceDo.picStatus;
            // picStatus 2 shows the image unless previews are limited and this user is not exempt;
            // in both cases operations stay bound. Statuses 6 and 7 hide both the preview and the
            // operations. Any other status hides the preview but keeps the operations.
            switch (picStatus) {
                case 2:
                    if (CSpaceUtil.isPreviewLimited() && !CSpaceUtil.isPreviewLimitExempt()) {
                        hidePreviewLoading();
                    } else {
                        showImagePreview();
                    }
                    bindFileOperations(message);
                    return;
                case 6:
                case 7:
                    hidePreviewLoading();
                    this.operationsView.setVisibility(View.GONE);
                    this.operationsView.setOperationListener(null);
                    return;
                default:
                    hidePreviewLoading();
                    bindFileOperations(message);
                    return;
            }
        } else if (this.spaceDo.picStatus == 6 || this.spaceDo.picStatus == 7 || CSpaceUtil.isUnsafeFile(spaceDo)) {
            hidePreviewLoading();
            this.operationsView.setVisibility(View.GONE);
            this.operationsView.setOperationListener(null);
        } else {
            hidePreviewLoading();
            bindFileOperations(message);
        }
    }

    /**
     * Both runnables are removed from the shared handler by instance; nothing happens if neither
     * is pending.
     */
    private void cancelPendingRefreshes() {
        MainLooperHandler handler = MainLooperHandler.getInstance();
        handler.removeCallbacks(this.refreshShimmerRunnable);
        handler.removeCallbacks(this.refreshTextRunnable);
    }

    /**
     * Only a non-empty media-id string is used. A cached local path from IMPathUrlMap is preferred
     * over the URL built by MediaIdUtils.toUrl, and if both are empty the preview is hidden
     * instead of loading a blank image.
     */
    private void showImagePreview() {
        String picAuthUrl = this.spaceDo.picAuthUrl;
        if (!TextUtils.isEmpty(picAuthUrl) && MediaIdManager.isMediaIdString(picAuthUrl)) {
            String imageUrl = IMPathUrlMap.getInstance().getLocalPath(picAuthUrl);
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = MediaIdUtils.toUrl(picAuthUrl);
            }
            if (TextUtils.isEmpty(imageUrl)) {
                hidePreviewLoading();
                return;
            }
            this.previewLoadingLayout.setVisibility(View.GONE);
            this.previewShimmer.stopShimmer();
            this.previewContentLayout.setVisibility(View.VISIBLE);
            this.previewImage.setVisibility(View.VISIBLE);
            UserSpaceViewHolderHelper.bindImagePreview(spaceDo, imageUrl, this.previewImage, (AbsListView)this.listView, this.operationsView);
        } else {
            hidePreviewLoading();
        }
    }

    /**
     * Hides the loading and content layouts and stops the shimmer. It leaves previewImage's own
     * visibility as is, and showImagePreview sets it again when needed.
     */
    private void hidePreviewLoading() {
        this.previewLoadingLayout.setVisibility(View.GONE);
        this.previewShimmer.stopShimmer();
        this.previewContentLayout.setVisibility(View.GONE);
    }

    /**
     * Shows only the loading text, tags it with the current fileId, and posts refreshTextRunnable
     * after REFRESH_DELAY_MS. Cancelling before posting keeps at most one of these runnables
     * pending. spaceDo must be non-null here, because its fileId is read.
     */
    private void showRefreshLoading() {
        this.previewLoadingLayout.setVisibility(View.VISIBLE);
        this.previewShimmer.setVisibility(View.GONE);
        this.previewShimmer.stopShimmer();
        this.previewLoadingText.setVisibility(View.VISIBLE);
        this.previewContentLayout.setVisibility(View.GONE);
        cancelPendingRefreshes();
        this.previewLoadingText.setTag(this.spaceDo.fileId);
        MainLooperHandler.getInstance().postDelayed(this.refreshTextRunnable, REFRESH_DELAY_MS);
    }

    /**
     * The business name is the activity's simple class name, or "activity" when no activity is
     * attached.
     */
    private void bindFileOperations(Message message) {
        String bizName = this.activity != null ? this.activity.getClass().getSimpleName() : "activity";
        UserSpaceViewHolderHelper.bindOperations(this.spaceDo, message, this.operationsView, previewImage, onItemListener, bizName, this, activity);
    }

    /**
     * If no view model can be built for the link, the card is cleared instead. Otherwise the name
     * line shows the URL and the description shows the title across up to two lines.
     */
    private void bindSpaceLink(final Activity activity, final Message message) {
        final SpaceLinkViewModel spaceLinkViewModel = SpaceInterface.getInterfaceImpl().getSpaceLinkViewModel(this.spaceLinkDo);
        if (null == spaceLinkViewModel) {
            clearFileView();
            return;
        }
        if (null != container) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TrackInfoUtil.trackMessageClick(activity, message);
                    openSpaceLink(message, activity);
                }
            });
        }
        this.fileFlag.setVisibility(View.GONE);
        this.fileIcon.setImageDrawable(null);
        this.statusLayout.setVisibility(View.GONE);
        this.fileNameView.setText(spaceLinkViewModel.getUrl());
        this.fileDescView.setSingleLine(false);
        this.fileDescView.setMaxLines(2);
        this.fileDescView.setText(spaceLinkViewModel.getTitle());
        cancelPendingRefreshes();
        hidePreviewLoading();
        this.operationsView.setVisibility(View.VISIBLE);
        // Only an edit type of 1 shows the left edit action, labelled with the file key. The
        // middle action is always hidden and the right action always offers to open the folder.
        HybridEditSupportModel editSupport = SpaceInterface.getInterfaceImpl().getHybridEditSupportModel(this.spaceLinkDo.fileExtension, MessageUtils.getConversationId(message), false);

        if (editSupport != null && editSupport.getEditType() == 1) {
            this.operationsView.showLeftOperation(true, editSupport.getFileKey(), R.string.icon_compile);
        } else {
            this.operationsView.showLeftOperation(false, null);
        }
        this.operationsView.showMiddleOperation(false, null);
        this.operationsView.showRightOperation(true, ContextUtils.getString(R.string.dt_im_open_folder), R.string.icon_workfile_line);
        this.operationsView.refreshDidivers();
        this.operationsView.setOperationListener(new MsgItemOperationsView.OperationListener() {
            // These callbacks read spaceLinkDo, message and activity at click time, so they act on
            // whatever the holder is bound to when tapped rather than on the values at bind time.
            @Override
            public void onLeftClick() {
                UserSpaceViewHolderHelper.participateOnlineEditByLink(spaceLinkDo, UserSpaceViewHolderV2.this.message, UserSpaceViewHolderV2.this.activity);
            }

            @Override
            public void onMiddleClick() {
            }

            @Override
            public void onRightClick() {
                // The link can be null by then if the holder was rebound to a file message, since
                // bindSpaceSource clears it.
                if (null == spaceLinkDo) {
                    return;
                }
                // A folder link opens itself, and a file link navigates to its parent location;
                // any other fileType does nothing.
                if (TextUtils.equals(spaceLinkDo.fileType, "folder")) {
                    openSpaceLink(UserSpaceViewHolderV2.this.message, UserSpaceViewHolderV2.this.activity);
                } else if (TextUtils.equals(spaceLinkDo.fileType, "file")) {
                    SpaceLinkDetailParam spaceLinkDetailParam = new SpaceLinkDetailParam();
                    spaceLinkDetailParam.setLink(spaceLinkDo);
                    spaceLinkDetailParam.setSourceParam(CSpaceParamUtil.buildMessageSourceParam(message, EnumCSpaceSourceOperate.PREVIEW));
                    SpaceInterface.getInterfaceImpl().navToSpaceLinkParent(UserSpaceViewHolderV2.this.activity, spaceLinkDetailParam);
                }
            }
        });
    }

    /**
     * Opening an unread link from another user marks it read and starts a countdown timer for it;
     * the user's own messages and already-read ones skip this step. The click is tracked and the
     * link page is then opened with a PREVIEW source parameter.
     */
    private void openSpaceLink(final Message message, final Activity activity) {
        ClickInteractionUtils.clickIfAllowed(message);
        if (message != null && !message.iHaveRead() && message.senderId() != DingtalkBase.getInstance().getDDContext().getCurrentUid()) {
            message.read();
            updateCountDown(MessageCountDownManager.getInstance().createTimer(message, chatType));
        }

        IMUtUtils.trackChatDetailButtonClick(message, "Button_ClickFilecard");
        SpaceLinkDetailParam spaceLinkDetailParam = new SpaceLinkDetailParam();
        spaceLinkDetailParam.setLink(spaceLinkDo);
        spaceLinkDetailParam.setSourceParam(CSpaceParamUtil.buildMessageSourceParam(message, EnumCSpaceSourceOperate.PREVIEW));
        SpaceInterface.getInterfaceImpl().navToSpaceLink(activity, spaceLinkDetailParam);
    }

    /**
     * Built from the text currently in the name and description views, so it matches whichever
     * branch last bound them. After clearFileView, only the prefix and type label carry text.
     */
    @Override
    public String getAccessibilityContent() {
        String typeTxt = getString(R.string.dt_accessibility_conversation_send_file);
        String contentTxt = StringUtils.concat(new String[]{getViewText(this.fileNameView), " ", getViewText(this.fileDescView)});

        return StringUtils.concat(new String[]{getAccessibilityPrefix(), typeTxt, " ", contentTxt});
    }

    /**
     * Same view text as the accessibility content, joined after the file tip string with no
     * separators.
     */
    @Override
    public String getSummaryContent() {
        return StringUtils.concat(new String[]{getString(R.string.lst_msg_tip_file), getViewText(this.fileNameView), getViewText(this.fileDescView)});
    }

    /**
     * The topic divider follows the interaction area's visibility; layouts without a divider are
     * skipped.
     */
    @Override
    public void updateTopicChat() {
        super.updateTopicChat();
        if (topicDivider == null) {
            return;
        }
        if (topicChatViewHelper.isInteractionVisible()) {
            topicDivider.setVisibility(View.VISIBLE);
        } else {
            topicDivider.setVisibility(View.GONE);
        }
    }

    /**
     * 子类绘制View
     *
     * @param activity
     * @param message
     * @param position
     */
    protected abstract void bindSubView(Activity activity, Message message, int position);

    /**
     * 子类绘制View
     *
     * @param rootView
     */
    protected abstract void initSubView(View rootView);

}

/*
 * Renders and handles chat bubbles for cloud-space file messages: it fills file icon, name,
 * subtitle, expiry tip, image preview and the operation bar of a view holder, and it opens, edits
 * or checks the file when the user taps. Opening runs from a click listener through
 * handleOpenFileClick or openSpaceMessage into openSpaceFile or openSpaceMessageInConversation.
 * Those build an extras Bundle and either fetch the file entry for the unsafe-file dialog or
 * navigate to the space detail page. Static state is shared by every caller on the class: a JSON
 * cache keyed by space and file id, a cache of middle-ellipsized names, and the time the
 * unsafe-file dialog was last shown.
 */
package com.alibaba.android.dingtalkim.adapters;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalk.userbase.tools.FeatureSwitchManager;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceLinkDo;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkbase.widgets.MakeupImageView;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkbase.widgets.views.MsgItemOperationsView;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils;
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType;
import com.alibaba.android.dingtalkim.chat.clickinteraction.util.ClickInteractionUtils;
import com.alibaba.android.dingtalkim.encrypt.EncryptUtilsV2;
import com.alibaba.android.dingtalkim.fileexpire.FileExpireUtils;
import com.alibaba.android.dingtalkim.imtools.CSpaceUtil;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.IMPathUrlMap;
import com.alibaba.android.dingtalkim.imtools.MediaIdUtils;
import com.alibaba.android.dingtalkim.imtools.MessageCountDownManager;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.imtools.TrackInfoUtil;
import com.alibaba.android.dingtalkim.menu.handler.MenuSpaceOpenHandler;
import com.alibaba.android.dingtalkim.nav.biz.safe.ChatSafeFeatureManager;
import com.alibaba.android.dingtalkim.openencrypt.OpenEncryptPlugin;
import com.alibaba.android.dingtalkim.space.SpaceFileBizTypeEnum;
import com.alibaba.android.dingtalkim.ut.IMUtUtils;
import com.alibaba.android.dingtalkim.utils.CSpaceParamUtil;
import com.alibaba.android.dingtalkim.utils.CollectionUtils;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.ImSwitchUtils;
import com.alibaba.android.dingtalkim.utils.TextDisplayUtils;
import com.alibaba.android.dingtalkui.icon.DtIconFontTextView;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.dingtalk.cspacebase.constants.CSpaceType;
import com.alibaba.dingtalk.cspacebase.constants.EnumCSpaceSourceOperate;
import com.alibaba.dingtalk.cspacebase.model.DentryStoreInfo;
import com.alibaba.dingtalk.cspacebase.model.FetchDentryModelParam;
import com.alibaba.dingtalk.cspacebase.model.HybridEditSupportModel;
import com.alibaba.dingtalk.cspacebase.model.LocalEditParam;
import com.alibaba.dingtalk.cspacebase.model.OnlineEditParticipateParamArgs;
import com.alibaba.dingtalk.cspacebase.model.SpaceDetailParam;
import com.alibaba.dingtalk.cspacebase.space.RemindOnlineCollaboratorArgs;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.dingtalk.cspacebase.space.SpaceStatisticsConsts;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.selrovel.photokit.rules.ChatMsgImageCalculator;
import com.alibaba.selrovel.photokit.rules.TFSImageStrategy;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.base.IMUtils;
import com.selrovel.protocol.media.MediaIdManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Triple;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSpaceViewHolderHelper {
    private static final String TAG = "UserSpaceViewHolderHelper";
    /**
     * Business name passed to IMUtils.buildAuthParams by both bindImagePreview and
     * buildImageProperty, so the two image paths use the same auth identity.
     */
    public static final String SPACE_BIZ_NAME = "DINGDRIVE";
    /**
     * Joins the size and edit-tip parts of the file subtitle, for example "2 KB · <tip>".
     */
    private static final String SEPARATOR = " · ";
    private static final String STORE_PATH_KEY = "sp_store_path";
    /**
     * 获得水印图片
     */
    public static int getWatermarkResId() {
        // Chinese is checked before Japanese. Only a default locale whose toString equals that of
        // Locale.TAIWAN ("zh_TW") gets the traditional drawable; any other Chinese locale falls to
        // the simplified one, and non-Chinese, non-Japanese languages get English.
        if (AndTools.isChineseLanguage()) {
            if (Locale.getDefault().toString().equals(Locale.TAIWAN.toString())) {
                return R.drawable.cspace_watermark_zh_tw;
            }
            return R.drawable.cspace_watermark_zh_cn;
        }
        if (AndTools.isJapaneseLanguage()) {
            return R.drawable.cspace_watermark_jp;
        }
        return R.drawable.cspace_watermark_en;
    }

    /**
     * Static map from "spaceId:fileId" to the JSON built by buildSpaceExtraJson; it grows until
     * clearExtraJsonCache is called and is shared by all bubbles.
     */
    private static final Map<String, String> extraJsonCache = new HashMap<>();

    /**
     * Builds the JSON extra sent with space image auth requests, memoised per space and file id;
     * returns null for a null model or when JSON building throws.
     */
    public static String buildSpaceExtraJson(SpaceDo model) {
        String extraJson = null;
        //将文件的fileId和spaceId作为缓存的key
        if (model == null) return null;
        // The key is built from String.valueOf of both fields, so spaceId "123" and fileId "f1"
        // give "123:f1", and a null field becomes the text "null" in the key.
        String cacheKey = StringUtils.concat(new String[]{String.valueOf(model.spaceId), ":", String.valueOf(model.fileId)});
        extraJson = extraJsonCache.get(cacheKey);
        // A stored value is always a JSON object text such as "{}", never empty, so any entry
        // found here is returned without rebuilding.
        if (!TextUtils.isEmpty(extraJson)) return extraJson;
        JSONObject extraObj = null;
        try {
            extraObj = new JSONObject();
            if (!TextUtils.isEmpty(model.fileId)) {
                extraObj.put("fileId", model.fileId);
            }
            // Only a conversion result above zero is written, as a number; "123" with fileId "f1"
            // yields {"fileId":"f1","spaceId":123}, while a result of 0 or less leaves spaceId
            // out.
            long spaceId = ConvertVoUtil.toLong(model.spaceId);
            if (spaceId > 0) {
                extraObj.put("spaceId", spaceId);
            }
            extraJson = extraObj.toString();
            // Caching happens only after toString succeeds, so a failed build is retried on the
            // next call.
            extraJsonCache.put(cacheKey, extraJson);

        } catch (JSONException e) {
            // On JSONException extraJson is still null at this point, so null is returned and
            // nothing is cached.
            e.printStackTrace();
        }
        return extraJson;
    }

    /**
     * Empties the shared JSON cache; entries are rebuilt lazily by the next buildSpaceExtraJson
     * call.
     */
    public static void clearExtraJsonCache() {
        extraJsonCache.clear();
    }

    /**
     * Click listener for a file bubble: records the message click and the "OpenFile" button event
     * first, then runs the read/countdown/open flow in handleOpenFileClick.
     */
    public static View.OnClickListener createOpenFileClickListener(final Activity activity, final Message message,final AbsChatViewHolder holder,final long chatType) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInfoUtil.trackMessageClick(activity, message);
                IMUtUtils.trackChatDetailButtonClick(message,"OpenFile");
                handleOpenFileClick(activity, message, holder,chatType);
            }
        };
    }

    /**
     * Opens a file message from a holder, marking it read and starting its countdown if needed
     * before delegating to openFile.
     */
    public static void handleOpenFileClick(Activity activity, Message message, AbsChatViewHolder holder, long chatType) {
        // Without an activity there is nothing to navigate from, and without a holder the
        // countdown cannot be refreshed, so both abort the whole open.
        if (activity == null || holder == null) {
            return;
        }
        //trace文件点击
        ClickInteractionUtils.clickIfAllowed(message);
        // 阅后即焚消息
        if (!message.iHaveRead() && DingtalkBase.getInstance().getDDContext().getCurrentUid() != message.senderId()) {
            // Applies only to a message the current user received and has not read: it is marked
            // read and the holder gets a new timer from MessageCountDownManager for this chat
            // type, so a timed message starts counting when first opened.
            message.read();
            //update burn countdown
            holder.updateCountDown(MessageCountDownManager.getInstance().createTimer(message, chatType));
        }
        // Opening comes last so the read state and countdown are already updated when the detail
        // page appears.
        openFile(activity, message);
    }

    /**
     * Uses the message's own conversation and no business type, so the safe-preview extra in
     * openSpaceFile is never set through this path.
     */
    public static void openFile(Activity activity, Message message) {
        openSpaceFile(activity, message, message == null ? null : message.conversation(), null);
    }

    /**
     * Opens the SpaceDo attached to a message: builds navigation extras from the conversation,
     * then either checks an unsafe file, shows the expiry toast, or opens the detail page.
     */
    public static void openSpaceFile(Activity activity, Message message,Conversation conversation, SpaceFileBizTypeEnum spaceFileBizTypeEnum) {
        if (activity == null ){
            return;
        }
        final Object extention = DingtalkMessageUtils.getMessageExtension(message);
        // instanceof is false for null too, so messages without a SpaceDo extension are ignored
        // silently.
        if (!(extention instanceof SpaceDo)) {
            return;
        }
        // An explicit conversation wins; the message's conversation is the fallback, and with
        // neither the method stops.
        final Conversation conv = conversation == null ? message.conversation() : conversation;
        if (conv == null ){
            return;
        }
        final SpaceDo spaceDo = (SpaceDo) extention;
        final long extraMessageId = ConversationUtils.getExtraId(conv);
        // Extras carry the transfer source type, owner id and conversation tag to the detail page.
        final Bundle extras = new Bundle();
        extras.putString("space_transfer_src", SpaceStatisticsConsts.getConversationType(conv));
        extras.putLong("space_conversation_owner_id", conv.getOwnerId());
        extras.putLong("intent_key_conversation_tag", conv.tag());
        UserProfileExtensionObject currentUserExtension = ContactInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject();
        // The admin flag is written only when the current user's profile extension is available;
        // otherwise the key is absent from the bundle.
        if (currentUserExtension != null){
            extras.putBoolean("is_space_admin", conv.getOwnerId() == currentUserExtension.uid);
        }
        // doc_readonly and watermark are copied as stored in the conversation extension and may be
        // null.
        if (conv.extension() != null) {
            extras.putString("doc_readonly", conv.extension().get("doc_readonly"));
            extras.putString("watermark", conv.extension().get("watermark"));
        }
        // Needs both the gray switch and the forward-video-preview business type; either alone
        // leaves the preview type unset.
        if (IMGrayUtil.isForwardDialogVideoPreviewEnabled()
                && SpaceFileBizTypeEnum.FORWARD_VIDEO_PREVIEW == spaceFileBizTypeEnum) {
            extras.putString("space_preview_type","safe");
        }
        // 群文件安全插件
        ChatSafeFeatureManager.INSTANCE.applySpaceNavOptions(conv, message, extras);
        String conversationId = conv.conversationId();
        // A SpaceDo without a conversation id gets the current one written onto it, so the report
        // and navigation below both carry it.
        if (TextUtils.isEmpty(spaceDo.cid)) {
            spaceDo.cid = conversationId;
        }
        // privateTag 1 is the same value for which bindFileIcon shows the mail icon; opening such
        // a file records an extra statistic.
        if (spaceDo.privateTag == 1) {
            DoraemonTools.getStatistics().ctrlClicked("chat_mail_read_click");
        }
        // Reported before the branches, so unsafe and expired files are also counted as open
        // clicks.
        reportOpenClick(spaceDo);
        // Unsafe files never reach the detail page from here; they go through a fresh server fetch
        // and the warning dialog.
        if (CSpaceUtil.isUnsafeFile(spaceDo)) {
            fetchDentryAndCheck(activity, spaceDo);
        } else {
            MsgDisplayType type = DingtalkMessageUtils.getDisplayType(message);
            // picStatus 7 is the state bindExpiredTip renders as expired. Such a file only shows
            // the expiry toast, unless the message is displayed as a space picture in either
            // direction, in which case it still opens.
            if (spaceDo.picStatus == 7 && type != MsgDisplayType.FromSpacePicture && type != MsgDisplayType.ToSpacePicture) {
                AndTools.showToastRes(FileExpireUtils.getExpireTipResId(message));
                return;
            }
            //文件点击打开
            navToSpaceDetail(activity, conv, message, spaceDo, extraMessageId, extras);
        }
    }

    /**
     * Packs the space, ids, extras and a preview source parameter into a SpaceDetailParam and
     * hands it to SpaceInterface.nav2SpaceDetail.
     */
    private static void navToSpaceDetail(Activity activity, Conversation conversation, Message message, SpaceDo spaceDo, long conversationTag, Bundle extras) {
        SpaceDetailParam spaceDetailParam = new SpaceDetailParam();
        spaceDetailParam.setSpace(spaceDo);
        // The value passed in is the conversation extra id from ConversationUtils.getExtraId, not
        // the conversation tag itself.
        spaceDetailParam.setExtraId(conversationTag);
        spaceDetailParam.setMessageId(message.messageId());
        spaceDetailParam.setConversationId(conversation.conversationId());
        spaceDetailParam.setExtras(extras);
        spaceDetailParam.setSourceParam(CSpaceParamUtil.buildSourceParam(conversation, EnumCSpaceSourceOperate.PREVIEW));
        // In external conversations the detail page is told to hide its download and open actions,
        // in that order.
        if (ConversationUtils.isExternalConversation(conversation)) {
            List<String> bannerActions = new ArrayList<>();
            bannerActions.add("action_file_download");
            bannerActions.add("action_file_open");
            spaceDetailParam.setHiddenActions(bannerActions);
        }
        SpaceInterface.getInterfaceImpl().nav2SpaceDetail(activity, spaceDetailParam);
    }

    private static boolean isFileBubbleThumbnailEnabled() {
        return FeatureSwitchManager.getInstance().isFeatureOpen("f_cspace_file_bubble_show_thumbnail");
    }

    /**
     * True only when the thumbnail feature switch is on, the message is non-null and its
     * conversation is not restricted.
     */
    public static boolean canShowFileThumbnail(Message message) {
        if (!isFileBubbleThumbnailEnabled()) return false;
        if (message != null) {
            return !ConversationUtils.isRestrictedConversation(message.conversation());
        }
        return false;
    }

    /** Whether user-space messages get the restricted player (no menu, forward or download); on unless configured off. */
    public static boolean isUserSpaceEnabled() {
        return MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("cspace", "user_space_enable_android", true);
    }

    public static boolean isGroupSpaceOptimizeEnabled() {
        // Remote config lookup defaulting to false, unlike isUserSpaceEnabled which defaults to
        // true.
        return MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("cspace", "group_space_optimize_enable_android", false);
    }

    /**
     * Upload progress shows only behind the feature switch and only for outgoing space or
     * encrypted-file display types.
     */
    public static boolean shouldShowUploadProgress(Message message) {
        if (!FeatureSwitchManager.getInstance().isFeatureOpen("f_space_message_upload_progress_enable")) {
            return false;
        }
        MsgDisplayType type = DingtalkMessageUtils.getDisplayType(message);
        return type == MsgDisplayType.ToSpace || type == MsgDisplayType.ToEncryptedFile;
    }

    /**
     * Fills the status and size texts of an encrypted-file bubble; each view is optional and
     * skipped when null.
     */
    public static void setEncryptBubbleTips(Message message, ImageView thumbImage, TextView status, TextView size) {
        if (message == null || message.messageContent() == null) {
            return;
        }
        if (status != null) {
            int resId = 0;
            int msgContentType = message.messageContent().type();
            // Content type 205 and 206 each map to their own tip string; any other type leaves
            // resId at 0.
            if (msgContentType == 205) {
                resId = R.string.dt_message_vedio_encrypt_bubble_tips;
            } else if (msgContentType == 206) {
                resId = R.string.dt_message_normal_vedio_encrypt_bubble_tips;
            }
            // With resId 0 the status text is not touched, keeping whatever the view showed
            // before.
            if (resId > 0) {
                status.setText(DingtalkBase.getInstance().getApplication().getString(resId));
            }
        }
        if (size == null) {
            return;
        }
        // The size appears only once the message is sent and its content is EncryptContent,
        // formatted from the content's byte size on one line.
        if (message.status() == Message.MessageStatus.SENT
                && message.messageContent() instanceof MessageContent.EncryptContent) {
            size.setSingleLine(true);
            size.setMaxLines(1);
            size.setText(AndTools.formatFileSize(((MessageContent.EncryptContent) message.messageContent()).size()));
        } else {
            // Cleared explicitly so a reused list row does not keep a size from an earlier
            // message.
            size.setText("");
        }
    }
    /**
     * Listener variant that opens through openSpaceMessage; the click-interaction trace is
     * recorded after opening, not before as in handleOpenFileClick.
     */
    public static View.OnClickListener createSpaceOpenClickListener(final Activity activity, final Message message) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInfoUtil.trackMessageClick(activity, message);
                IMUtUtils.trackChatDetailButtonClick(message,"OpenFile");
                openSpaceMessage(activity, message);
                //trace文件点击
                ClickInteractionUtils.clickIfAllowed(message);
            }
        };
    }

    /**
     * Opens in the message's own conversation; a null message passes a null conversation, which
     * the next method rejects with a trace log.
     */
    public static void openSpaceMessage(Activity activity, Message message) {
        openSpaceMessageInConversation(activity, message, message == null ? null : message.conversation());
    }

    /**
     * Opens a space file message in a given conversation, with extras for burn chats, encrypted
     * audio and forced read receipts; the path for already-encrypted spaces ends here without
     * feedback.
     */
    public static void openSpaceMessageInConversation(Activity activity, Message message, Conversation conversation) {
        if (message ==  null || conversation == null || message.messageContent() == null) {
            TraceUtils.logTraceError("im", TAG, "message is not DingtalkMessage");
            return;
        }
        // The SpaceDo comes from MessageUtils.getSpaceDo rather than from the message extension
        // used in openSpaceFile.
        SpaceDo spaceDo = MessageUtils.getSpaceDo(message);

        if (spaceDo == null) {
            TraceUtils.logTraceError("im", TAG, "spaceDo is null");
            return;
        }

        // Files the encryption feature service reports as encrypted are not opened here at all.
        if (EncryptUtilsV2.getFeatureService().isSpaceEncrypted(spaceDo)) {
            return;
        }

        long extraMessageId = ConversationUtils.getExtraId(conversation);
        Bundle extras = new Bundle();
        extras.putString("space_transfer_src", SpaceStatisticsConsts.getConversationType(conversation));
        extras.putLong("space_conversation_owner_id", conversation.getOwnerId());
        Map<String, String> conversationExtensions = conversation.extension();
        if (conversationExtensions != null) {
            extras.putString("doc_readonly", conversationExtensions.get("doc_readonly"));
            extras.putString("watermark", conversationExtensions.get("watermark"));
        }
        // The burnChat flag is true only when the conversation tag is 4.
        extras.putBoolean("burnChat", conversation.tag() == 4);
        // Duration is added only for content type 204 that is also EncryptAudioContent, so the
        // detail page can show the audio length.
        if (message.messageContent().type() == 204 && message.messageContent() instanceof MessageContent.EncryptAudioContent) {
            extras.putLong("duration", ((MessageContent.EncryptAudioContent) message.messageContent()).duration());
        }
        // Always true on this path, so the detail page is asked to send a read receipt for the
        // encrypted file.
        extras.putBoolean("intent_key_encrypt_file_force_send_read", true);

        reportOpenClick(spaceDo);
        if (CSpaceUtil.isUnsafeFile(spaceDo)) {
            fetchDentryAndCheck(activity, spaceDo);
        } else {
            // Navigation happens only when handleExpired returns false; a true result means the
            // expiry case was dealt with there.
            if (!FileExpireUtils.handleExpired(message, true)) { // 处理消息过期逻辑
                navToSpaceDetail(activity, conversation, message, spaceDo, extraMessageId, extras);
            }
        }
    }

    /**
     * Binds the four bubble parts in a fixed order: icon, name, subtitle, expiry tip. Each helper
     * checks its own views for null, so a layout missing one part still binds the rest.
     */
    public static void bindFileBubble(SpaceDo spaceDo, Message message, ImageView fileImage, ImageView protectedImage, TextView name, LinearLayout subTitle, TextView fileInfoSub, RelativeLayout expiredIconLayout, DtIconFontTextView expiredIcon, TextView timeLeft) {
        bindFileIcon(spaceDo, message, fileImage, protectedImage);
        bindFileName(spaceDo, name);
        bindFileSubtitle(spaceDo, message, subTitle, fileInfoSub);
        bindExpiredTip(spaceDo, message, expiredIconLayout, expiredIcon, timeLeft);
    }
    /**
     * For messages not sent by the current user, hides the progress bar and shows a transport or
     * failure text by preview status; own messages are left untouched.
     */
    public static void bindPreviewStatus(boolean isMe,Message message,ProgressBar mProgressBar,TextView mTxtProgress,TextView textView) {
        if (message == null || mProgressBar == null || mTxtProgress == null || textView == null){
            return;
        }
        // Any preview status other than CREATE, LOADING or FAIL hides the progress text.
        if (!isMe) {
            mProgressBar.setVisibility(View.GONE);
            switch (message.previewStatus()) {
                case CREATE:
                case LOADING:
                    mTxtProgress.setText(R.string.dt_message_preview_status_transporting);
                    mTxtProgress.setTextColor(ContextUtils.getColor(R.color.ui_common_level3_base_color));
                    mTxtProgress.setVisibility(View.VISIBLE);
                    break;
                case FAIL:
                    mTxtProgress.setText(R.string.dt_message_preview_status_fail);
                    mTxtProgress.setTextColor(ContextUtils.getColor(R.color.ui_common_red1_color));
                    mTxtProgress.setVisibility(View.VISIBLE);
                    break;
                default:
                    mTxtProgress.setVisibility(View.GONE);
                    break;
            }
            textView.setVisibility(View.GONE);
            // The hidden action text gets a listener with an empty body, replacing any listener a
            // reused row carried.
            textView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        }
            );
        }
    }
    /**
     * Sets icon opacity, the file-type icon and the protection badge of a file bubble; both image
     * views are required.
     */
    private static void bindFileIcon(SpaceDo spaceData, Message message,ImageView fileImage,ImageView protectedImage) {
        if (fileImage == null || protectedImage == null) {
            return;
        }
        // Opacity priority: a placeholder still in CREATE or LOADING (with the gray switch on)
        // gets 0.5, a missing or unexpired file 1, and an expired file (picStatus 7) 0.4.
        if (IMGrayUtil.isImFilePlaceholderEnabled() && message!= null && (message.previewStatus() == Message.MessagePreviewStatus.CREATE || message.previewStatus() == Message.MessagePreviewStatus.LOADING)){
            fileImage.setAlpha(0.5f);
            protectedImage.setAlpha(0.5f);
        }else if (spaceData == null || spaceData.picStatus != 7) {
            fileImage.setAlpha(1f);
            protectedImage.setAlpha(1f);
        } else {
            fileImage.setAlpha(0.4f);
            protectedImage.setAlpha(0.4f);
        }

        // Without a SpaceDo the unknown-file icon is shown and the badge hidden.
        if (spaceData == null) {
            fileImage.setImageResource(R.drawable.file_unkonwn);
            protectedImage.setVisibility(View.GONE);
        } else {
            // privateTag 1 forces the mail icon; otherwise SpaceInterface picks an icon from file
            // name, MIME type and space type.
            fileImage.setImageResource(spaceData.privateTag == 1? R.drawable.file_eml :
                    SpaceInterface.getInterfaceImpl().getFileIconByFileNameAndMineType(spaceData.fileName, spaceData.fileType, spaceData.type));

            // Without a message the protection state cannot be checked, so only the icon is set.
            if (message == null) {
                return;
            }

            boolean isPermitOneMember = MessageUtils.isSingleMemberPermit(spaceData);
            boolean isEncrypt = spaceData.isEncrypt();
            boolean oldIsEncrypt = MessageUtils.isProtectedMessage(message);
            // The badge needs a single-member permit plus at least one of the two encryption
            // flags; any other combination hides it.
            if(isPermitOneMember && (isEncrypt || oldIsEncrypt)){
                protectedImage.setVisibility(View.VISIBLE);
                Application context = DingtalkBase.getInstance().getApplication();
                // Both flags set: one combined image 36dp wide with a 2dp right margin. The cast
                // needs the badge's parent to be a RelativeLayout.
                if(isEncrypt && oldIsEncrypt){
                    protectedImage.setImageResource(R.drawable.encrypted_and_protected_file);
                    RelativeLayout.LayoutParams normalParams = (RelativeLayout.LayoutParams)protectedImage.getLayoutParams();
                    normalParams.width = AndTools.dp2px(context,36);
                    normalParams.setMargins(0,0,AndTools.dp2px(context, 2),normalParams.bottomMargin);
                    protectedImage.setLayoutParams(normalParams);
                }else {
                    // One flag set: a 16dp badge, the safe icon for spaceData encryption or the
                    // protected icon for the message flag, with a -4dp right margin so it overlaps
                    // the file icon edge.
                    protectedImage.setImageResource(isEncrypt?R.drawable.avatar_safe_icon:R.drawable.protected_file);
                    RelativeLayout.LayoutParams normalParams = (RelativeLayout.LayoutParams)protectedImage.getLayoutParams();
                    normalParams.width = AndTools.dp2px(context,16);
                    normalParams.setMargins(0, 0,AndTools.dp2px(context, -4),normalParams.bottomMargin);
                    protectedImage.setLayoutParams(normalParams);
                }

            } else {
                protectedImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the file name colour, text and ellipsizing; in middle-ellipsize mode it reuses or
     * computes a cached shortened name.
     */
    private static void bindFileName(SpaceDo spaceDo,final TextView name) {
        if (name == null) {
            return;
        }
        if (spaceDo == null || spaceDo.picStatus != 7) {
            name.setTextColor(ContextUtils.getColor(R.color.ui_common_level1_base_color));
        } else {
            name.setTextColor(ContextUtils.getColor(R.color.ui_common_level3_base_color));
        }
        // END is reset on every bind, so a reused view does not keep MIDDLE when the switch is off
        // or the name is empty.
        name.setEllipsize(TextUtils.TruncateAt.END);
        if (spaceDo != null && !TextUtils.isEmpty(spaceDo.fileName)) {
            // The tag records which file name this view currently shows, so a delayed runnable can
            // tell if the row was rebound.
            name.setTag(R.id.tag_space_view_holder_file_name, spaceDo.fileName);
            if (!ImSwitchUtils.isMiddleEllipsizeEnabled()) {
                name.setText(spaceDo.fileName);
            } else {
                name.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                // The cache key is the file name alone, so one entry serves every view showing
                // that name.
                String ellipsizedName = ellipsizedNameCache.get(spaceDo.fileName);
                if (!TextUtils.isEmpty(ellipsizedName)) {
                    name.setText(ellipsizedName);
                } else {
                    // The full name is shown first so the view has text while the shortened form
                    // is pending.
                    name.setText(spaceDo.fileName);
                    // Width 0 means the view has not been laid out; ellipsizing is then deferred
                    // with post until it has a width.
                    if (name.getWidth() > 0) {
                        cacheEllipsizedName(spaceDo, name);
                    } else {
                        name.post(new Runnable() {
                            @Override
                            public void run() {
                                // If the row was rebound to another file before the runnable ran,
                                // its tag differs and nothing is cached for the stale name.
                                if (!TextUtils.equals((String) name.getTag(R.id.tag_space_view_holder_file_name), spaceDo.fileName)) {
                                    return;
                                }
                                cacheEllipsizedName(spaceDo, name);
                            }
                        });
                    }

                }
            }
        } else {
            // An empty tag makes any pending runnable for this view skip caching.
            name.setTag(R.id.tag_space_view_holder_file_name, "");
            name.setText("");
        }
    }
    /**
     * Static map from full file name to the text returned by TextDisplayUtils.ellipsizeToLines,
     * shared by all bubbles.
     */
    private static Map<String, String> ellipsizedNameCache = new HashMap<>();
    /**
     * Ellipsizes the name for the view's current size and caches the result only when it is
     * non-empty.
     */
    private static void cacheEllipsizedName(SpaceDo spacedo, TextView textView) {
        String ellipsizedName = TextDisplayUtils.ellipsizeToLines(textView, spacedo.fileName);
        if (!TextUtils.isEmpty(ellipsizedName)) {
            ellipsizedNameCache.put(spacedo.fileName, ellipsizedName);
        }
    }

    /**
     * Writes the subtitle: a deleted or unsafe notice, or the size joined with an edit tip; only
     * fileInfoSub is shown or hidden for a missing SpaceDo.
     */
    private static void bindFileSubtitle(SpaceDo spaceDo,Message message,LinearLayout subTitle,TextView fileInfoSub) {
        if (subTitle == null || fileInfoSub == null) {
            return;
        }

        if (spaceDo == null) {
            fileInfoSub.setVisibility(View.GONE);
            return;
        }

        // Colour is chosen first and may be overridden below; the unsafe branch replaces it with
        // red.
        if (IMGrayUtil.isImFilePlaceholderEnabled() && message!= null && (message.previewStatus() == Message.MessagePreviewStatus.CREATE || message.previewStatus() == Message.MessagePreviewStatus.LOADING)){
            fileInfoSub.setTextColor(ContextUtils.getColor(R.color.ui_common_level3_base_color));
        }else if (spaceDo.picStatus == 7) {
            fileInfoSub.setTextColor(ContextUtils.getColor(R.color.ui_common_level4_base_color));
        } else {
            fileInfoSub.setTextColor(ContextUtils.getColor(R.color.ui_common_level2_base_color));
        }
        // picStatus 6 shows the deleted-file text on one line and ends the method before the size
        // and tip are built.
        if (spaceDo.picStatus == 6) {
            fileInfoSub.setVisibility(View.VISIBLE);
            fileInfoSub.setMaxLines(1);
            fileInfoSub.setSingleLine(true);
            fileInfoSub.setText(R.string.dt_cspace_file_has_been_deleted);
            return;
        }
        // Unsafe files show a single-line notice, the virus text when CSpaceUtil reports a virus
        // and the bad-file text otherwise.
        if (CSpaceUtil.isUnsafeFile(spaceDo)) {
            fileInfoSub.setVisibility(View.VISIBLE);
            fileInfoSub.setMaxLines(1);
            fileInfoSub.setSingleLine(true);
            if (CSpaceUtil.isVirusFile(spaceDo)) {
                fileInfoSub.setText(R.string.dt_cspace_file_is_virus_and_unuseable);
            } else {
                fileInfoSub.setText(R.string.dt_cspace_file_is_bad_and_unuseable);
            }
            fileInfoSub.setTextColor(ContextUtils.getColor(R.color.ui_common_red1_color));
        } else {
            String fileSize = null;
            // A size of 0 still formats and shows; only negative sizes are left out.
            if (spaceDo.fileSize >= 0) {
                fileSize = AndTools.formatFileSize(spaceDo.fileSize);
            }
            String tips = null;
            HybridEditSupportModel supportModel = SpaceInterface.getInterfaceImpl().getHybridEditSupportModel(spaceDo.fileType, MessageUtils.isProtectedMessage(message), false);
            // Any edit type other than -1 adds a tip. Encrypted files get the download-only tip,
            // and others get the last-edit tip only when the edit time is positive.
            if (supportModel != null && supportModel.getEditType() != -1) {
                if (spaceDo.isEncrypt()) {
                    tips = ContextUtils.getString(R.string.encrypted_files_only_support_download);
                } else {
                    String editor = message.extension("sp_last_editor_name");
                    // The last edit time comes from the message extension; when the conversion
                    // gives 0 or less, no last-edit tip is built.
                    long editTime = ConvertVoUtil.toLong(message.extension("sp_last_edit_time"));
                    if (editTime > 0) {
                        // The format string gets the formatted edit time first and the editor name
                        // second, with an empty name when none is stored.
                        tips = String.format(ContextUtils.getString(R.string.dt_im_space_online_edit_modify_tips_at2), SpaceInterface.getInterfaceImpl().formatTimeWithSpace(editTime), TextUtils.isEmpty(editor) ? "" : editor);
                    }
                }
            }

            // With size "2 KB" and a tip the text becomes "2 KB · <tip>"; with only one part
            // present there is no separator.
            DDStringBuilder builder = DDStringBuilderProxy.getDDStringBuilder();
            if (!TextUtils.isEmpty(fileSize)) {
                builder.append(fileSize);
            }
            if (!TextUtils.isEmpty(tips)) {
                if (builder.length() > 0) {
                    builder.append(SEPARATOR);
                }
                builder.append(tips);
            }

            // A local space message whose size is 0 or less hides both the subtitle container and
            // its text.
            if (MessageUtils.isLocalSpaceMessage(message) && spaceDo.fileSize <= 0) {
                subTitle.setVisibility(View.GONE);
                fileInfoSub.setVisibility(View.GONE);
            } else {
                subTitle.setVisibility(View.VISIBLE);
                fileInfoSub.setVisibility(View.VISIBLE);
                // Up to three lines are allowed here, unlike the single-line deleted and unsafe
                // notices.
                fileInfoSub.setMaxLines(3);
                fileInfoSub.setSingleLine(false);
                fileInfoSub.setText(builder.toString());
            }
        }

    }
    /**
     * Shows the red clock icon and expired text for expired files, and hides the tip in every
     * other case.
     */
    private static void bindExpiredTip(SpaceDo spaceDo,Message message,RelativeLayout iconLayout,DtIconFontTextView icon,TextView timeLeft) {
        if (iconLayout == null || icon == null || timeLeft == null) {
            return;
        }
        // Unsafe files take the unsafe notice in the subtitle instead, so the expiry tip stays
        // hidden even if expired.
        if (spaceDo == null || message == null || CSpaceUtil.isUnsafeFile(spaceDo)) {
            iconLayout.setVisibility(View.GONE);
            return;
        }
        // picStatus 7 is the only state that shows the tip.
        if (spaceDo.picStatus == 7) {
            iconLayout.setVisibility(View.VISIBLE);
            icon.setText(R.string.icon_time_line);
            icon.setTextColor(ContextUtils.getColor(R.color.ui_common_red2_color));
            timeLeft.setText(R.string.dt_space_file_expired);
            timeLeft.setTextColor(ContextUtils.getColor(R.color.ui_common_red2_color));
        } else {
            iconLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Loads a space image preview with auth parameters, sizing the request from the picture
     * dimensions, and sets the overlay from the operation bar's visibility.
     */
    public static void bindImagePreview(SpaceDo spaceDo,String url,MakeupImageView imageView,AbsListView mChatList,MsgItemOperationsView operationsView) {
        if (imageView == null) {
            return;
        }
        // A missing SpaceDo or URL shows the empty-content drawable and starts no load.
        if (spaceDo == null || TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.file_content_empty);
            return;
        }
        String finalUrl = url;
        int regionType = 0;
        // Known dimensions allow a sized thumbnail; the target width is the view's fixed layout
        // width, else the chat item max width dimension.
        if (spaceDo.picWidth > 0 && spaceDo.picHeight > 0) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            int imageMaxSize = 0;
            if (params != null && params.width > 0) {
                imageMaxSize = params.width;
            } else {
                imageMaxSize = DingtalkBase.getInstance().getApplication().getResources().getDimensionPixelSize(R.dimen.chat_item_max_width);
            }
            if (IMGrayUtil.isCspaceMessagePreviewCenterFixEnabled()) {
                // A picture narrower than the target is centered by translation: target 600 and
                // width 400 give an offset of (600 - 400) / 2 = 100 px.
                if (spaceDo.picWidth < imageMaxSize) {
                    imageView.setScaleType(ImageView.ScaleType.MATRIX);
                    Matrix matrix = new Matrix();
                    matrix.postTranslate((imageMaxSize - spaceDo.picWidth) / 2, 0);
                    imageView.setImageMatrix(matrix);
                } else {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }
            // The thumbnail URL is requested at the target width with a 4096 bound, and these
            // sized requests use region type 8 instead of 0.
            finalUrl = TFSImageStrategy.getInstance().getThumbnailUrl(url, imageMaxSize, 4096, true);
            regionType = 8;
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (imageView.getVisibility() != View.VISIBLE) {
            imageView.setVisibility(View.VISIBLE);
        }
        // The empty drawable is set before the asynchronous load, so a reused view does not show
        // the previous image meanwhile.
        imageView.setImageResource(R.drawable.file_content_empty);
        // Auth params combine SPACE_BIZ_NAME, the cached extra JSON for this file and the picture
        // auth code.
        Map buildAuthParams = IMUtils.buildAuthParams(SPACE_BIZ_NAME, buildSpaceExtraJson(spaceDo), spaceDo.picAuthCode, null);
        ((ImageMagician) Doraemon.getArtifact("IMAGE")).setImageDrawable(imageView, finalUrl, mChatList, regionType, true, false, buildAuthParams, null);
        // With a visible operation bar the overlay is removed, else the preview overlay drawable
        // is added; bindEditOperation and bindOperations set the same foreground, so whichever
        // runs last decides.
        if (operationsView != null) {
            if (operationsView.getVisibility() == View.VISIBLE) {
                imageView.setForgroundDrawable(null);
            } else {
                DingtalkBase baseContext = DingtalkBase.getInstance();
                Context context = baseContext.getApplication().getApplicationContext();
                Drawable drawable = context.getResources().getDrawable(R.drawable.im_chat_file_preview_overlay);
                imageView.setForgroundDrawable(drawable);
            }
        }
    }

    /**
     * 绑定编辑/查看按钮
     *
     * @param spaceDo
     * @param message
     * @param operationsView
     * @param imageView
     */
    public static void bindEditOperation(final SpaceDo spaceDo, final Message message, MsgItemOperationsView operationsView, MakeupImageView imageView, AbsChatViewHolder.OnItemListener onItemListener, final String listCspaceId, final Activity activity) {
        // All four of SpaceDo, message, operation bar and activity are needed; otherwise the bar
        // is left as it was.
        if (spaceDo == null || message == null || operationsView == null || activity == null) {
            return;
        }
        // Unsent messages hide the bar and drop its listener, so a reused row cannot start an
        // edit.
        if (message.status() != Message.MessageStatus.SENT) {
            operationsView.setVisibility(View.GONE);
            operationsView.setOperationListener(null);
            return;
        }
        boolean hasOnlineEdit = false;
        // Encryption from OpenEncryptPlugin is passed to the edit support query, so it can change
        // the edit type returned.
        boolean isEncrypt = OpenEncryptPlugin.getInstance().isEncryptedMessage(message);
        final HybridEditSupportModel hybridEditSupportModel = SpaceInterface.getInterfaceImpl().getHybridEditSupportModel(spaceDo.fileType, MessageUtils.isProtectedMessage(message), isEncrypt);

        // Online edit is offered only for edit type 1, and never in restricted or external
        // conversations.
        if (hybridEditSupportModel != null && hybridEditSupportModel.getEditType() == 1) {
            // Restricted and external conversations hide the bar even when the file type supports
            // online editing.
            if (ConversationUtils.isRestrictedConversation(message.conversation()) || ConversationUtils.isExternalConversation(message.conversation())) {
                operationsView.setVisibility(View.GONE);
                operationsView.setOnClickListener(null);
            } else {
                hasOnlineEdit = true;
                operationsView.setVisibility(View.VISIBLE);
                operationsView.showLeftOperation(true, hybridEditSupportModel.getFileKey(), R.string.icon_compile);
                operationsView.showMiddleOperation(false, null);
                operationsView.showRightOperation(false, null);
                operationsView.refreshDidivers();

                operationsView.setOperationListener(new MsgItemOperationsView.OperationListener() {
                    @Override
                    public void onLeftClick() {
                        TrackInfoUtil.trackMessageClick(activity, message);
                        DoraemonTools.getStatistics().ctrlClicked("dt_space_bubble_online_edit");
                        // isESafeNetEncrypt 2 blocks the edit with a toast before any request is
                        // made.
                        if (spaceDo.isESafeNetEncrypt == 2) {
                            AndTools.showToastRes(R.string.dt_space_edit_failreason_enc);
                            return;
                        }
                        // The edit starts first; the click-interaction trace is recorded after it.
                        startOnlineEdit(spaceDo, message, activity, listCspaceId, onItemListener);
                        //trace 编辑点击
                        ClickInteractionUtils.clickIfAllowed(message);
                    }

                    @Override
                    public void onMiddleClick() {
                        // no op
                    }

                    @Override
                    public void onRightClick() {
                        // no op
                    }
                });
            }

        } else {
            operationsView.setVisibility(View.GONE);
            operationsView.setOnClickListener(null);
        }

        // The overlay is only touched on a visible image: removed when the edit bar is shown,
        // added otherwise.
        if (imageView == null || imageView.getVisibility() != View.VISIBLE) {
            // no op
        } else if (hasOnlineEdit) {
            imageView.setForgroundDrawable(null);
        } else {
            imageView.setForgroundDrawable(activity.getResources().getDrawable(R.drawable.im_chat_file_preview_overlay));
        }

    }

    /**
     * 绑定编辑/查看按钮
     *
     * @param spaceDo 文件信息
     * @param message 消息
     * @param operationsView 操作栏
     * @param imageView
     */
    public static void bindOperations(final SpaceDo spaceDo, final Message message, MsgItemOperationsView operationsView, MakeupImageView imageView,
                                      AbsChatViewHolder.OnItemListener onItemListener, final String listCspaceId, final AbsUserMsgHolder holder, final Activity activity) {
        // Builds up to three candidate actions (preview, online edit, save or open folder) and
        // shows the first two in the operation bar.
        if (spaceDo == null || message == null || operationsView == null || activity == null) {
            return;
        }
        // Each early exit below hides the bar and clears its listener, so a reused row never keeps
        // actions from an earlier message.
        if (MessageUtils.shouldHideOperations(message)) {
            operationsView.setVisibility(View.GONE);
            operationsView.setOperationListener(null);
            return;
        }

        final MessageContent content = message.messageContent();
        if (message.status() != Message.MessageStatus.SENT || content == null) {
            operationsView.setVisibility(View.GONE);
            operationsView.setOperationListener(null);
            return;
        }

        if (!MessageUtils.supportsOperations(message)) {
            operationsView.setVisibility(View.GONE);
            operationsView.setOperationListener(null);
            return;
        }

        // Restricted and external conversations get no operation bar at all on this path.
        if (ConversationUtils.isRestrictedConversation(message.conversation()) || ConversationUtils.isExternalConversation(message.conversation())) {
            operationsView.setVisibility(View.GONE);
            operationsView.setOperationListener(null);
            return;
        }

        // Edit support is queried with the encryption flag always false here, and online edit
        // needs edit type 1.
        final HybridEditSupportModel hybridEditSupportModel = SpaceInterface.getInterfaceImpl()
                .getHybridEditSupportModel(spaceDo.fileType, MessageUtils.isProtectedMessage(message), false);
        final boolean onlineEditEnable = hybridEditSupportModel != null && hybridEditSupportModel.getEditType() == 1;

        // 预览
        final boolean previewSupport = SpaceInterface.getInterfaceImpl()
                .isSupportPreviewOnlineIncludeAudioAndVideo(spaceDo.fileType);
        // Saving needs both the conversation-level permission and a savable file.
        final boolean canSaveInMySpace = MessageUtils.isSaveAllowed(message.conversation(), message)
                && MessageUtils.isSavableFile(message);

        // Order of insertion decides placement: the first entry goes left, the second right, and a
        // third is not shown by showOperations.
        List<Triple<String, Integer, View.OnClickListener>> operations = new ArrayList<>();
        if (previewSupport) {
            Triple<String, Integer, View.OnClickListener> operation =
                    new Triple<>(ContextUtils.getString(R.string.dt_cspace_preview_online), R.string.icon_eye,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    TrackInfoUtil.trackMessageClick(activity, message);
                                    DoraemonTools.getStatistics().ctrlClicked("dt_space_bubble_preview");
                                    AbsUserMsgHolder userMsgHolder = holder;
                                    // Preview reuses the full open flow, including marking read
                                    // and the countdown, with the holder's chat type.
                                    handleOpenFileClick(activity, message, userMsgHolder, userMsgHolder.chatType);
                                }
                            });
            operations.add(operation);
        }
        if (onlineEditEnable) {
            Triple<String, Integer, View.OnClickListener> operation =
                    new Triple<>(hybridEditSupportModel.getFileKey(), R.string.icon_compile,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    TrackInfoUtil.trackMessageClick(activity, message);
                                    DoraemonTools.getStatistics().ctrlClicked("dt_space_bubble_online_edit");
                                    startOnlineEdit(spaceDo, message, activity, listCspaceId, onItemListener);
                                    //trace 编辑点击
                                    ClickInteractionUtils.clickIfAllowed(message);
                                }
                            });
            operations.add(operation);
        }
        if (canSaveInMySpace) {
            DentryStoreInfo dentryStoreInfo = DentryStoreInfo.fromMessage(message);
            // With the gray switch on and valid store info from the message, the folder-open
            // action replaces save-to-space.
            if (IMGrayUtil.isMessageCardOpenSpaceFolderEnabled() && dentryStoreInfo != null && dentryStoreInfo.isValid()) {
                Triple<String, Integer, View.OnClickListener> operation =
                        new Triple<>(ContextUtils.getString(R.string.dt_cspace_open_drive), R.string.icon_cspace,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DoraemonTools.getStatistics().ctrlClicked("dt_space_bubble_open_space_folder");
                                        ClickInteractionUtils.clickIfAllowed(message);
                                        MenuSpaceOpenHandler.openSpaceFolder(activity, message);
                                    }
                                });
                operations.add(operation);
            } else {
                // 保存到文档
                Triple<String, Integer, View.OnClickListener> operation =
                        new Triple<>(IMGrayUtil.isCspaceTitleChangeEnabled() ? ContextUtils.getString(R.string.dt_cspace_save_to_doc_title)
                                : ContextUtils.getString(R.string.drive_save),
                                R.string.icon_addcspace,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DoraemonTools.getStatistics().ctrlClicked("dt_space_bubble_save_to_space");
                                        //trace 保存到文档点击
                                        ClickInteractionUtils.clickIfAllowed(message);
                                        // Saves the message file into the user's space; success
                                        // needs no UI here, and progress is ignored.
                                        SpaceInterface.getInterfaceImpl()
                                                .saveMessage2Space(activity, message.conversation(), message, new ApiEventListener<Object>() {
                                                    @Override
                                                    public void onDataReceived(Object data) {
                                                        // no op
                                                    }

                                                    @Override
                                                    public void onException(String errorCode, String reason) {
                                                        // An empty error code shows the reason as a plain
                                                        // toast; otherwise both go to AndTools.showError.
                                                        if (TextUtils.isEmpty(errorCode)) {
                                                            AndTools.showToast(reason);
                                                        } else {
                                                            AndTools.showError(errorCode, reason);
                                                        }
                                                    }

                                                    @Override
                                                    public void onProgress(Object o, int progress) {
                                                        // no op
                                                    }
                                                });
                                    }
                                });

                operations.add(operation);
            }
        }

        // No action qualified, so the bar is hidden and the overlay logic below is skipped.
        if (CollectionUtils.isEmpty(operations)) {
            operationsView.setVisibility(View.GONE);
            operationsView.setOnClickListener(null);
            return;
        }

        showOperations(operationsView, operations);

        // After showOperations the bar is visible, so a visible image loses its overlay.
        if (imageView == null || imageView.getVisibility() != View.VISIBLE) {
            // no op
        } else if (operationsView.getVisibility() == View.VISIBLE) {
            imageView.setForgroundDrawable(null);
        } else {
            imageView.setForgroundDrawable(activity.getResources().getDrawable(R.drawable.im_chat_file_preview_overlay));
        }
    }

    /**
     * Shows the first two triples as the left and right operations, keeps the middle one hidden,
     * and routes left and right clicks to the triples' listeners.
     */
    private static void showOperations(MsgItemOperationsView operationsView, List<Triple<String, Integer, View.OnClickListener>> operations) {
        operationsView.setVisibility(View.VISIBLE);

        Triple<String, Integer, View.OnClickListener> leftTriple = null;
        Triple<String, Integer, View.OnClickListener> rightTriple = null;
        // The first element of each triple is the label, the second the icon string resource,
        // converted with ConvertVoUtil.toInt.
        if (operations.size() >= 1) {
            leftTriple = operations.get(0);
        }
        if (operations.size() >= 2) {
            rightTriple = operations.get(1);
        }

        if (leftTriple != null) {
            operationsView.showLeftOperation(true, leftTriple.getFirst(), ConvertVoUtil.toInt(leftTriple.getSecond()));
        } else {
            operationsView.showLeftOperation(false, null);
        }
        operationsView.showMiddleOperation(false, null);

        if (rightTriple != null) {
            operationsView.showRightOperation(true, rightTriple.getFirst(), ConvertVoUtil.toInt(rightTriple.getSecond()));
        } else {
            operationsView.showRightOperation(false, null);
        }
        operationsView.refreshDidivers();

        final Triple<String, Integer, View.OnClickListener> finalLeftTriple = leftTriple;
        final Triple<String, Integer, View.OnClickListener> finalRightTriple = rightTriple;
        operationsView.setOperationListener(new MsgItemOperationsView.OperationListener() {
            @Override
            public void onLeftClick() {
                if (finalLeftTriple != null && finalLeftTriple.getThird() != null) {
                    // The stored listeners are called with a null view; those built in
                    // bindOperations do not read their view argument.
                    finalLeftTriple.getThird().onClick(null);
                }
            }

            @Override
            public void onMiddleClick() {

            }

            @Override
            public void onRightClick() {
                if (finalRightTriple != null && finalRightTriple.getThird() != null) {
                    finalRightTriple.getThird().onClick(null);
                }
            }
        });
    }

    /**
     * Starts online editing of a file from a chat message: marks it read, notifies the item
     * listener with a unique tag, and asks SpaceInterface to join the online document.
     */
    private static void startOnlineEdit(final SpaceDo spaceDo, final Message message, final Activity activity, String listCspaceId, AbsChatViewHolder.OnItemListener onItemListener) {
        // Statistics and the button event are recorded before the null check, so even aborted
        // calls are counted.
        DoraemonTools.getStatistics().ctrlClicked("chat_file_mobile_online_edit");
        IMUtUtils.trackChatDetailButtonClick(message,"OnlineEdit");
        if (spaceDo == null || message == null || activity == null) {
            // no op
            return;
        }

        // Same read rule as handleOpenFileClick: only an unread message from someone else is
        // marked read, with no countdown update here.
        if (!message.iHaveRead() && DingtalkBase.getInstance().getDDContext().getCurrentUid() != message.senderId()) {
            message.read();
        }

        OnlineEditParticipateParamArgs args = new OnlineEditParticipateParamArgs();
        args.conversationId = message.conversation() != null ? message.conversation().conversationId() : null;
        // The list id is fixed at 0 and the biz id left null for message-based edits.
        args.listId = 0L;
        args.fileId = spaceDo.fileId;
        args.spaceId = spaceDo.spaceId;
        args.messageId = String.valueOf(message.messageId());
        args.bizId = null;
        args.lastEditTime = ConvertVoUtil.toLong(message.extension("sp_last_edit_time"));
        args.spaceExtra = MessageUtils.getSpaceExtra(message);
        args.spaceType = SpaceInterface.getInterfaceImpl().getSpaceTypeForConversation(message.conversation());
        args.fileName = spaceDo.fileName;
        args.isProtected = MessageUtils.isProtectedMessage(message);
        args.sourceParam = CSpaceParamUtil.buildMessageSourceParam(message, EnumCSpaceSourceOperate.ONLINE_EDIT);
        // The tag is listCspaceId followed by the current time in milliseconds, for example "abc"
        // and 12345 give "abc12345", so each edit request gets a distinct tag.
        String tag = StringUtils.concat(new String[]{listCspaceId, String.valueOf(System.currentTimeMillis())});
        // The item listener is told before the request starts.
        if (onItemListener != null) {
            onItemListener.onOnlineEdit(message, tag);
        }

        ApiEventListener<Void> listener = DoraemonTools.wrapListener(new ApiEventListener<Void>() {
            @Override
            public void onDataReceived(Void data) {
                // no op
            }

            @Override
            public void onException(String errorCode, String reason) {
                // Error code 13020006 opens the collaborator-request dialog instead of the generic
                // error display.
                if (TextUtils.equals(errorCode, "13020006")) {
                    RemindOnlineCollaboratorArgs collaboratorArgs = new RemindOnlineCollaboratorArgs();
                    collaboratorArgs.conversationId = message.conversation() != null ? message.conversation().conversationId() : null;
                    collaboratorArgs.conversation = message.conversation();
                    collaboratorArgs.msgId = String.valueOf(message.messageId());
                    collaboratorArgs.objectType = 0;
                    collaboratorArgs.objectId = spaceDo.fileId;
                    collaboratorArgs.objectContainerId = spaceDo.spaceId;
                    List<UserIdentityObject> memberList = new ArrayList<>();
                    // The member list holds only the message sender, looked up by sender id.
                    memberList.add(UserIdentityObject.getUserIdentityObject(ContactInterface.getInterfaceImpl().getUserProfile(message.senderId())));
                    collaboratorArgs.memberList = memberList;
                    SpaceInterface.getInterfaceImpl().showApplyOnlineCollaboratorDialog(activity, collaboratorArgs);
                } else {
                    AndTools.showError(errorCode, reason);
                }
            }

            @Override
            public void onProgress(Object data, int progress) {
                // no op
            }
        }, ApiEventListener.class, activity);

        // The listener is wrapped by DoraemonTools.wrapListener together with the activity before
        // the request starts.
        SpaceInterface.getInterfaceImpl().participateOnlineDoc(activity, args, listener);

    }

    /**
     * Joins online editing for a shared space link; it needs only the link and an activity, and
     * passes no conversation or message ids.
     */
    public static void participateOnlineEditByLink(final SpaceLinkDo spaceLinkDo, final Message message, final Activity activity) {
        DoraemonTools.getStatistics().ctrlClicked("chat_file_mobile_online_edit");

        if (spaceLinkDo == null || activity == null) {
            // no op
            return;
        }

        OnlineEditParticipateParamArgs args = new OnlineEditParticipateParamArgs();
        args.fileId = spaceLinkDo.fileId;
        args.spaceId = spaceLinkDo.spaceId;
        // The link's space type text is converted with CSpaceType.parseType.
        args.spaceType = CSpaceType.parseType(spaceLinkDo.spaceType);
        args.fileName = spaceLinkDo.fileName;
        args.sourceParam = CSpaceParamUtil.buildMessageSourceParam(message, EnumCSpaceSourceOperate.ONLINE_EDIT);

        ApiEventListener<Void> listener = DoraemonTools.wrapListener(new ApiEventListener<Void>() {
            @Override
            public void onDataReceived(Void data) {
                // no op
            }

            @Override
            public void onException(String errorCode, String reason) {
                // On code 13020006 the permission-request dialog is addressed to the link's
                // creator id.
                if (TextUtils.equals(errorCode, "13020006")) {
                    SpaceInterface.getInterfaceImpl().showApplyOnlineEditPermissionDialog(activity, spaceLinkDo.creatorId);
                } else {
                    AndTools.showError(errorCode, reason);
                }
            }

            @Override
            public void onProgress(Object data, int progress) {
                // no op
            }
        }, ApiEventListener.class, activity);

        SpaceInterface.getInterfaceImpl().participateOnlineDoc(activity, args, listener);
    }

    /**
     * Opens local editing for a space link by converting it to a SpaceDo and attaching the
     * message's conversation, message id and space extra.
     */
    public static void navToLocalEditByLink(final SpaceLinkDo spaceLinkDo, final Message message, final Activity activity) {
        if (spaceLinkDo == null ||  activity == null || message == null) {
            // no op
            return;
        }

        LocalEditParam param = new LocalEditParam();
        param.spaceDo = SpaceInterface.getInterfaceImpl().genSpaceDoBySpaceLinkDo(spaceLinkDo);
        param.conversationId = message.conversation() != null ? message.conversation().conversationId() : null;
        param.messageId = String.valueOf(message.messageId());
        param.spaceExtra = MessageUtils.getSpaceExtra(message);

        SpaceInterface.getInterfaceImpl().navToLocalEdit(activity, param);
    }
    /**
     * Sends the open-click statistic with space id, file id, conversation id and org id; a null
     * SpaceDo sends nothing.
     */
    private static void reportOpenClick(SpaceDo spaceDo) {
        if (spaceDo == null) {
            return;
        }

        Map<String, String> infos = new HashMap<>();
        infos.put("spaceId", spaceDo.spaceId);
        infos.put("fileId", spaceDo.fileId);
        infos.put("cid", spaceDo.cid);
        infos.put("orgId", spaceDo.orgId);
        DoraemonTools.getStatistics().ctrlClicked("cspace_chat_msg_open_click", infos);
    }
    /**
     * Re-fetches the file entry from the server before warning about an unsafe file, so the dialog
     * can decide on delete rights from current data.
     */
    private static void fetchDentryAndCheck(final Activity activity, final SpaceDo spaceDo) {
        FetchDentryModelParam param = new FetchDentryModelParam(spaceDo.spaceId, spaceDo.fileId);
        // Forced refresh bypasses cached entries for this check.
        param.setForceRefresh(true);
        final ApiEventListener<DentryModel> listener = DoraemonTools.wrapListener(new ApiEventListener<DentryModel>() {
            @Override
            public void onDataReceived(DentryModel data) {
                handleDentryModel(data);
            }


            public void handleDentryModel(DentryModel dentryModel) {
                // A null entry or a failed fetch only logs a trace; the user sees no dialog.
                if (dentryModel == null) {
                    TraceUtils.logTraceError("im", TAG, "showDeleteUnsafeConfirmDialog, fetchDentryModel dentryModel null");
                    return;
                }
                showUnsafeFileDialog(activity, spaceDo, dentryModel);
            }


            @Override
            public void onException(String errorCode, String reason) {
                TraceUtils.logTraceError("im", TAG, StringUtils.concat(new String[]{"showDeleteUnsafeConfirmDialog, fetchDentryModel failed, code:", errorCode, ", reason:", reason}));
            }

            @Override
            public void onProgress(Object data, int progress) {

            }
        }, ApiEventListener.class, activity);
        SpaceInterface.getInterfaceImpl().fetchDentryModel(param, listener);
    }

    /**
     * Time of the last unsafe-file dialog, shared by all callers of showUnsafeFileDialog.
     */
    private static long lastOpenTime = 0L;
    private static void showUnsafeFileDialog(final Activity activity, final SpaceDo spaceDo, final DentryModel dentryModel) {

        // Calls within one second are dropped: last shown at 5000 ms, a call at 5600 is ignored
        // and one at 6000 shows, since 1000 is not under 1000.
        if (AndTools.currentTimeMillis() - lastOpenTime < 1000) {
            return;
        }
        lastOpenTime = AndTools.currentTimeMillis();
        DDAppCompatAlertDialog.Builder dialog = new DDAppCompatAlertDialog.Builder(activity);
        dialog.setTitle(R.string.tip);
        // Virus is checked before malicious; a file that is neither gets a dialog with only a
        // title.
        if (CSpaceUtil.isVirusFile(spaceDo)) {
            dialog.setMessage(R.string.dt_cspace_open_virus_file_alert_info);

        } else if (CSpaceUtil.isMaliciousFile(spaceDo)) {
            dialog.setMessage(R.string.dt_cspace_open_malicious_file_alert_info);
        }
        // Delete rights come from the fetched entry's menu actions containing "delete".
        boolean hasDeletePermission = dentryModel.getMenuActions() != null && dentryModel.getMenuActions().contains("delete");
        if (hasDeletePermission) {
            dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.setPositiveButton(R.string.dt_common_delete, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Moves the entry to the recycle bin using the server ids from the fetched
                    // model, with no result callback.
                    SpaceInterface.getInterfaceImpl().deleteDentryToRecycle(dentryModel.getSpaceId(), dentryModel.getServerId(), null);
                }
            });
        } else {
            // Without delete rights the dialog only offers a dismiss button.
            dialog.setNegativeButton(R.string.dt_common_i_know, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    /**
     * Sizes and loads a space image in a chat bubble from the picture's dimensions and the
     * ImageProperty settings, cropping remote URLs to a thumbnail when enabled.
     */
    public static void bindImageWithSize(Activity activity, SpaceDo spaceDo, String localpath,ChatMsgImageCalculator.ImageProperty cal,ImageView imageView,final AbsListView mListView,ImageMagician mImageMagician,int maxWidthDp){
        ChatMsgImageCalculator.SizeBoundary boundary = ChatMsgImageCalculator.getChatBoundary(activity);
        int maxWidth = com.alibaba.selrovel.photokit.utils.AndTools.dp2px(activity,maxWidthDp);
        // The inner bound is a square of maxWidthDp converted to pixels, inside the chat's outer
        // boundary.
        ChatMsgImageCalculator.SizeBoundary sizeABoundary =new ChatMsgImageCalculator.SizeBoundary(boundary.getOuterSize(),new ChatMsgImageCalculator.Size(maxWidth,maxWidth));
        ChatMsgImageCalculator.Size singleOrignalSize = ChatMsgImageCalculator.clampToBoundary(sizeABoundary,
                new ChatMsgImageCalculator.Size(spaceDo.picWidth, spaceDo.picHeight));
        // A clamped width of 0 marks the dimensions as unusable, which turns off thumbnail
        // cropping below.
        boolean isValid = singleOrignalSize.getWidth() != 0;
        // True when the path starts with "file:" or "/" in any letter case; such paths are loaded
        // unchanged, without cropping.
        boolean isTFSImageUrl =  localpath.toLowerCase().startsWith("file:") || localpath.toLowerCase().startsWith("/");

        ChatMsgImageCalculator.Size displaySize = ChatMsgImageCalculator.fitWithin(sizeABoundary.getOuterSize(),singleOrignalSize);
        final ChatMsgImageCalculator.Size innerDisplaySize = displaySize;
        if(cal.resizeView ){
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            if(lp != null && innerDisplaySize != null){
                lp.width = innerDisplaySize.getWidth();
                lp.height = innerDisplaySize.getHeight();
                // ImageView.getMaxWidth exists from API 16, hence the version check.
                if (Build.VERSION.SDK_INT >= 16) {
                    try {
                        int maxImageWidth = imageView.getMaxWidth();
                        // A layout wider than the view's max width is scaled down keeping its
                        // ratio: width 800 and max 600 give a ratio of 0.75, so height 400 becomes
                        // 300.
                        if (lp.width > 0 && maxImageWidth > 0 && maxImageWidth < lp.width) {
                            float ratio = ((float)maxImageWidth) / ((float)lp.width);
                            lp.width = maxImageWidth;
                            lp.height = (int)(lp.height*ratio);
                        }
                    } catch (Exception e) {
                    }
                }
                imageView.setLayoutParams(lp);
            }
        }

        // A call with a null URL comes first, ahead of the real request below, using the same
        // background or foreground mode.
        if (cal.useBackground) {
            mImageMagician.setImageBackground(imageView, null,
                    mListView,cal.requestParams,cal.requestHeaders);
        }else {

            mImageMagician.setImageDrawable(imageView, null,
                    mListView,cal.requestParams,cal.requestHeaders);
        }

        String picUrl =  localpath;
        // Cropping needs a remote URL, valid dimensions and enableTfsCrop; the thumbnail uses the
        // property's default width with a 4096 bound.
        if (!isTFSImageUrl
                && isValid
                &&cal.enableTfsCrop){
            //计算所需要尺寸的分辨率
            String thumbnail = TFSImageStrategy.getInstance().getThumbnailUrl(localpath, cal.defaultWidth, 4096, true);
            picUrl = thumbnail;
        }

        // Loads the final URL with the property's business type, request params and headers, as
        // background or drawable per useBackground.
        if (cal.useBackground) {
            mImageMagician.setImageBackground(imageView, picUrl,
                    mListView,cal.bizType,false,false,cal.requestParams,cal.requestHeaders);
        }else
            mImageMagician.setImageDrawable(imageView, picUrl,
                    mListView,cal.bizType,false,false,cal.requestParams,cal.requestHeaders);

    }

    /**
     * Resolves the picture URL: for a media id the local path mapped to it is used, else the URL
     * derived from the media id; other values are returned as stored.
     */
    public static String getPicUrl(SpaceDo spaceDo) {
        String imageUrl = spaceDo.picAuthUrl;
        if (MediaIdManager.isMediaIdString(spaceDo.picAuthUrl)) {
            String mMediaId = spaceDo.picAuthUrl;
            imageUrl = IMPathUrlMap.getInstance().getLocalPath(mMediaId);
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = MediaIdUtils.toUrl(mMediaId);
            }
        }
        return imageUrl;
    }

    /**
     * Property for loading a space image: no view resize, business type 0, background mode, and
     * auth params only when the picture URL is a media id.
     */
    public static ChatMsgImageCalculator.ImageProperty buildImageProperty(SpaceDo spaceDo) {
        ChatMsgImageCalculator.ImageProperty imageProperty = ChatMsgImageCalculator.ImageProperty.create();
        imageProperty.setResizeView(false);
        imageProperty.setBizType(0);
        imageProperty.setUseBackground(true);
        if (MediaIdManager.isMediaIdString(spaceDo.picAuthUrl)) {
             MessageUtils.applyAuthParams(imageProperty, IMUtils.buildAuthParams(SPACE_BIZ_NAME, buildSpaceExtraJson(spaceDo), spaceDo.picAuthCode, null));
        }
        return   imageProperty;
    }
    /**
     * Displays the image keyed by the message's local id, or by its message id as text when no
     * local id exists.
     */
    public static void bindMessageImage(Activity activity, Message message, ImageView imageView, AbsListView mChatList,ImageMagician mImageMagician,String imageUrl,ChatMsgImageCalculator.ImageProperty imageProperty){
        if (message == null){
            return;
        }
        if (!TextUtils.isEmpty(message.localId())){
            ChatMsgImageCalculator.displayImageDefault(activity, imageView,message.localId(),imageUrl,mImageMagician,
                    mChatList,imageProperty);
        }else {
            ChatMsgImageCalculator.displayImageDefault(activity, imageView,String.valueOf(message.messageId()),imageUrl,mImageMagician,
                    mChatList,imageProperty);
        }
    }
}

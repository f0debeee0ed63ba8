/*
 * Static helpers for the ding list and detail screens: formatting times and file sizes, binding
 * comment counts and source text onto views, sizing image thumbnails, and opening files, images,
 * chats and group announcements. Nothing is shared between calls except constants, so methods can
 * be called in any order. The openers fetch the Message with DingUtils.getMessageById first and
 * act only inside its callback. Announcement links flow from loadGroupAnnouncementUrl through
 * loadConversationAnnouncementUrl and buildAnnouncementUrl to buildAnnouncementBuilder. Feature
 * switches come from flavor config, overridden by ConfigService tenant config where a method reads
 * it.
 */
package com.alibaba.taurus.android.ding.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.android.ding.kit.R;
import com.alibaba.android.ark.AIMMsgOrientation;
import com.alibaba.taurus.cdocuments.api.model.SpaceFileDo;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.ding.model.common.CustomFileDo;
import com.alibaba.taurus.ding.model.dinglist.DingFileInfo;
import com.alibaba.taurus.ding.model.dinglist.DingListItemVO;
import com.alibaba.taurus.ding.utils.DingLogger;
import com.alibaba.taurus.ding.utils.DingUtils;
import com.alibaba.taurus.im.base.IMUIService;
import com.alibaba.taurus.im.base.dingvo.URLDing;
import com.alibaba.taurus.im.unread.ReadUnReadListParams;
import com.alibaba.taurus.media.image.preview.ImagePreviewRequest;
import com.alibaba.taurus.media.image.preview.ImagePreviewSource;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Ding工具类
 *
 */

public class DingKitUtils {
    /**
     * Tag passed to DingLogger for every log line written by this class.
     */
    private static final String LOG_TAG = "DingKitUtils";
    
    /**
     * Millisecond spans compared against the age of a timestamp in formatTime.
     */
    private static final long ONE_MINUTE_MS = 60 * 1000L;
    private static final long ONE_HOUR_MS = 60 * ONE_MINUTE_MS;
    private static final long ONE_DAY_MS = 24 * ONE_HOUR_MS;

    /**
     * Binary units (1 KB = 1024 bytes) used by formatFileSize. 1024³ still fits in an int before
     * widening to long.
     */
    private static final long ONE_GB = 1024 * 1024 * 1024;
    private static final long ONE_MB = 1024 * 1024;
    private static final long ONE_KB = 1024;
    
    /**
     * Key in the ConfigService environment JSON that holds the base URL of the group announcement
     * page.
     */
    private static final String GROUP_ANNOUNCEMENT_HOST_KEY = "group_announcement_host";

    /**
     * 钉列表/详情时间格式化
     */
    public static String formatTime(long time) {
        // now is read once so every branch below measures the same age.
        long now = System.currentTimeMillis();
        // A timestamp in the future, for example from clock skew, skips the relative forms and is
        // shown in the full date format.
        if (now - time < 0) {
            return new SimpleDateFormat(DinggovAppContext.getApplication().getString(R.string.time_full_format), Locale.getDefault()).format(new Date(time));

        }
        String result;
        // Order matters: the under-an-hour check runs before the calendar checks, so a message 20
        // minutes old shows minutes even if midnight fell in between. Ages under one minute are
        // raised to 1, so 30 s gives 1 and 150 s gives 2.
        if (now - time < ONE_HOUR_MS) {
            long minutes = Math.max((now - time) / ONE_MINUTE_MS, 1);
            result = String.format(DinggovAppContext.getApplication().getString(R.string.time_hour_format), minutes);
        }else if (isToday(now, time)) {
            // Later today but over an hour old: only the today-format string is used.
            result = new SimpleDateFormat(DinggovAppContext.getApplication().getString(R.string.time_today_format), Locale.getDefault()).format(new Date(time));
        } else if (isYesterday(now, time)) {
            // Yesterday uses a different format resource, prefixed by the localized "yesterday"
            // text.
            SimpleDateFormat format = new SimpleDateFormat(DinggovAppContext.getApplication().getString(R.string.taurus_time_today_format), Locale.getDefault());
            result = DinggovAppContext.getApplication().getString(R.string.time_yesterday) + format.format(new Date(time));
        } else if (isInCurrentYear(now, time)) {
            // Older than yesterday but after January 1 of this year; anything earlier falls to the
            // before-year format.
            result = new SimpleDateFormat(DinggovAppContext.getApplication().getString(R.string.time_year_format), Locale.getDefault()).format(new Date(time));
        } else {
            result = new SimpleDateFormat(DinggovAppContext.getApplication().getString(R.string.time_before_year_format), Locale.getDefault()).format(new Date(time));
        }
        return result;
    }


    /**
     * 今年内使用年内格式，否则使用完整格式
     */
    public static String formatDateTime(long time){
        String result;
        // Unlike formatTime this has no relative forms. It only picks between the in-year pattern
        // and the full pattern.
        if (isInCurrentYear(System.currentTimeMillis(),time)) {
            result = new SimpleDateFormat(DinggovAppContext.getApplication().getString(R.string.time_year_format), Locale.getDefault()).format(new Date(time));
        }else {
            result = new SimpleDateFormat(DinggovAppContext.getApplication().getString(R.string.time_full_format), Locale.getDefault()).format(new Date(time));
        }
        return result;
    }

    /**
     * Rolls a calendar for now back to 00:00:00 on January 1 of the current year in the default
     * time zone, then tests time against that instant with a strict greater-than.
     */
    private static boolean isInCurrentYear(long now, long time) {
        Date nowDate = new Date(now);
        Calendar nowCalendar = Calendar.getInstance(Locale.getDefault());
        nowCalendar.setTime(nowDate);
        nowCalendar.set(Calendar.MONTH,0);
        nowCalendar.set(Calendar.DAY_OF_MONTH, 1);
        nowCalendar.set(Calendar.HOUR_OF_DAY, 0);
        nowCalendar.set(Calendar.MINUTE, 0);
        nowCalendar.set(Calendar.SECOND, 0);
        return time > nowCalendar.getTimeInMillis();
    }

    /**
     * 格式化文件大小
     */
    public static String formatFileSize(long fileSize) {
        String size;
        // Sizes below 1 MB, including 0 and negative values, are shown in KB with one decimal:
        // 1536 gives "1.5KB" and 500 gives "0.5KB".
        if ((double) fileSize / (double) ONE_MB < 1.0) {
            double kb = (double) fileSize / 1024.0;
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            size = decimalFormat.format(kb) + "KB";
        } else if ((double) fileSize / (double) ONE_GB < 1.0) {
            // From 1 MB to under 1 GB the value is in MB: 5,242,880 bytes gives "5.0MB". At 1 GB
            // and above the GB branch applies.
            double mb = (double) fileSize / (double) ONE_MB;
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            size = decimalFormat.format(mb) + "MB";
        } else {
            double gb = (double) fileSize / (double) ONE_GB;
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            size = decimalFormat.format(gb) + "GB";
        }
        return size;
    }

    /**
     * True when time is after the start of the current day (hour, minute and second set to 0) in
     * the default time zone.
     */
    private static boolean isToday(long now, long time) {
        Date nowDate = new Date(now);
        Calendar nowCalendar = Calendar.getInstance(Locale.getDefault());
        nowCalendar.setTime(nowDate);
        nowCalendar.set(Calendar.HOUR_OF_DAY, 0);
        nowCalendar.set(Calendar.MINUTE, 0);
        nowCalendar.set(Calendar.SECOND, 0);
        return time > nowCalendar.getTimeInMillis();
    }

    /**
     * Builds two day starts: today's midnight and the midnight before it. time must fall strictly
     * between them.
     */
    private static boolean isYesterday(long now, long time) {
        Date nowDate = new Date(now);
        Calendar nowCalendar = Calendar.getInstance(Locale.getDefault());
        nowCalendar.setTime(nowDate);
        nowCalendar.set(Calendar.HOUR_OF_DAY, 0);
        nowCalendar.set(Calendar.MINUTE, 0);
        nowCalendar.set(Calendar.SECOND, 0);

        Calendar yesdayCalendar = Calendar.getInstance(Locale.getDefault());
        yesdayCalendar.setTime(nowDate);
        // Steps back one day-of-year. On January 1 this gives day 0, which the default lenient
        // Calendar rolls to December 31 of the previous year.
        yesdayCalendar.set(Calendar.DAY_OF_YEAR, yesdayCalendar.get(Calendar.DAY_OF_YEAR) - 1);
        yesdayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        yesdayCalendar.set(Calendar.MINUTE, 0);
        yesdayCalendar.set(Calendar.SECOND, 0);

        return time > yesdayCalendar.getTimeInMillis() && time < nowCalendar.getTimeInMillis();
    }

    /**
     * 打开已读未读列表
     */
    public static void openReadUnreadList(Context context, DingListItemVO listItemData) {
        // Null context or item does nothing; no error is shown.
        if (context == null || listItemData == null) {
            return;
        }
        ReadUnReadListParams.Builder builder = new ReadUnReadListParams.Builder();
        builder.withDing(listItemData.dingId, "", "");
        ReadUnReadListParams params = builder.build();
        // The route receives both the built params (as a Parcelable) and the whole list item (as a
        // Serializable), under the keys the target page reads.
        ARouter.getInstance()
                .build("/message/readUnreadList.html")
                .withParcelable("ImReadUnReadListParams", params)
                .withSerializable("im_ding_data", listItemData)
                .navigation(context);
    }

    /**
     * 根据dimen设置高度
     */
    public static void setHeightFromDimen(View view, int dimenId) {
        try {
            // getDimension returns a float that the cast truncates. A missing resource is caught
            // and the height is left as it was.
            view.getLayoutParams().height = (int) view.getContext().getResources().getDimension(dimenId);
        } catch (Resources.NotFoundException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows a ding's message text with its emotion keys drawn as images, through IMUIService.
     * Without the service the text is shown as it is.
     */
    public static void renderMessageText(Activity activity, TextView textView, String text) {
        IMUIService service = BundlePlatform.getService(IMUIService.class);
        // A missing IMUIService or null text both fall back to plain setText. The service also
        // gets the view's text size so inline images match the text.
        if (service == null || text == null) {
            textView.setText(text);
            return;
        }
        textView.setText(service.buildSpannableText(activity, text, textView.getTextSize(), true));
    }

    /**
     * 获取cspace空间名称
     */
    public static String getCspaceName() {
        return FlavorConfigUtils.getStringConfig(R.string.cspace_name);
    }

    /**
     * 绑定会话title
     */
    public static void bindConversationTitle(Activity activity, TextView textView, String conversationId){
        IMUIService service = BundlePlatform.getService(IMUIService.class);
        // Without IMUIService the text view is left untouched.
        if (service != null) {
            service.bindConversationTitle(activity, conversationId, textView);
        }
    }

    /**
     * 图片尺寸优化
     */
    public static ImageInfo applyImageLayout(View imageView, int width, int height, String imageUrl) {
        // A missing or non-positive size is treated as a 100 dp square, so ratio below is 1 and
        // the last branch applies.
        if (width <= 0 || height <= 0) {
            width = AndroidUtil.dpToPx(imageView.getContext(), 100);
            height = width;
        }

        // 控件尺寸与返回的图片尺寸分开计算
        int layoutWidth = AndroidUtil.dpToPx(imageView.getContext(), 60);
        int layoutHeight = AndroidUtil.dpToPx(imageView.getContext(), 60);
        // Every view size is kept between 60 dp and 150 dp. The returned image size is computed on
        // its own and may be larger than the view.
        final int imageMaxSize = AndroidUtil.dpToPx(imageView.getContext(), 150);
        final int imageMinSize = AndroidUtil.dpToPx(imageView.getContext(), 60);

        // ratio is height over width. The branches below split on very tall (≥2.5), very wide
        // (≤0.4), taller than wide, and the rest.
        float ratio = (float) height / width;
        int finalWidth;
        int finalHeight;

        if (ratio >= 2.5f) {
            // 图片高度远大于图片宽度
            finalWidth = layoutWidth;
            // Tall example, taking 60 dp and 150 dp as 60 and 150 px: a 100×300 source (ratio 3)
            // gives a 60×150 view and a 60×180 image size.
            finalHeight = (int) (ratio * layoutWidth);
            layoutHeight = imageMaxSize;
        } else if (ratio <= 0.4f) {
            // 图片宽度远大于图片高度
            finalWidth = (int) (1.0f / ratio * layoutHeight);
            // Wide example with the same px values: 400×100 (ratio 0.25) gives a 150×60 view and a
            // 240×60 image size.
            finalHeight = layoutHeight;
            layoutWidth = imageMaxSize;
        } else if (ratio > 1.0f) {
            // Taller than wide: the source height is clamped first and the width follows the
            // ratio. 200×300 (ratio 1.5) gives height 150, width 100 and a 100×150 view.
            layoutHeight = clamp(height, imageMinSize, imageMaxSize);
            finalWidth = (int) (1.0f / ratio * layoutHeight);
            layoutWidth = clamp(finalWidth, imageMinSize, imageMaxSize);
            finalHeight = layoutHeight;
        } else {
            // Wide or square: the source width is clamped and the height follows. 200×100 (ratio
            // 0.5) gives width 150, height 75, and a 150×75 view and image.
            layoutWidth = clamp(width, imageMinSize, imageMaxSize);
            finalHeight = (int) (ratio * layoutWidth);
            layoutHeight = clamp(finalHeight, imageMinSize, imageMaxSize);
            finalWidth = layoutWidth;
        }

        // The view's existing LayoutParams object is changed and set back on the view.
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.height = layoutHeight;
        lp.width = layoutWidth;
        imageView.setLayoutParams(lp);
        
        // Only imageUrl, width and height are filled. appName and description stay null.
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.imageUrl = imageUrl;
        imageInfo.width = finalWidth;
        imageInfo.height = finalHeight;
        return imageInfo;
    }


    /**
     * 图片预览
     * @param mediaId 图片的resdownalod地址
     * @param message 用于图片预览旋转角度取值
     */
    public static void previewImage(Activity activity, String mediaId, Message message, String appName) {
        ArrayList<ImagePreviewSource> mImageSources = new ArrayList<>();
        // Default source with no rotation, used when there is no message or it is not image
        // content.
        ImagePreviewSource src = ImagePreviewSource.obtain(1, mediaId);
        if (message != null) {
            MessageContent messageContent = message.messageContent();
            if (messageContent instanceof MessageContent.ImageContent) {
                // Only the 90, 180 and 270 orientation values map to an angle. Any other value
                // leaves 0.
                int orientation = ((MessageContent.ImageContent) messageContent).getOrientation();
                int rotateAngle = 0;
                if (orientation == AIMMsgOrientation.ORIENTATION_ROTATE_90.getValue()) {
                    rotateAngle = 90;
                } else if (orientation == AIMMsgOrientation.ORIENTATION_ROTATE_180.getValue()) {
                    rotateAngle = 180;
                } else if (orientation == AIMMsgOrientation.ORIENTATION_ROTATE_270.getValue()) {
                    rotateAngle = 270;
                }
                src = ImagePreviewSource.obtain(1, mediaId, rotateAngle);
            }
        }

        mImageSources.add(src);
        // A single-image preview with watermarking on, labelled with appName.
        ImagePreviewRequest previewRequest = new ImagePreviewRequest.Builder(activity)
                .setSources(mImageSources)
                .setWatermark(true, appName)
                .build();
        previewRequest.start();
    }

    /**
     * 绑定评论数、新增评论数
     */
    public static void bindCommentCounts(View convertView, DingListItemVO data, int dividerVisibility){
        // The three views are looked up by id, so convertView must be inflated from a layout that
        // contains all of them.
        if (convertView == null) {
            return;
        }
        TextView mCommentNum = convertView.findViewById(R.id.ding_comment_num);
        TextView mCommentAddNum = convertView.findViewById(R.id.ding_comment_addNum);
        TextView divider = convertView.findViewById(R.id.ding_comment_divider);

        // Both count views are reset before binding so values from an earlier binding of the same
        // view cannot remain.
        mCommentNum.setText("");
        mCommentAddNum.setText("");
        mCommentNum.setVisibility(View.VISIBLE);
        mCommentAddNum.setVisibility(View.VISIBLE);
        // With null data both counts stay visible but empty, and the divider is not touched.
        if (data == null) {
            return;
        }
        // Counts over 999 show the max-count string, zero or negative hides the view, and anything
        // else shows the number.
        if (data.commentCount > 999) {
            mCommentNum.setText(R.string.ding_comment_num_max);
        } else if (data.commentCount <= 0) {
            mCommentNum.setVisibility(View.GONE);
        } else {
            mCommentNum.setText(data.commentCount + "");
        }

        // Unread counts use the same rules with a "+" prefix, so 5 shows "+5".
        if (data.unReadCommentCount > 999) {
            mCommentAddNum.setText(R.string.ding_comment_num_max);
        } else if (data.unReadCommentCount <= 0) {
            mCommentAddNum.setVisibility(View.GONE);
        } else {
            mCommentAddNum.setText("+" + data.unReadCommentCount);
        }

        // The caller decides the divider state and must pass a View visibility constant.
        divider.setVisibility(dividerVisibility);
    }

    /**
     * 绑定来源面板数据
     */
    public static void bindSourceText(Context context, TextView sourceView, DingListItemVO data) {
        // With null data the view keeps whatever visibility and text it had.
        if (data == null) {
            return;
        }
        sourceView.setVisibility(View.VISIBLE);
        //关注区取接口返回的展示名称
        if (data.additionalTypes != null && data.additionalTypes.contains("attention")) {
            // Items tagged "attention" always show sourceName, whatever their at-type code is.
            sourceView.setText(String.format(context.getString(R.string.ding_source_format), getSourceTypeText(context,data.sourceType), data.sourceName));
            return;
        }
       

        // The code is derived from sourceId. Code 1 shows a person's name, code 2 shows
        // sourceName, and anything else hides the view.
        int atType = DingUtils.getAtTypeCode(data.sourceId);
        if (atType == 1) {
            String displayName = data.senderName;//发送者名字
            // When the current user sent the ding, sourceName is shown in place of senderName.
            if (data.isSent) {
                displayName = data.sourceName; //自己发送的，sourcename
            }
            sourceView.setText(String.format(
                    context.getString(R.string.ding_source_format),
                    getSourceTypeText(context,data.sourceType),
                    displayName));
        } else if (atType == 2) {
            sourceView.setText(String.format(
                    context.getString(R.string.ding_source_format),
                    getSourceTypeText(context,data.sourceType),data.sourceName
            ));
        } else {
          sourceView.setVisibility(View.GONE);
        }

    }

    /**  来源类型文案
     */
    private static String getSourceTypeText(Context context, String sourceType){
        // Every sourceType, "chat" or not, maps to the same chat label resource.
        if (TextUtils.equals(sourceType, "chat")){
            return context.getString(R.string.taurus_ding_source_chat);
        }else {
            return context.getString(R.string.taurus_ding_source_chat);//默认转换成群聊
        }
    }

    /**
     * 打开钉钉文件
     */
    public static void openDingFile(Activity activity, String conversationId, String msgId) {
        // Empty ids return silently here. The DingFileInfo overload instead shows a failure toast.
        if (TextUtils.isEmpty(conversationId) || TextUtils.isEmpty(msgId)) {
            return;
        }
        DingFileInfo info = new DingFileInfo();
        info.conversationId = conversationId;
        info.msgId = msgId;
        // fileName and fileSize are left unset on this info object.
        openDingFile(activity, info);
    }

    /**
     * 打开钉钉文件
     */
    public static void openDingFile(Activity activity, DingFileInfo fileInfo) {
        // fileInfo itself must be non-null; only activity is null-checked.
        if (activity == null) {
            return;
        }
        String conversationId = fileInfo.conversationId;
        String msgId = fileInfo.msgId;


        // Empty ids give the user an "open failed" toast and a warning log.
        if (TextUtils.isEmpty(conversationId) || TextUtils.isEmpty(msgId)) {
            ToastUtil.showToast(activity, activity.getString(R.string.ding_detail_open_fail));
            DingLogger.logWarn(LOG_TAG, "openImage failed: cid or msgId is empty");
            return;
        }

        long msgIdL = 0;
        try {
            // A msgId that does not parse leaves 0, and the lookup below is still made with that
            // id.
            msgIdL = Long.parseLong(msgId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Asynchronous lookup. Everything after it happens in the callback, and activity and
        // fileInfo are captured for use there.
        DingUtils.getMessageById(conversationId, msgIdL, new BaseServiceCallBack<Message>() {
            @Override
            public void onError(BaseErrorMessage msg) {
                ToastUtil.showToast(activity, msg.getErrorMsg());
                DingLogger.logError(LOG_TAG, "getMessage failed: errorcode:" + msg.errorCode + ";errormsg+" + msg.errorMsg);
            }

            @Override
            public void onSuccess(Message message) {
                // Type 2 is handled as image content; 6000 and 6003 are handled as custom file
                // messages.
                MessageContent content = message.messageContent();
                //如果是图片消息
                if (content.type() == 2) {
                    // The image URL is turned into a media URL with the message's params appended,
                    // then "&bizType=ding" is added for the document preview.
                    MessageContent.ImageContent dingContent = (MessageContent.ImageContent) content;
                    String imageUrl = dingContent.url();
                    String mediaIdUrl = DingUtils.getMediaUrl(imageUrl);
                    String url = DingUtils.appendMessageParams(mediaIdUrl, message);
                    DingDocumentPreviewHelper documentPreviewHelper = new DingDocumentPreviewHelper(activity, url + "&bizType=ding", fileInfo.fileName, fileInfo.fileSize, message);
                    documentPreviewHelper.open();

                } else if (content.type() ==  6000 ||
                        content.type() == 6003 ) { //Custom Message
                    // parseFileContent may return a space file, a custom file, or something else,
                    // which is ignored here.
                    Object extension = DingtalkMessageUtils.parseFileContent(message);
                    try {
                        if (extension instanceof SpaceFileDo) {
                            SpaceFileDo spaceFileDo = (SpaceFileDo) extension;
                            String fileId = spaceFileDo.dentryId;
                            String spaceId = spaceFileDo.spaceId;
                            String mediaId = spaceFileDo.mediaId;

                            // Space files need both dentryId and spaceId. The size string is
                            // parsed to a long, and a bad value lands in the catch below.
                            if (!TextUtils.isEmpty(fileId) && !TextUtils.isEmpty(spaceId)) {
                                DingUtils.previewSpaceFile(fileId, spaceId, spaceFileDo.fileName, Long.parseLong(spaceFileDo.fileSize));
                            }
                        }else if (extension instanceof CustomFileDo) {
                            CustomFileDo customFileDo = (CustomFileDo) extension;
                            String mediaUrl = DingUtils.appendMessageParams(DingUtils.getMediaUrl(customFileDo.mMediaId), message);
                            String fileName = customFileDo.mFileName;
                            // A non-numeric mFileSize throws NumberFormatException before the
                            // preview is opened.
                            long fileSize = Long.parseLong(customFileDo.mFileSize);
                            DingDocumentPreviewHelper documentPreviewHelper = new DingDocumentPreviewHelper(activity, mediaUrl + "&bizType=ding", fileName, fileSize, message);
                            documentPreviewHelper.open();
                        }
                    } catch (NumberFormatException e) {
                        // Only the message type is logged; the user gets no toast for a bad size.
                        DingLogger.logError(LOG_TAG, "open file fail:" + content.type() + " now!");
                    }
                }
                else {
                    // Other message types are only logged.
                    DingLogger.logError(LOG_TAG, "Does not support the messageType:" + content.type() + " now!");
                }
            }
        });
    }


    /**
     * 扩大点击区域范围
     */
    public static void expandTouchArea(final View bigView, final int expandTouchWidth) {
        // A view with no parent cannot get a delegate, so the call does nothing.
        if (bigView == null || bigView.getParent() == null) {
            return;
        }
        final View parentView = (View) bigView.getParent();
        // Posting to the parent defers the work until after the pending layout pass, so getHitRect
        // returns the laid-out bounds.
        parentView.post(() -> applyTouchDelegate(bigView, expandTouchWidth, parentView));
    }

    private static void applyTouchDelegate(View bigView, int expandTouchWidth, View parentView) {
        // expandTouchWidth is in dp and is added on all four sides. 10 dp grows the rect by 20 dp
        // in each direction.
        int expand = AndroidUtil.dpToPx(bigView.getContext(), expandTouchWidth);
        Rect touchBounds = new Rect();
        // The bounds for the bigView
        bigView.getHitRect(touchBounds);
        // Extend the touch area of the view to make it easier to click
        touchBounds.top -= expand;
        // The hit rect is in the parent's coordinates, which is what TouchDelegate expects. A View
        // holds one TouchDelegate, so a later call on the same parent replaces this one.
        touchBounds.bottom += expand;
        touchBounds.left -= expand;
        touchBounds.right += expand;
        // Instantiate a TouchDelegate.
        // "bigView" will receive the simulated touch events.
        TouchDelegate touchDelegate = new TouchDelegate(touchBounds, bigView);
        // Sets the TouchDelegate on the parent view, such that touches
        // within the touch delegate bounds are routed to the child.
        parentView.setTouchDelegate(touchDelegate);
    }

    /**
     * Checks that the message exists, then opens its conversation scrolled to it. Parse failures
     * and negative ids stop with a "message not found" toast.
     */
    public static void openChatAndLocateMsg(Context context, String cid, String msgId) {
        Long anchorId = -1L;
        try {
            anchorId = Long.parseLong(msgId);
        } catch (Exception e) {
            DingLogger.logError(LOG_TAG, "openChatAndLocateMsg:msgID numberFormat error:" + msgId);
        }
        if (anchorId < 0) {
            ToastUtil.showToast(context, context.getString(R.string.msg_not_found));
            return;
        }

        DingUtils.getMessageById(cid, anchorId, new BaseServiceCallBack<Message>() {
            @Override
            public void onError(BaseErrorMessage message) {
                DingLogger.logError(LOG_TAG, "openChatAndLocateMsg: getMessage" + message.getErrorCode() + ":" + message.getErrorMsg());
                // Error code "130003" shows the server's own message; any other error shows the
                // generic not-found text.
                if (message != null && TextUtils.equals("130003", message.getErrorCode())) {
                    ToastUtil.showToast(context, message.getErrorMsg());
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.msg_not_found));
                }
            }

            @Override
            public void onSuccess(Message message) {
                // The fetched message is not used. Its successful lookup only gates navigation to
                // the conversation page.
                Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
                navigator.from(context).to("https://qr.dingtalk.com/page/conversation", new IntentRewriter() {
                    @Override
                    public Intent onIntentRewrite(Intent intent) {
                        // The rewriter adds conversation_id and anchor_id, re-parsing msgId.
                        // NEW_TASK lets a non-Activity context start the page, and CLEAR_TOP
                        // brings an existing instance forward.
                        intent.putExtra("conversation_id", cid);
                        try {
                            intent.putExtra("anchor_id", Long.valueOf(msgId));
                        } catch (Exception e) {
                            DingLogger.logInfoWithThrowable(LOG_TAG, "openChatAndLocateMsg:", e);
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        return intent;
                    }
                });
            }
        });

    }

    /**
     * 设置钉点击事件
     */
    public static void setDingClickListener(View target) {
        // The ding id is not passed in. It is read from the view's tag at click time, so callers
        // must setTag a String id.
        if (target == null) {
            return;
        }
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String dingId = (String) v.getTag();
                    // The detail page is opened from an Activity where possible: the view's own
                    // context, or else the app's tracked top Activity.
                    if (!(target.getContext() instanceof Activity)) {
                        WeakReference<Activity> weakTopActivity = AppStateTracker.getInstance().getTopActivity();
                        // If the tracker has no reference at all, the activity-free overload is
                        // used and an error is logged.
                        if (weakTopActivity != null) {
                            DingUtils.openDingDetail(weakTopActivity.get(), dingId);
                        } else {
                            DingUtils.openDingDetail(dingId);
                            GDLogUtil.error("TaurusIm", LOG_TAG, "toDingDetail failed: activity is url");
                        }
                    } else {
                        DingUtils.openDingDetail((Activity) target.getContext(), dingId);
                    }
                } catch (Exception e) {
                    // Any failure, including a tag that is not a String, is swallowed and only
                    // printed.
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 获取群公告
     */
    public static void loadGroupAnnouncementUrl(DingListItemVO data, final BaseServiceCallBack<String> callback) {
        // Null data, a non-URLDing vo or null ext return without ever calling callback.
        if (data == null) {
            return;
        }
        if (!(data.vo instanceof URLDing)) {
            return;
        }

        if (data.ext == null) {
            return;
        }

        String cid = "";
        String announceId = "";
        URLDing urlDing = (URLDing) data.vo;
        if (urlDing.extension != null) {
            // cid and the announcement id come from the URLDing's JSON extension. Either stays
            // empty if the extension or its key is absent.
            JSONObject jsonObject = JSONObject.parseObject(urlDing.extension);
            if (jsonObject != null) {
                cid = jsonObject.getString("cid");
                announceId = jsonObject.getString("groupAnnouncementId");
            }
        }
        long msgId = 0L;
        try {
            // A msgId that does not parse stays 0 and switches to the JSON path below.
            msgId = Long.parseLong(data.ext.msgId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A usable msgId is tried first. The message in the sourceId conversation carries the
        // announcement id itself.
        if (msgId != 0L) {
            final String finalCid = cid;
            final String finalAnnounceId = announceId;
            DingUtils.getMessageById(data.sourceId, msgId, new BaseServiceCallBack<Message>() {
                @Override
                public void onError(BaseErrorMessage msg) {
                    DingLogger.logError(LOG_TAG, "getMessage failed:---");
                    // If cid or announceId is empty, this fallback reports an error through
                    // callback.
                    loadConversationAnnouncementUrl(finalCid, finalAnnounceId, callback);
                }

                @Override
                public void onSuccess(Message message) {
                    // Builds the URL from the message's conversation and extensions; the empty
                    // announceId argument is replaced inside.
                    String url = buildAnnouncementUrl(null, message, "");
                    callback.onSuccess(url);
                }
            });
            return;
        }

        // Without a message id, both JSON values are required or the callback gets error "-1".
        if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(announceId)) {
            DingLogger.logError(LOG_TAG, "cid or announceId empty---");
            callback.onError(new BaseErrorMessage("-1", "cid or announceId empty---"));
            return;
        }

        loadConversationAnnouncementUrl(cid, announceId, callback);
    }

    /**
     * Both ids must be non-empty. The in-memory conversation is tried before the asynchronous
     * fetch.
     */
    private static void loadConversationAnnouncementUrl(String cid, String announceId, BaseServiceCallBack<String> callback) {
        if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(announceId)){
            callback.onError(new BaseErrorMessage("-1", "cid or announceId empty---"));
            return;
        }
        ConversationService service = IMEngine.getIMService(ConversationService.class);
        Conversation conversation = service.getConversationFromMemory(cid);
        if (conversation != null) {
            callback.onSuccess(buildAnnouncementUrl(conversation, null, announceId));
            return;
        }
        // The callback's onSuccess or onError fires later, from the fetch result; progress updates
        // are ignored.
        service.getConversation(new Callback<Conversation>() {
            @Override
            public void onProgress(Conversation conversation, int i) {
            }

            @Override
            public void onException(String code, String reason) {
                callback.onError(new BaseErrorMessage(code, reason));
            }

            @Override
            public void onSuccess(Conversation conversation) {
                String url = buildAnnouncementUrl(conversation, null, announceId);
                callback.onSuccess(url);
            }
        }, cid);
    }

    /**
     * Either argument may be null but not both, and both null returns null. When a message is
     * given, its conversation and groupAnnouncementId extension take precedence over the
     * arguments.
     */
    private static String buildAnnouncementUrl(Conversation conversation, Message message, String announceId) {
        if (message == null && conversation == null) {
            return null;
        }
        if (message != null) {
            conversation = message.conversation();
            announceId = message.extension("groupAnnouncementId");
        }

        // isAdmin is true when LoginManager's getAccessToken value is in the admin list or equals
        // the owner id as a string.
        StringBuilder urlBuilder = buildAnnouncementBuilder(
                conversation.conversationId(),
                String.valueOf(conversation.getOwnerId()),
                conversation.getAdmins().contains(LoginManager.getInstance().getAccessToken()) ||
                        TextUtils.equals(String.valueOf(conversation.getOwnerId()), LoginManager.getInstance().getAccessToken()),
                announceId);

        if (message != null) {
            if (message.extension("groupAnnouncementHasDeleted") != null) {
                // Cuts the trailing "#/" added by the builder, adds the deleted flag, and
                // re-appends it. "...Id=7#/" becomes
                // "...Id=7&groupAnnouncementHasDeleted=<value>#/".
                urlBuilder = urlBuilder.delete(urlBuilder.length() - 2, urlBuilder.length());
                urlBuilder.append("&groupAnnouncementHasDeleted=");
                urlBuilder.append(message.extension("groupAnnouncementHasDeleted"));
                urlBuilder.append("#/");
            }
        }
        return urlBuilder.toString();

    }

    /**
     * The base URL comes from environment config. With no service or key the URL starts directly
     * with "?cid=". The builder is returned so callers can edit the tail before toString.
     */
    public static StringBuilder buildAnnouncementBuilder(String cid, String ownerId, boolean isAdmin, String announceId) {
        ConfigService service = BundlePlatform.getService(ConfigService.class);

        String baseUrl = null;
        if (service != null) {
            JSONObject envConfig = service.getEnvConfig().getConfigJson();
            if (envConfig != null) {
                baseUrl = envConfig.getString(GROUP_ANNOUNCEMENT_HOST_KEY);
            }
        }
        
        //去掉末尾的"/#/"
        if (baseUrl != null && baseUrl.endsWith("/#/")) {
            // Drops a trailing "/#/" so the query goes before the fragment: "base/#/" becomes
            // "base", and "#/" is added back at the end.
            baseUrl = baseUrl.substring(0, baseUrl.length() - 3);
        }
        StringBuilder urlBuilder = new StringBuilder(baseUrl == null ? "" : baseUrl);
        urlBuilder.append("?cid=");
        urlBuilder.append(cid);
        urlBuilder.append("&isAdmin=");
        // The boolean is appended as "true" or "false".
        urlBuilder.append(isAdmin);
        urlBuilder.append("&ownerid=");
        urlBuilder.append(ownerId);
        urlBuilder.append("&version=");
        urlBuilder.append(DinggovAppContext.getAppVersion());
        urlBuilder.append("&showmenu=");
        urlBuilder.append("false");
        // A null or empty announcement id leaves the parameter out.
        if(!TextUtils.isEmpty(announceId)) {
            urlBuilder.append("&groupAnnouncementId=");
            urlBuilder.append(announceId);
        }
        // Always ends with "#/". buildAnnouncementUrl relies on these final two characters.
        urlBuilder.append("#/");
        return urlBuilder;
    }

    /**
     * Same URL without a groupAnnouncementId parameter.
     */
    public static StringBuilder buildAnnouncementBuilder(String cid, String ownerId, boolean isAdmin) {
        return buildAnnouncementBuilder(cid, ownerId, isAdmin, null);
    }

    /**
     * Maps a file name's extension to a "category/extension" label whose first part is image,
     * audio, video, office or normal. Empty names and unknown extensions give "file/unknown".
     */
    public static String getMediaMimeType(String filename) {
        String mimeType = "file/unknown";
        if (TextUtils.isEmpty(filename)) {
            return mimeType;
        }

        // With no dot, lastIndexOf gives -1 and substring(0) keeps the whole name, so a bare "PNG"
        // still gives "image/png".
        int dict = filename.lastIndexOf(".");
        String extension = filename.substring(dict + 1).toLowerCase();
        // A name ending in "." leaves an empty extension and returns the default.
        if (TextUtils.isEmpty(extension)) {
            return mimeType;
        }

        // Matching is on the lowercased extension: "photo.JPEG" gives "image/jpg".
        switch (extension) {
            case "jpg":
            case "jpeg":
                mimeType = "image/jpg";
                break;
            case "png":
                mimeType = "image/png";
                break;
            case "webp":
                mimeType = "image/webp";
                break;
            case "gif":
                mimeType = "image/gif";
                break;
            case "bmp":
                mimeType = "image/bmp";
                break;
            case "amr":
                mimeType = "audio/amr";
                break;
            case "ogg":
                mimeType = "audio/ogg";
                break;
            case "opus":
                mimeType = "audio/opus";
                break;
            case "mp3":
                mimeType = "audio/mp3";
                break;
            case "wav":
                mimeType = "audio/wav";
                break;
            case "mp4":
                mimeType = "video/mp4";
                break;
            case "avi":
                mimeType = "video/avi";
                break;
            case "rmvb":
                mimeType = "video/rmvb";
                break;
            case "rm":
                mimeType = "video/rm";
                break;
            case "mpg":
                mimeType = "video/mpg";
                break;
            case "wmv":
                mimeType = "video/wmv";
                break;
            case "mkv":
                mimeType = "video/mkv";
                break;
            case "vob":
                mimeType = "video/vob";
                break;
            case "doc":
                mimeType = "office/doc";
                break;
            case "docx":
                mimeType = "office/docx";
                break;
            case "xls":
                mimeType = "office/xls";
                break;
            case "xlsx":
                mimeType = "office/xlsx";
                break;
            case "ppt":
                mimeType = "office/ppt";
                break;
            case "pptx":
                mimeType = "office/pptx";
                break;
            case "pdf":
                mimeType = "normal/pdf";
                break;
            case "zip":
                mimeType = "normal/zip";
                break;
            case "rar":
                mimeType = "normal/rar";
                break;
            case "psd":
                mimeType = "normal/psd";
                break;
            case "txt":
                mimeType = "normal/txt";
                break;
            case "ai":
                mimeType = "normal/ai";
                break;
        }
        return mimeType;
    }

    /**
     * Only the key "isv_ding_type" changes the result. Any other key, including null, returns the
     * common list from DingUtils.
     */
    public static ArrayList<String> filterDingTypes(String key) {
        ArrayList<String> commonTypes = DingUtils.getDingTypes();
        if (TextUtils.equals("isv_ding_type", key)){
            ArrayList<String> isvDingTypes = getIsvDingTypes();
            // Keeps the ISV types that are also common types, in ISV order: ISV ["app","x"] and a
            // common list with "app" give ["app"].
            Iterator<String> iterator = isvDingTypes.iterator();
            while (iterator.hasNext()){
               String type =  iterator.next();
               if (!commonTypes.contains(type)){
                   iterator.remove();
               }
            }
            return isvDingTypes;
        }else {
            return commonTypes;
        }
    }

    /**
     * Returns an empty list when ConfigService is absent. Otherwise it returns the configured JSON
     * string array, or ["app"] when the value is empty, parses to null or fails to parse.
     */
    public static ArrayList<String> getIsvDingTypes(){
        ArrayList<String> isvTypes = new ArrayList<>();
        ConfigService service = BundlePlatform.getService(ConfigService.class);
        if (service != null){
            // Read from tenant_config, with null as the default when the key is not set.
            String dingTypes = service.getStringConfigWithFallback("tenant_config", "isv_ding_type", null);
            DingLogger.logWarn(LOG_TAG,"ding isv type:"+dingTypes);
            if (!TextUtils.isEmpty(dingTypes)){
                try {
                    List<String> types = JSON.parseArray(dingTypes, String.class);
                    if (types != null){
                        isvTypes.addAll(types);
                    }else {
                        //默认配置app类型
                        isvTypes.add("app");
                    }
                }catch (Exception e){
                    //默认配置app类型
                    isvTypes.add("app");
                    DingLogger.logError(LOG_TAG, e.getMessage());
                }
            }else {
                //默认配置app类型
                isvTypes.add("app");
            }
        }

        return isvTypes;
    }

    /**
     * 根据flavor配置获取钉评论地址
     */
    public static String getCommentUrl() {
        // Returns null when the flavor comment feature is off. When it is on, the detail URL is
        // used, or the comment page URL if that is empty.
        String detailurl = null;
        if (FlavorConfigUtils.getBooleanConfig(R.string.ding_feature_comment_enabled, false)){
            detailurl = FlavorConfigUtils.getStringConfig(R.string.ding_config_detailurl);
            if (TextUtils.isEmpty(detailurl)) {
                //未配置detailurl时使用dingCommentPageUrl
                detailurl = FlavorConfigUtils.getStringConfig(R.string.dingCommentPageUrl);
            }
        }
        return detailurl;
    }

    /**
     * @return 是否开关开启评论
     */
    public static boolean isCommentEnabled() {
        // Comments count as enabled only when getCommentUrl yields a non-empty URL, so an
        // on-switch with no URL configured still reads as off.
        boolean result = !TextUtils.isEmpty(getCommentUrl());
        return result;
    }

    /**
     * 钉修改开关
     * @return 是否开关开启修改
     */
    public static boolean isModifyEnabled(){
        // The flavor switch is the default. It is used as is only when ConfigService is
        // unavailable.
        boolean flavorOpen = FlavorConfigUtils.getBooleanConfig(R.string.ding_feature_modify_enabled, false);
        //配置中心数据优先
        ConfigService service = BundlePlatform.getService(ConfigService.class);
        if (service != null){
            // Tenant config wins when present; flavorOpen is passed as the fallback value.
            boolean modifyConfiged = service.getBooleanConfigOrDefault("tenant_config", "ding_feature_modify_enabled", flavorOpen);
            return modifyConfiged;
        }

        return flavorOpen;
    }

    /**
     * clamp
     */
    public static int clamp(int value, int min, int max) {
        // Assumes min ≤ max. The min check runs first, so clamp(200, 60, 150) gives 150 and
        // clamp(10, 60, 150) gives 60.
        if (value < min) {
            value = min;
        } else if (value > max) {
            value = max;
        }
        return value;
    }


    /**
     * Image description returned by applyImageLayout. width and height are the computed image
     * size, not the view size.
     */
    public static class ImageInfo {
        public String appName;
        public String description;
        public String imageUrl;
        public int width;
        public int height;

        /**
         * Copies all five fields by reference; info must be non-null.
         */
        public void copyFrom(ImageInfo info) {
            this.appName = info.appName;
            this.description = info.description;
            this.imageUrl = info.imageUrl;
            this.width = info.width;
            this.height = info.height;
        }
    }
}

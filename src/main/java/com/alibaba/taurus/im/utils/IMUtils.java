/*
 * Static helpers for the chat screens. They format times, file sizes and unread badges, pick file
 * icons and list tips for message types, and classify conversations (interconnected, same domain,
 * single chat, owner or admin). Several methods wrap asynchronous IM or service lookups and pass
 * the outcome to a BaseServiceCallBack or ChatDingCheckCallback, while getMessageSync blocks for
 * up to one second on a latch instead. The longest path, packAndAuditFiles, checks the audit
 * switches and turns an image, video, audio, file, batch-forward or reply message into FileInfo
 * records, using getSpaceFileDo, convertSourceToMessage and buildFileInfoFromReply for nested
 * content, then hands the list to auditFileOperation. The only mutable static state is
 * lastClickTime, which isRapidClick reads and overwrites on every call.
 */
package com.alibaba.taurus.im.utils;

import com.alibaba.android.dingtalk.plugin.Lego;
import com.alibaba.android.dingtalk.plugin.biz.Module;
import com.alibaba.android.dingtalkim.plugin.biz.IMBizCode;
import com.alibaba.android.dingtalkim.plugin.extension.IGroupCustomRolePlugin;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgAudioContent;
import com.alibaba.android.ark.AIMMsgContentType;
import com.alibaba.android.ark.AIMMsgImageContent;
import com.alibaba.android.ark.AIMMsgImageFileType;
import com.alibaba.android.ark.AIMMsgOrientation;
import com.alibaba.android.ark.AIMMsgVideoContent;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkbase.utils.FileUtil;
import com.alibaba.android.dingtalkbase.utils.IconTools;
import com.alibaba.android.dingtalkim.adapters.BaseReplyMsgViewHolder;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils;
import com.alibaba.android.dingtalkim.chat.combine.message.CombinedMsgUtils;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.mdrender.util.ImageCaculateUtils;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.util.AppInfoHelper;
import com.alibaba.dinggov.util.AppUtil;
import com.alibaba.dinggov.util.DeviceUtil;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.android.ding.tools.DingKitUtils;
import com.alibaba.taurus.android.location.core.LocationExtension;
import com.alibaba.taurus.android.location.openapi.extensionpoint.EpLocation;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.cdocuments.api.model.SpaceFileDo;
import com.alibaba.taurus.cdocuments.api.utils.MimeUtils;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.ding.readinfo.DingReadInfo;
import com.alibaba.taurus.im.DingService;
import com.alibaba.taurus.im.base.IMRpcService;
import com.alibaba.taurus.im.base.dingvo.AttachmentDing;
import com.alibaba.taurus.im.base.model.ding.DingReceiverCheckModel;
import com.alibaba.taurus.im.base.model.track.FileInfo;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.rpc.MessageRpc;
import com.alibaba.taurus.media.image.preview.ImagePreviewRequest;
import com.alibaba.taurus.media.image.preview.ImagePreviewSource;
import com.alibaba.taurus.user.interfaze.service.UserTrackService;
import com.alibaba.taurus.web.service.WebService;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Member;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.adapter.MessageDelegate;
import com.alibaba.wukong.im.adapter.Utils;
import com.alibaba.wukong.im.adapter.message.content.CustomContentImpl;
import com.alibaba.wukong.im.adapter.message.object.SourceMessage;
import com.alibaba.wukong.im.model.MessageModel;
import com.taobao.phenix.request.SchemeInfo;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * All members are static and the class holds no instance state, so every method can be called
 * without an instance.
 */
public class IMUtils {
    /**
     * Log tag for IMLogger; getMessageSync's error path writes the same text as a literal.
     */
    private static final String TAG = "IMUtils";

    // 时间 ms
    private static final long ONE_DAY_MILLIS    = 24 * 60 * 60 * 1000;
    /**
     * 3,600,000 ms: formatChatTime shows minutes-ago text for any offset below this.
     */
    private static final long ONE_HOUR_MILLIS   = 60 * 60 * 1000;
    /**
     * Divisor that turns a millisecond offset into whole minutes in formatChatTime.
     */
    private static final long ONE_MINUTE_MILLIS = 60 * 1000;

    /**
     * Binary units; the int product 1,073,741,824 still fits in an int before it is widened to
     * long, so nothing overflows.
     */
    private static final long ONE_GB = 1024 * 1024 * 1024;
    private static final long ONE_MB = 1024 * 1024;
    private static final long ONE_KB = 1024;

    private static final String TEN = "10";

    /**
     * Two calls closer than 900 ms count as one rapid double click in isRapidClick.
     */
    private static final int RAPID_CLICK_INTERVAL_MILLIS = 900;
    /**
     * Time of the most recent isRapidClick call; it starts at 0, so the first call always sees a
     * huge gap and returns false.
     */
    private static long lastClickTime;

    /**
     * Extension key under which fillForwardSource stores the JSON; packAndAuditFiles reads the
     * same key through the literal "forward_source". The two audit keys are looked up in the
     * "app_config" group.
     */
    private static final String forwardSourceKey               = "forward_source";
    private static final String fileAuditEnableKey             = "file_operation_audit_enable";
    private static final String fileAuditCloudFileEnableKey    = "file_operation_audit_cloud_file_enable";

    /**
     * Value written to from_platform when DeviceUtil.isHarmonyOs() is true; other devices get
     * "Android".
     */
    private static final String HARMONY_PLATFORM = "harmony";
    /**
     * Error code handed to ChatDingCheckCallback.onError when checkSingleChatOperable is called
     * for a conversation that is not a single chat.
     */
    public static final String  NOT_SINGLE_CHAT = "not_single_chat";
    public static final String  fromPlatform   = "from_platform";
    public static final String  appVersion     = "app_version";
    public static final String  imageThumbnailUrl = "image_thumbnail_url";

    // 时间显示格式化
    // 一小时以内按分钟显示，不足1分钟按1分钟处理
    // 之后依次区分今天、昨天、本年内、往年
    public static String formatChatTime(long time) {
        // now is read once so that the offset and every calendar window below measure against the
        // same instant.
        long now = System.currentTimeMillis();

        long offset = now - time;
        // A time later than now gives a negative offset, so the full date format is used instead
        // of relative text.
        if (offset < 0) {
            SimpleDateFormat format = new SimpleDateFormat(DinggovAppContext.getApplication().getString(R.string.time_full_format), Locale.getDefault());
            return format.format(new Date(time));
        }

        if (offset < ONE_HOUR_MILLIS) {
            // Minutes are floored, and an offset under one minute is raised to 1: 30 s shows 1,
            // and 59 min 59 s (3,599,999 ms) shows 59.
            return String.format(DinggovAppContext.getApplication().getString(R.string.time_hour_format), Math.max(offset / ONE_MINUTE_MILLIS, 1));
        }

        // The checks run from the newest window to the oldest, so each branch only sees times that
        // missed the earlier ones: a time 3 hours ago today stops here before the yesterday check.
        if (isAfterStartOfDay(now, time)) {
            SimpleDateFormat format = new SimpleDateFormat(DinggovAppContext.getApplication().getString(R.string.time_today_format), Locale.getDefault());
            return format.format(new Date(time));
        }

        // Yesterday reuses a time-only pattern from a separate resource, placed after the
        // localized yesterday word.
        if (isYesterday(now, time)) {
            SimpleDateFormat format = new SimpleDateFormat(DinggovAppContext.getApplication().getString(R.string.taurus_time_today_format), Locale.getDefault());
            return DinggovAppContext.getApplication().getString(R.string.time_yesterday) + format.format(new Date(time));
        }

        // Times since Jan 1 of this year but before yesterday get the in-year pattern.
        if (isAfterStartOfYear(now, time)) {
            SimpleDateFormat format = new SimpleDateFormat(DinggovAppContext.getApplication().getString(R.string.time_year_format), Locale.getDefault());
            return format.format(new Date(time));
        }

        // Anything before this year falls through to the pattern that includes the year.
        SimpleDateFormat format = new SimpleDateFormat(DinggovAppContext.getApplication().getString(R.string.time_before_year_format), Locale.getDefault());

        return format.format(new Date(time));
    }

    /**
     * Same year boundary as formatChatTime but without the relative branches. Any time after the
     * start of the current year, future ones included, gets time_year_format; earlier times get
     * time_full_format.
     */
    public static String formatDateWithinYear(long time) {
        long now = System.currentTimeMillis();

        // The rule is strictly after local Jan 1 00:00:00 as computed by isAfterStartOfYear.
        if (isAfterStartOfYear(now, time)) {
            SimpleDateFormat format = new SimpleDateFormat(DinggovAppContext.getApplication().getString(R.string.time_year_format), Locale.getDefault());
            return format.format(new Date(time));
        }

        SimpleDateFormat format = new SimpleDateFormat(DinggovAppContext.getApplication().getString(R.string.time_full_format), Locale.getDefault());

        return format.format(new Date(time));
    }

    /**
     * Truncates currentTime to local midnight by zeroing hour, minute and second. The millisecond
     * field keeps currentTime's value, and the comparison is strict.
     */
    private static boolean isAfterStartOfDay(long currentTime, long compareTime) {
        Date date = new Date(currentTime);

        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTime(date);
        // HOUR_OF_DAY is used rather than HOUR so that afternoon times also reset to 00.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        long startTime = calendar.getTimeInMillis();

        // Strictly greater: a time equal to the computed midnight does not count as today.
        boolean ret = (compareTime > startTime);

        return ret;
    }

    /**
     * Builds two midnights, today's (the end) and the previous day's (the start), and accepts
     * times strictly between them.
     */
    private static boolean isYesterday(long currentTime, long compareTime) {
        Date date = new Date(currentTime);

        Calendar today = Calendar.getInstance(Locale.getDefault());
        today.setTime(date);
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);

        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTime(date);
        // Lowering DAY_OF_YEAR by one relies on the default lenient Calendar: on Jan 1 the day
        // becomes 0, which rolls back to Dec 31 of the previous year.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        long endTime = today.getTimeInMillis();
        long startTime = calendar.getTimeInMillis();

        // Both bounds are exclusive, so a time exactly at either computed midnight is not
        // yesterday.
        boolean ret = (compareTime > startTime) && (compareTime < endTime);

        return ret;
    }

    /**
     * Moves currentTime to Jan 1 at 00:00:00 of the same year in the default time zone; the
     * milliseconds are left as they were.
     */
    private static boolean isAfterStartOfYear(long currentTime, long compareTime) {
        Date date = new Date(currentTime);

        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTime(date);
        // The month is set before the day so the result cannot land on an invalid date such as Feb
        // 31.
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        long startTime = calendar.getTimeInMillis();

        boolean ret = (compareTime > startTime);

        return ret;
    }

    // 格式化文件大小
    public static String formatFileSize(long fileSize) {
        // Bytes are divided by 1024-based units and printed with one decimal. For example, 1,536
        // bytes is under 1 MB, so the result is "1.5KB"; 5,242,880 gives "5.0MB"; 3,221,225,472
        // gives "3.0GB". Zero prints "0.0KB", and negative sizes also take the KB branch.
        double fileMB = (double) fileSize / (double) ONE_MB;

        // <1M，以KB为单位
        if (fileMB < 1) {
            // DecimalFormat rounds half-even by default, so 1.25 KB prints as "1.2KB".
            DecimalFormat df = new DecimalFormat("0.0");
            return df.format((double) fileSize / (double) ONE_KB) + "KB";
        }

        // <1G，以M为单位
        if ((fileSize / (double) ONE_GB) < 1) {
            // Sizes from 1 MB up to just under 1 GB are shown in MB, e.g. 1,048,576 bytes gives
            // "1.0MB".
            DecimalFormat df = new DecimalFormat("0.0");
            return df.format(fileMB) + "MB";
        }

        // 以G为单位
        DecimalFormat df = new DecimalFormat("0.0");
        return df.format((double) fileSize / (double) ONE_GB) + "GB";
    }

    // 格式化未读数
    public static String formatUnreadCount(int count) {
        // Counts from 1 to 99 print as is and larger ones collapse to "99+". Zero and negative
        // values give an empty string, so the badge has no text.
        if (count > 0) {
            if (count > 99) {
                return "99+";
            } else {
                return String.valueOf(count);
            }
        } else {
            return "";
        }
    }

    // 获取DING消息摘要
    public static String getMessageSummary(Message message) {
        // The context and the name are fetched before the null checks because every branch, the
        // fallbacks included, puts the name into the text.
        Context context = DinggovAppContext.getApplication();
        // Comes from getDingAppName, which falls back to "DING" when the Ding service is not
        // registered.
        String dingName = getDingAppName();

        // 消息为空时只显示DING名称
        if (message == null) {
            return "[" + dingName + "]";
        }

        String messageSummary = "";
        MessageContent content = message.messageContent();
        if (content == null) {
            return "[" + dingName + "]";
        }
        // Type 1 is cast to TextContent and its text is shown. Types 2, 103/202, 3 and 6000 each
        // get a fixed localized label. Every branch fills ding_message_summary_format with the
        // name first and the detail second.
        switch (content.type()) {
            case 1:
                MessageContent.TextContent textContent = (MessageContent.TextContent) content;
                messageSummary = String.format(context.getString(R.string.ding_message_summary_format),
                                               dingName, textContent.text());
                break;
            case 2:
                messageSummary = String.format(context.getString(R.string.ding_message_summary_format),
                                               dingName, context.getString(R.string.ding_image_summary));
                break;
            case 103:
            case 202:
                messageSummary = String.format(context.getString(R.string.ding_message_summary_format),
                                               dingName, context.getString(R.string.ding_video_summary));
                break;
            case 3:
                messageSummary = String.format(context.getString(R.string.ding_message_summary_format),
                                               dingName, context.getString(R.string.ding_audio_summary));
                break;
            case 6000:
                messageSummary = String.format(context.getString(R.string.ding_message_summary_format),
                                               dingName, context.getString(R.string.ding_file_summary));
                break;

            // Unlisted types throw IllegalArgumentException when isDebug() is true. Otherwise the
            // summary is the literal "[DING]", which does not use the configured name.
            default:
                if (DinggovAppContext.isDebug()) {
                    throw new IllegalArgumentException("Does not support the messageType:" + content.type() + " now!");
                }

                messageSummary = "[DING]";
                break;
        }

        return messageSummary;
    }

    // 根据消息类型获取消息提示文案
    public static String getMessageTipByType(int msgType) {
        // Maps a content type to its list tip resource. Several types share one string: 4, 103 and
        // 202 use the common video tip; 6000, 6002, 6003 and 6008 the file tip; 2950 and 6009 the
        // interactive card tip. Any other value, type 1 included, gets the error tip.
        switch (msgType) {
            case 2: {
                return DinggovAppContext.getApplication().getResources().getString(R.string.lst_msg_tip_pic);
            }
            case 3:
                return DinggovAppContext.getApplication().getResources().getString(R.string.lst_msg_tip_voice);
            case 7:
                return DinggovAppContext.getApplication().getResources().getString(R.string.lst_msg_tip_share);
            case 4:
            case 103:
            case 202:
                return DinggovAppContext.getApplication().getResources().getString(R.string.dt_im_lst_msg_tip_common_video);
            case 104:
                return DinggovAppContext.getApplication().getResources().getString(R.string.lst_msg_tip_gis);
            case 6005: {
                return DinggovAppContext.getApplication().getResources().getString(R.string.dt_attachment_type_chat_record);
            }
            case 6000:
            case 6002:
            case 6003:
            case 6008:
                return DinggovAppContext.getApplication().getResources().getString(R.string.lst_msg_tip_file);
            case 1205:
                return DinggovAppContext.getApplication().getResources().getString(R.string.im_message_merge_reply_msg_content);
            case 2950:
                return DinggovAppContext.getApplication().getResources().getString(R.string.dt_im_lst_msg_tip_interactive_card);
            case 6009: {
                return DinggovAppContext.getApplication().getResources().getString(R.string.dt_im_lst_msg_tip_interactive_card);
            }
            case 600: {
                return DinggovAppContext.getApplication().getResources().getString(R.string.lst_msg_tip_namecard);
            }
            default:
                break;
        }

        return DinggovAppContext.getApplication().getResources().getString(R.string.dt_lst_msg_tip_error);
    }

    /**
     * Confirms that the message exists before opening the chat, so a deleted or unknown id shows a
     * toast instead of an empty anchor.
     */
    public static void openChatAndLocateMessage(final Context context, final String conversationId, final String msgId) {
        // Starts at -1 so that a null or non-numeric string, which makes Long.parseLong throw,
        // falls through to the not-found toast below.
        Long msgID = Long.valueOf(-1);
        try {
            msgID = Long.parseLong(msgId);
        }
        catch (Exception e) {
            IMLogger.logError(TAG, "openChatAndLocateMsg:msgID numberFormat error:" + msgId);
        }

        // Negative ids are treated the same as unparsable ones.
        if (msgID < 0) {
            ToastUtil.showToast(context, context.getString(com.alibaba.taurus.im.kit.R.string.msg_not_found));
            return;
        }

        // The lookup result is used only as a go signal. The intent gets the conversation id and
        // the anchor parsed again from msgId.
        IMUtils.getMessageAsync(conversationId, msgID, new BaseServiceCallBack<Message>() {
            @Override
            public void onSuccess(Message message) {
                Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
                navigator.from(context).to("https://qr.dingtalk.com/page/conversation", new IntentRewriter() {
                    @Override
                    public Intent onIntentRewrite(Intent intent) {
                        intent.putExtra("conversation_id", conversationId);

                        try {
                            intent.putExtra("anchor_id", Long.valueOf(msgId));
                        }
                        catch (Exception e) {
                            IMLogger.logException(TAG, "openChatAndLocateMsg:", e);
                        }

                        // NEW_TASK lets a non-Activity context start the page. CLEAR_TOP closes
                        // any activities above an existing instance of the chat page in the task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        return intent;
                    }
                });
            }

            @Override
            public void onError(BaseErrorMessage errorMessage) {
                // This log line reads errorMessage before the null test in the next condition, so
                // it expects a non-null error.
                IMLogger.logError(TAG, "openChatAndLocateMsg: getMessage" + errorMessage.getErrorCode() + ":" + errorMessage.getErrorMsg());

                // 130003 时直接提示服务端返回的错误信息
                if ((errorMessage != null) && (TextUtils.equals("130003", errorMessage.getErrorCode()))) {
                    // Only error code "130003" shows the server's own message text; every other
                    // code shows the generic not-found string.
                    ToastUtil.showToast(context, errorMessage.getErrorMsg());
                }
                else {
                    ToastUtil.showToast(context, context.getString(com.alibaba.taurus.im.kit.R.string.msg_not_found));
                }
            }
        });
    }

    /**
     * Resolves the icon through getFileIconResource, which never returns 0, and passes its id to
     * SchemeInfo.a.
     */
    public static String getFileIconUrl(String fileName) {
        return SchemeInfo.a(getFileIconResId(fileName));
    }

    public static int getFileIconResId(String fileName) {
        return getFileIconResource(fileName);
    }

    /**
     * Splits on dots and keeps the last piece. "a.tar.gz" gives "gz" and ".bashrc" splits to ["",
     * "bashrc"], giving "bashrc". "README" and "a." (split drops trailing empty strings) both give
     * "unknow", as do null and "".
     */
    public static String getFileExtension(String src) {
        if (TextUtils.isEmpty(src)) {
            return "unknow";
        }

        String[] tmp = src.split("\\.");
        String ext;
        if (tmp.length > 1) {
            ext = tmp[tmp.length - 1];
        } else {
            ext = "unknow";
        }
        return ext;
    }

    /**
     * Builds the folder icon string the same way getFileIconUrl does, from a fixed drawable.
     */
    public static String getFolderIconUrl() {
        return SchemeInfo.a(com.alibaba.taurus.im.kit.R.drawable.ic_folder);
    }

    /**
     * First asks MimeUtils with an empty second argument. A result of 0 or the generic unknown
     * icon triggers a second lookup by extension through IconTools. If that also yields 0, the
     * unknown icon is returned, so the result is never 0.
     */
    public static int getFileIconResource(String fileName) {
        int iconRes = MimeUtils.instance.getFileIcon(fileName, "");
        // 未匹配到图标时按扩展名再取一次
        if ((iconRes == 0) || (iconRes == R.drawable.space_file_icon_unknown)) {
            // The second lookup may also return the unknown icon, which is then kept as it is.
            iconRes = IconTools.getFileIconByExtension(FileUtil.getExtension(fileName));
        }

        if (iconRes == 0) {
            return R.drawable.space_file_icon_unknown;
        }

        return iconRes;
    }

    /**
     * A conversation counts as interconnected when its "interconnection" extension is non-empty;
     * null conversations never do.
     */
    public static boolean isInterconnectConversation(Conversation conversation) {
        if (conversation == null) {
            return false;
        }
        String extension = conversation.extension("interconnection");
        return !TextUtils.isEmpty(extension);
    }

    /**
     * Ding reaches only this domain's users, so conversations shared with another domain get no
     * Ding entry.
     */
    public static boolean isExcludeDing(Conversation conversation) {
        // Delegates to isInterconnectConversation, so a null conversation is not excluded.
        return isInterconnectConversation(conversation);
    }

    /**
     * Parses the interconnection extension as JSON and compares its "domain" field with a fixed
     * literal. The conversation must be non-null, and malformed JSON makes fastjson throw.
     */
    public static boolean isDingdingDomainConversation(Conversation conversation) {
        String extension = conversation.extension("interconnection");
        if ((!TextUtils.isEmpty(extension))
                && (TextUtils.equals("dingding", JSON.parseObject(extension).getString("domain")))) {
            return true;
        }

        return false;
    }

    /**
     * Parses the same extension but compares "domain" with AuthService's current domain. An empty
     * extension returns false.
     */
    public static boolean isSameDomainConversation(Conversation conversation) {
        String extension = conversation.extension("interconnection");
        if ((!TextUtils.isEmpty(extension))) {
            JSONObject jsonObject = JSON.parseObject(extension);
            if (TextUtils.equals(AuthService.getInstance().getDomain(), jsonObject.getString("domain"))) {
                return true;
            }
        }

        return false;
    }

    /**
     * 追加加密参数 cid mid cwk meta
     *
     * @param src     待追加加密参数的url
     * @param message 提供加密参数的message
     * @return 拼接了加密参数的url
     */
    public static String encryptMessageContent(String src, Message message) {
        // Without a message or its conversation, src is returned exactly as given and no
        // parameters are appended. The message id is passed as its decimal string.
        if ((message != null) && (message.conversation() != null)) {
            return EncryptUtils.appendEncryptParams(
                    src,
                    message.conversation().conversationId(),
                    String.valueOf(message.messageId()),
                    message.extension("open_crypto_cwk"), EncryptUtils.getEncryptMetaValue(message));
        }
        else {
            return src;
        }
    }

    // 支持分享的消息类型
    public static boolean isShareableMessage(Message msg) {
        // Only types 1, 2, 3, 102, 1205, 6000 and 6003 are shareable, and both case groups return
        // true. A non-null message must also have non-null content.
        if (msg == null) {
            return false;
        }

        // Types outside both case groups fall out of the switch to the false return.
        int msgType = msg.messageContent().type();
        switch (msgType) {
            case 1:
            case 2:
            case 3:
            case 102: {
                return true;
            }
            case 1205:
            case 6000:
            case 6003: {
                return true;
            }
        }

        return false;
    }

    /**
     * Stores dentryId, spaceId and mediaId in the custom content's extension map. Each empty value
     * is skipped and logged, so any value already stored under that key stays. The content must be
     * a CustomMessageContent or the cast throws ClassCastException.
     */
    public static void saveSpaceFileInfo(Message message, String dentryId, String spaceId, String mediaId) {
        if ((message == null) || (message.messageContent() == null)) {
            IMLogger.logError(TAG, "saveSpaceFileInfoToMessage message is null");
            return;
        }
        MessageContent.CustomMessageContent customMessageContent = (MessageContent.CustomMessageContent) message.messageContent();
        Map<String, String> extensions = customMessageContent.extension();
        // A null map is replaced with a new one. A non-null map is changed in place and then
        // passed back through setExtension.
        if (extensions == null) {
            extensions = new HashMap<>(3);
        }
        if (!TextUtils.isEmpty(dentryId)) {
            extensions.put("dentryId", dentryId);
        }
        else {
            IMLogger.logError(TAG, "saveSpaceFileInfoToMessage dentryId is null");
        }
        if (!TextUtils.isEmpty(spaceId)) {
            extensions.put("spaceId", spaceId);
        }
        else {
            IMLogger.logError(TAG, "saveSpaceFileInfoToMessage spaceId is null");
        }
        if (!TextUtils.isEmpty(mediaId)) {
            extensions.put("mediaId", mediaId);
        }
        else {
            IMLogger.logError(TAG, "saveSpaceFileInfoToMessage mediaId is null");
        }

        // setExtension runs even when every id was empty, so a new empty map is attached when none
        // existed.
        customMessageContent.setExtension(extensions);
    }

    /**
     * The message must be non-null. A missing private extension or any msgType other than "ding"
     * gives false; getUnreadCount3 repeats this test inline.
     */
    public static boolean isDingMessage(Message message) {
        Map<String, String> privateExtension = message.privateExtension();
        return (privateExtension != null) && ("ding".equals(privateExtension.get("msgType")));
    }

    /**
     * Turns the callback lookup into a blocking call. A one-slot array carries the result out of
     * the anonymous listener, and the latch is released on both data and exception. The calling
     * thread blocks for up to one second.
     */
    public static Message getMessageSync(String conversationId, long messageId) {

        // The array is final so the inner class can write into it; a plain local could not be
        // reassigned from there.
        final Message[] result = new Message[1];
        final CountDownLatch mCountDownLatch = new CountDownLatch(1);

        IMInterface.getInterfaceImpl().getMessageById(conversationId, messageId, new ApiEventListener() {
            @Override
            public void onProgress(Object o, int i) {

            }

            @Override
            public void onDataReceived(Object o) {
                Message message = (Message) o;
                result[0] = message;
                mCountDownLatch.countDown();
            }

            @Override
            public void onException(String errorCode, String errorMsg) {
                IMLogger.logError("IMUtils", "getMessageById failed:" + errorCode + ", " + errorMsg);
                mCountDownLatch.countDown();
            }
        });

        try {
            // The boolean from await is ignored. A timeout and an error both return null, unless
            // data arrived in time.
            mCountDownLatch.await(1000, TimeUnit.MILLISECONDS);
        }
        catch (Exception e) {
            IMLogger.logException(TAG, "getMessageById failed:", e);
        }

        return result[0];
    }

    /**
     * Same lookup without blocking. Data is cast to Message and passed to onSuccess; failures are
     * logged and wrapped in a BaseErrorMessage carrying the SDK code and text.
     */
    public static void getMessageAsync(String conversationId, long messageId, final BaseServiceCallBack<Message> callback) {
        IMInterface.getInterfaceImpl().getMessageById(conversationId, messageId, new ApiEventListener() {
            @Override
            public void onProgress(Object o, int i) {

            }

            @Override
            public void onDataReceived(Object o) {
                Message message = (Message) o;
                callback.onSuccess(message);
            }

            @Override
            public void onException(String errorCode, String errorMsg) {
                IMLogger.logError(TAG, "getMessageById failed:" + errorCode + ", " + errorMsg);
                callback.onError(new BaseErrorMessage(errorCode, errorMsg));
            }
        });
    }

    /**
     * forValue turns the raw int into the enum. JPG, PNG, GIF and WEBP map to their extensions,
     * and every other enum value gives "unknown".
     */
    public static String getImageFileExtension(int imageFileType) {
        AIMMsgImageFileType type = AIMMsgImageFileType.forValue(imageFileType);
        switch (type) {
            case IMAGE_FILE_TYPE_JPG:
                return "jpg";
            case IMAGE_FILE_TYPE_PNG:
                return "png";
            case IMAGE_FILE_TYPE_GIF:
                return "gif";
            case IMAGE_FILE_TYPE_WEBP:
                return "webp";
            default:
                return "unknown";
        }
    }

    /**
     * Each call stores its own time, so a click is compared with the previous click, not with the
     * last accepted one. After a click at T, a click at T+500 returns true; the next at T+1400 is
     * 900 ms later, which is not under 900, so it returns false.
     */
    public static boolean isRapidClick() {
        long currentTimeMillis = System.currentTimeMillis();
        // Strictly less than: a gap of exactly 900 ms is not rapid.
        boolean ret = ((currentTimeMillis - lastClickTime) < RAPID_CLICK_INTERVAL_MILLIS);
        lastClickTime = currentTimeMillis;

        return ret;
    }

    // 解析ding消息业务扩展字段
    public static AttachmentDing getAttachmentDing(Message message) {
        // The message must be non-null. Only custom content is parsed; other content types return
        // null.
        MessageContent content = message.messageContent();
        if (content instanceof MessageContent.CustomMessageContent) {
            String bizContent = null;

            if (message.localExtras() != null) {
                bizContent = (String) message.localExtras().get("biz_content");
            }

            // The local extras value "biz_content" wins; the server-side extension "bizContent" is
            // read only when the local value is empty or missing.
            if (TextUtils.isEmpty(bizContent)) {
                bizContent = (String) ((MessageContent.CustomMessageContent) content).extension().get("bizContent");
            }

            if (!TextUtils.isEmpty(bizContent)) {
                // A valid JSON string is mapped onto AttachmentDing by fastjson.
                try {
                    return JSONObject.parseObject(bizContent, AttachmentDing.class);
                }
                catch (Exception e) {
                    // A parse failure still returns a non-null, empty AttachmentDing, whereas an
                    // empty bizContent returns null.
                    return new AttachmentDing();
                }
            }
        }

        return null;
    }


    /**
     * Logs a chat-detail click event tagged with conversation id and message id. It needs a
     * message with a conversation; other messages are ignored.
     */
    public static void traceMessageClick(Message message) {
        if (message == null || message.conversation() == null) {
            return;
        }

        // The type comes from the underlying AIM message, so the message must be a MessageDelegate
        // or the cast throws.
        AIMMsgContentType type = ((MessageDelegate) message).getMAIMMessage().getContent().getContentType();
        Map<String, String> params = new HashMap<>(3);
        params.put("cid", message.conversation().conversationId());
        params.put("mid", String.valueOf(message.messageId()));
        // Audio, image and video log the AIM type value. Custom content logs the outer
        // messageContent type under the file click event. Other types log nothing.
        switch (type) {
            case CONTENT_TYPE_AUDIO: {
                params.put("msgType", String.valueOf(type.getValue()));
                TraceUtils.logNamedEvent("Chat_detail", "Button-Audio_Click", params);
                break;
            }
            case CONTENT_TYPE_IMAGE: {
                params.put("msgType", String.valueOf(type.getValue()));
                TraceUtils.logNamedEvent("Chat_detail", "Button-Img_Click", params);
                break;
            }
            case CONTENT_TYPE_VIDEO: {
                params.put("msgType", String.valueOf(type.getValue()));
                TraceUtils.logNamedEvent("Chat_detail", "Button-Video_Click", params);
                break;
            }
            case CONTENT_TYPE_CUSTOM: {
                params.put("msgType", String.valueOf(message.messageContent().type()));
                TraceUtils.logNamedEvent("Chat_detail", "Button-File_Click", params);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Reports a read only when all of these hold: the conversation is not a group, the sender is
     * not the current user, and the content type is 6003.
     */
    public static void reportDingMessageRead(Message message) {
        if (message != null
                && !ConversationUtils.isGroupConversation(message.conversation())
                && message.senderId() != DingtalkBase.getInstance().getDDContext().getCurrentUid()) {

            // The message must have content here, since type() is read without a null check.
            boolean isDingMsg = message.messageContent().type() == 6003;
            if (isDingMsg) {
                MessageRpc.reportRead("" + message.messageId(), null);
            }
        }
    }

    /**
     * Result channel for checkSingleChatOperable. onResult carries whether Ding may be used and
     * the text to show when it may not; onError carries an ImThrowable with a code.
     */
    public interface ChatDingCheckCallback {
        void onResult(Boolean canOperation, String notOperationMsgDesc);

        void onError(Throwable error);
    }

    /**
     * Ding单聊权限校验，非单聊会话时回调错误
     */
    public static void checkSingleChatOperable(Conversation conversation, final ChatDingCheckCallback checkCallback) {
        // The peer is compared with LoginManager.getAccessToken(), and a match is reported as not
        // operable with no description. When DingService is missing, or the check returns an empty
        // list, neither callback method is called.
        final String cid = conversation.conversationId();

        if (ConversationUtils.isSingleChat(cid)) {

            // The peer id is turned into a string so it can be compared with the token string.
            String conversationPeerId = "" + conversation.getPeerId();
            String myID = LoginManager.getInstance().getAccessToken();

            if (TextUtils.equals(conversationPeerId, myID)) {
                checkCallback.onResult(false, null);
                return;
            }

            // Missing service: the method returns silently and the caller's callback never fires.
            DingService impl = BundlePlatform.getService(DingService.class);
            if (impl == null) {
                return;
            }

            // The receiver sent to the check is the uid derived from the conversation id by
            // IMInterface, not the getPeerId value used above.
            long uidFromSingleChatConversation = IMInterface.getInterfaceImpl().getUidFromSingleChatConversation(cid);
            List<String> list = new ArrayList<>(1);
            list.add("" + uidFromSingleChatConversation);

            impl.checkDingReceivers(list, new BaseServiceCallBack<List<DingReceiverCheckModel>>() {
                @Override
                public void onSuccess(List<DingReceiverCheckModel> dingReceiverCheckModels) {
                    // Exactly one receiver was sent, so only the first model is read.
                    if (dingReceiverCheckModels.size() > 0) {
                        DingReceiverCheckModel dingReceiverCheckModel = dingReceiverCheckModels.get(0);
                        checkCallback.onResult(dingReceiverCheckModel.canOperation, dingReceiverCheckModel.notOperationMsgDesc);
                    }
                }

                @Override
                public void onError(BaseErrorMessage errorMessage) {
                    checkCallback.onError(new ImThrowable(errorMessage.getErrorCode(), errorMessage.getErrorMsg()));
                }
            });
        }
        else {
            checkCallback.onError(new ImThrowable(NOT_SINGLE_CHAT, "Not SingleChat Conversation!"));
        }
    }

    /**
     * 可操作性权限校验，回调不可操作的接收人
     */
    public static void getNonOperableReceivers(List<String> receiverIds, final BaseServiceCallBack<List<String>> callback) {
        // Asks DingService which receivers may be reached and returns the ids that may not.
        // Missing DingService returns without calling the callback.
        DingService impl = BundlePlatform.getService(DingService.class);
        if (impl == null) {
            return;
        }

        impl.checkDingReceivers(receiverIds, new BaseServiceCallBack<List<DingReceiverCheckModel>>() {
            @Override
            public void onSuccess(List<DingReceiverCheckModel> checkModelList) {
                // A null or empty check result yields an empty list, so every receiver counts as
                // operable.
                List<String> disableUidList = new ArrayList<>();

                if (!CollectionUtils.isEmpty(checkModelList)) {
                    for (DingReceiverCheckModel checkModel : checkModelList) {
                        if (!checkModel.canOperation) {
                            disableUidList.add(checkModel.receiverId);
                        }
                    }
                }

                callback.onSuccess(disableUidList);
            }

            @Override
            public void onError(BaseErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        });
    }

    /**
     * Only a conversation already in memory is used; otherwise the callback gets error "-1".
     * Member open ids become strings, the ids reported by getNonOperableReceivers are removed, and
     * then the current user's token string is removed.
     */
    public static void getDingReceivers(String cid, final BaseServiceCallBack<List<String>> callback) {
        final Conversation conversation = IMEngine.getIMService(ConversationService.class).getConversationFromMemory(cid);

        if (conversation != null) {
            conversation.getMembers(new Callback<List<Member>>() {

                @Override
                public void onProgress(List<Member> data, int progress) {
                }

                @Override
                public void onSuccess(List<Member> data) {
                    // 成员为null时，直接返回错误
                    if (data == null) {
                        callback.onError(new BaseErrorMessage("-1", "get conversation members error"));
                        IMLogger.logError(TAG, "getDingReceiver: get conversation members error!");
                        return;
                    }

                    // The list is final because the nested callback trims it after the second
                    // asynchronous step.
                    final List<String> uids = new ArrayList<>();
                    for (Member member : data) {
                        uids.add("" + member.user().openId());
                    }

                    // If DingService is missing, getNonOperableReceivers never answers, and this
                    // method's callback never fires either.
                    getNonOperableReceivers(uids, new BaseServiceCallBack<List<String>>() {
                        @Override
                        public void onSuccess(List<String> disabledUids) {
                            // 过滤掉不可操作的接收人及自己
                            if (disabledUids != null) {
                                IMLogger.logWarn(TAG, "getDingVisiable：disable num" + disabledUids.size());
                                // removeAll drops every occurrence of each disabled id, while
                                // remove(Object) drops only the first entry equal to the token.
                                uids.removeAll(disabledUids);
                                uids.remove(LoginManager.getInstance().getAccessToken());
                            }
                            else {
                                // With a null disabled list, every member id is returned, the
                                // current user included, because the removal above is skipped.
                                IMLogger.logError(TAG, "getDingVisiable：result is null!!!!!,user default all uids");
                            }
                            callback.onSuccess(uids);
                        }

                        @Override
                        public void onError(BaseErrorMessage errorMessage) {
                            callback.onError(errorMessage);
                        }
                    });
                }

                @Override
                public void onException(String code, String reason) {
                    IMLogger.logError(TAG, "get member error:" + code + ":" + reason);
                    callback.onError(new BaseErrorMessage(code, reason));
                }
            });
        }
        else {
            callback.onError(new BaseErrorMessage("-1", "conversation is null"));
            IMLogger.logWarn(TAG, "cannot found local conversation by cid");
        }
    }

    /**
     * IM SDK允许撤回，且为可撤回的自定义类型或可撤回的合并消息时返回true
     */
    public static boolean canRecallMessage(Message message) {
        // A null message is never recallable.
        if (message == null) {
            return false;
        }

        // IM SDK不允许撤回的直接返回
        if ((!message.canRecall())) {
            return false;
        }

        // The SDK's permission and an app-side rule must both hold. A message the SDK allows to
        // recall still returns false when its type is not recallable and it is not a recallable
        // combined message.
        if (isRecallableCustomType(message) || (CombinedMsgUtils.isCombined(message) && MessageUtils.canRecallCombined(message))) {
            return true;
        }

        return false;
    }

    /**
     * @return 是否为可撤回的自定义类型, 供 {@link #canRecallMessage(Message)} 判定使用
     */
    public static boolean isRecallableCustomType(Message message) {
        // Besides MessageUtils' own rule, types 6008, 6004, 2950, 6007 and 6001 are accepted
        // directly. Null content is rejected.
        if ((message != null) && (message.messageContent() != null)) {
            int messageContentType = message.messageContent().type();

            if (MessageUtils.isRecallableCustomMessage(message)
                    || messageContentType == 6008
                    || messageContentType == 6004
                    || messageContentType == 2950
                    || messageContentType == 6007
                    || messageContentType == 6001) {
                return true;
            }

        }

        return false;
    }

    /**
     * Opens a one-image preview with the watermark on, using watermarkModuleId.
     */
    public static void openImagePreview(Activity activity, String imageURL, Message message, String watermarkModuleId) {
        ArrayList<ImagePreviewSource> sourceList = new ArrayList<ImagePreviewSource>();
        // Default source without rotation, kept when the message is null or not image content.
        ImagePreviewSource previewSource = ImagePreviewSource.obtain(1, imageURL);

        if (message != null) {
            MessageContent messageContent = message.messageContent();

            // Image content maps its orientation to 90, 180 or 270 degrees. Any other orientation
            // passes an explicit rotation of 0.
            if (messageContent instanceof MessageContent.ImageContent) {
                int orientation = ((MessageContent.ImageContent) messageContent).getOrientation();
                int rotation = 0;
                if (orientation == AIMMsgOrientation.ORIENTATION_ROTATE_90.getValue()) {
                    rotation = 90;
                }
                else if (orientation == AIMMsgOrientation.ORIENTATION_ROTATE_180.getValue()) {
                    rotation = 180;
                }
                else if (orientation == AIMMsgOrientation.ORIENTATION_ROTATE_270.getValue()) {
                    rotation = 270;
                }
                previewSource = ImagePreviewSource.obtain(1, imageURL, rotation);
            }
        }

        sourceList.add(previewSource);

        ImagePreviewRequest request = new ImagePreviewRequest.Builder(activity)
                .setSources(sourceList)
                .setWatermark(true, watermarkModuleId)
                .build();
        request.start();
    }

    /**
     * Stamps from_platform with HARMONY_PLATFORM or "Android" and app_version with the base
     * version name. A null message is ignored.
     */
    public static void fillPlatformExtension(Message message) {
        if (message != null) {
            message.extension().put(fromPlatform, DeviceUtil.isHarmonyOs() ? HARMONY_PLATFORM : "Android");
            message.extension().put(appVersion, AppInfoHelper.getBaseVersionName(DinggovAppContext.getApplication()));
        }
    }

    /**
     * Stores {"mid", "cid"} as a JSON string under forward_source. packAndAuditFiles later reads
     * the cid back from this key when auditing a forwarded file. Messages without a conversation
     * are left unchanged.
     */
    public static void fillForwardSource(Message message) {
        if (message != null) {
            Conversation conversation = message.conversation();
            if (conversation != null) {
                JSONObject forwardSource = new JSONObject();
                forwardSource.put("mid", message.messageId());
                forwardSource.put("cid", conversation.conversationId());
                message.extension().put(forwardSourceKey, forwardSource.toJSONString());
            }
        }
    }

    /**
     * A non-null message must return a non-null atOpenIds map. The result is true when at least
     * one id is present.
     */
    public static boolean hasAtOpenIds(Message message) {
        if (message != null) {
            Map<Long, String> openIds = message.atOpenIds();
            return openIds.size() > 0;
        }

        return false;
    }

    public static boolean isAtMe(Message message) {
        return message != null && (message.isAtAll() || message.isAt());
    }

    public static boolean isAtAll(Message message) {
        return message != null && message.isAtAll();
    }

    /**
     * Maps a conversation to a label. Type 1 gives "oto". For type 2 the checks run in order:
     * interconnection gives "mtm_external", group type zero "mtm_department", group type one
     * "mtm_unit", then size. Any other case stays "mtm".
     */
    public static void getConversationType(String cid, final BaseServiceCallBack<String> callBack) {
        Callback<Conversation> callback = new Callback<Conversation>() {
            @Override
            public void onProgress(Conversation data, int progress) {
            }

            @Override
            public void onSuccess(Conversation data) {
                if (data == null) {
                    callBack.onError(new BaseErrorMessage("-1", "conversation is null"));
                    return;
                }

                // Default label, kept for types other than 1 and 2 and for type 2 groups that
                // match none of the checks.
                String result = "mtm";

                int type = data.type();
                if (type == 1) {
                    result = "oto";
                }
                else if (type == 2) {
                    // Because interconnection is tested first, an interconnected department group
                    // reports "mtm_external".
                    if (!ConversationUtil.hasNoInterconnection(data)) {
                        result = "mtm_external";
                    }
                    else if (ConversationUtil.isGroupTypeZero(data.extension())) {
                        result = "mtm_department";
                    }
                    else if (ConversationUtil.isGroupTypeOne(data.extension())) {
                        result = "mtm_unit";
                    }
                    else {
                        // isLargeGroup is checked only for medium groups: large gives "mtm_super",
                        // medium but not large gives "mtm_large".
                        if (ConversationUtil.isMediumGroup(data)) {
                            if (ConversationUtil.isLargeGroup(data)) {
                                result = "mtm_super";
                            }
                            else {
                                result = "mtm_large";
                            }
                        }
                    }
                }

                callBack.onSuccess(result);
            }

            @Override
            public void onException(String errorCode, String errorMessage) {
                callBack.onError(new BaseErrorMessage(errorCode, errorMessage));
            }
        };

        IMEngine.getIMService(ConversationService.class).getConversation(callback, cid);
    }

    /**
     * Builds an announcement page URL. With both arguments null it returns null. A non-null
     * message replaces the given conversation and announcement id with its own.
     */
    private static String getGroupAnnouncementUrl(Conversation conversation, Message message, String groupAnnouncementId) {
        if (message == null && conversation == null) {
            return null;
        }

        if (message != null) {
            conversation = message.conversation();
            groupAnnouncementId = message.extension("groupAnnouncementId");
        }

        // The user counts as owner or admin when the access token string appears among the admins
        // or equals the owner id as text.
        List<String> admins = conversation.getAdmins();
        boolean isOwnerOrAdmin = admins.contains(LoginManager.getInstance().getAccessToken())
                || TextUtils.equals(String.valueOf(conversation.getOwnerId()), LoginManager.getInstance().getAccessToken());
        StringBuilder urlBuilder = DingKitUtils.buildAnnouncementBuilder(conversation.conversationId(), String.valueOf(conversation.getOwnerId()), isOwnerOrAdmin,
                                                               groupAnnouncementId);
        // When the message marks the announcement as deleted, the last two characters of the built
        // URL are dropped. The deleted flag and "#/" are appended in their place.
        if (message != null && message.extension("groupAnnouncementHasDeleted") != null) {
            urlBuilder.delete(urlBuilder.length() - 2, urlBuilder.length());
            urlBuilder.append("&groupAnnouncementHasDeleted=")
                    .append(message.extension("groupAnnouncementHasDeleted")).append("#/");
        }
        return urlBuilder.toString();
    }

    /**
     * Uses DingService.getSessionId() as the display name when the service is registered,
     * otherwise "DING"; getMessageSummary and the format helpers depend on it.
     */
    public static String getDingAppName() {
        DingService dingService = BundlePlatform.getService(DingService.class);
        if (dingService != null) {
            return dingService.getSessionId();
        }

        return "DING";
    }

    /**
     * Reads the name from the flavor configuration resource.
     */
    public static String getCspaceName() {
        return FlavorConfigUtils.getStringConfig(R.string.cspace_name);
    }

    /**
     * 根据DING名字进行格式化
     */
    public static String formatWithDingName(String source) {
        // source needs a placeholder for the single argument. A second placeholder would make
        // String.format throw MissingFormatArgumentException.
        return String.format(source, getDingAppName());
    }

    /**
     * 根据DING名字进行格式化
     */
    public static String formatWithDingNameTwice(String source) {
        // The name is fetched once and passed twice. Extra arguments are ignored if source uses
        // fewer placeholders.
        String dingName = getDingAppName();
        return String.format(source, dingName, dingName);
    }

    /**
     * Prefixes content with a bracketed unread or read label and colors only that prefix: taurus
     * blue when unread, the level-3 base color when read.
     */
    public static final SpannableString buildReadStatusText(String content, boolean isNotRead) {
        if (isNotRead) {
            String prefix = "[" +
                    DinggovAppContext.getApplication().getString(R.string.ding_unread) +
                    "]";
            SpannableString statusText = new SpannableString(prefix + content);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(DinggovAppContext.getApplication().getResources().getColor(com.alibaba.taurus.im.kit.R.color.taurus_text_color_blue));
            // The span covers 0 to prefix.length(), so a "[ab]" prefix colors characters 0 to 3.
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
            statusText.setSpan(foregroundColorSpan, 0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            return statusText;
        }
        else {
            String prefix = "[" +
                    DinggovAppContext.getApplication().getString(R.string.ding_read) +
                    "]";
            SpannableString statusText = new SpannableString(prefix + content);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(DinggovAppContext.getApplication().getResources().getColor(R.color.ui_common_level3_base_color));
            statusText.setSpan(foregroundColorSpan, 0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            return statusText;
        }
    }

    // 获取自己发出的DING消息的未读数，非DING消息返回-1
    public static int getUnreadCount3(Message message) {
        // Also returns -1 when the Ding message was sent by someone else; the sender id must equal
        // the login token string.
        if (message == null) {
            return -1;
        }

        Map<String, String> privateExtension = message.privateExtension();
        if ((privateExtension == null) || (!"ding".equals(privateExtension.get("msgType")))) {
            return -1;
        }

        if (!String.valueOf(message.senderId()).equals(LoginManager.getInstance().getAccessToken())) {
            return -1;
        }

        // The stored readInfo JSON is used only when DingService has no live record for dingId.
        String readInfo = privateExtension.get("readInfo");
        String dingId = privateExtension.get("dingId");

        DingService dingService = BundlePlatform.getService(DingService.class);

        DingReadInfo dingReadInfo = null;
        int unreadCount = 0;
        // Without the service, dingReadInfo stays null and the fallback below is used.
        if (dingService != null) {
            dingReadInfo = dingService.getReadInfo(dingId);
        }

        if (dingReadInfo != null) {
            // The live record's count wins over the stored JSON.
            unreadCount = dingReadInfo.getReadInfo().getUnreadCount();
        }
        else {
            // An empty readInfo, or a parse failure, leaves the count at 0.
            if (!TextUtils.isEmpty(readInfo)) {
                try {
                    JSONObject readInfoJSON = JSON.parseObject(readInfo);
                    unreadCount = readInfoJSON.getIntValue("unreadCount");
                }
                catch (Exception e) {
                    IMLogger.logError(TAG, e.getMessage());
                }
            }
        }

        // Single chat is judged by conversation type 1; a null conversation counts as not single.
        boolean isSingleChat = false;
        Conversation conversation = message.conversation();
        if (conversation != null && conversation.type() == 1) {
            isSingleChat = true;
        }

        // A zero count returns before the peer check.
        if (unreadCount == 0) {
            return 0;
        }

        // 单聊会话中peerId在已读信息的用户列表里时，未读数为0
        if (dingReadInfo != null && isSingleChat && dingReadInfo.getUserIds() != null
                && dingReadInfo.getUserIds().contains(message.conversation().getPeerId())) {
            return 0;
        }

        return unreadCount;
    }

    /**
     * Compares the numeric current uid with the owner id, and its decimal string with the admin
     * list. A null conversation gives false.
     */
    public static boolean isOwnerOrAdmin(Conversation conversation) {
        if (conversation == null) {
            return false;
        }

        long currentUserId = Utils.getCurrentUid();
        boolean isOwnerOrAdmin = (conversation.getOwnerId() == currentUserId)
                || conversation.getAdmins().contains(String.valueOf(currentUserId));

        return isOwnerOrAdmin;
    }

    /**
     * Group roles can be set by the group's owner and admins, unless the group's biz plugin keeps
     * its roles fixed.
     */
    public static boolean isGroupRoleEditable(Conversation conversation) {
        // Non-owners and non-admins are refused before any plugin lookup.
        if (!isOwnerOrAdmin(conversation)) {
            return false;
        }
        // The plugin is found by the biz code derived from the conversation. No plugin means roles
        // are editable; otherwise the plugin decides.
        IGroupCustomRolePlugin plugin = Lego.getInstance().getManager(Module.IM)
                .getPlugin(IMBizCode.fromConversation(conversation), IGroupCustomRolePlugin.class);
        return plugin == null || plugin.isRoleEditable();
    }

    /**
     * Opens a mini-app page through WebService with the query cId=…&mId=…. Nothing happens when
     * WebService is not registered.
     */
    public static void openMessageCardPage(String cid, String mid) {
        WebService webService = BundlePlatform.getService(WebService.class);
        if (webService == null) {
            return;
        }

        String query = "cId=" + cid + "&mId=" + mid;
        Bundle payload = new Bundle();
        payload.putString("page", "pages/index/index");
        payload.putString("query", query);

        webService.openUrlWithBundle("YOUR_MINI_APP_ID", payload);
    }

    /**
     * 资源文件的类型要为dimension类型
     */
    public static void setViewHeightFromResource(View view, int dimenId) {
        // getDimension returns pixels as a float, and the cast truncates it: 48.6 px becomes 48. A
        // resource that cannot be found is caught and its stack trace printed.
        try {
            view.getLayoutParams().height = (int) view.getContext().getResources().getDimension(dimenId);
        }
        catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Text shorter than 10 characters stays as it is. Text of 10 or more keeps the first 10 and
     * gains "...", so "abcdefghij" becomes "abcdefghij...". Null or empty input gives "".
     */
    public static String getShortText(String originalText) {
        if (TextUtils.isEmpty(originalText)) {
            return "";
        }
        if (originalText.length() < 10) {
            return originalText;
        }
        return originalText.substring(0, 10) + "...";
    }

    /**
     * Sends a project-version header with the app's version name on IMRpcService calls. It is
     * skipped when the service is not registered.
     */
    public static void reportProjectVersion() {
        IMRpcService rpcService = BundlePlatform.getService(IMRpcService.class);
        if (rpcService != null) {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("project-version", AppUtil.getVersionName(DinggovAppContext.getApplication()));
            rpcService.setRpcHeaders(headers);
        }
    }

    /**
     * Needs both the flavor switch (default false) and a location extension that reports its
     * plugin available. Either missing gives false.
     */
    public static boolean isFace2FaceAvailable() {
        if (FlavorConfigUtils.getBooleanConfig(R.string.im_enable_face2face_create_group, false)) {
            LocationExtension locationExtension = new LocationExtension();
            EpLocation epLocation = locationExtension.getLocation();
            if (epLocation != null) {
                return epLocation.isPluginAvailable(DinggovAppContext.getApplication());
            }
        }

        return false;
    }

    /**
     * Matches linked content whose URL contains the live-meeting path. Any other content type, or
     * an empty URL, gives false.
     */
    public static boolean isLiveMeetingMessage(Message message) {
        if (message != null  && message.messageContent() instanceof MessageContent.LinkedContent) {
            String url = getLinkedUrl(((MessageContent.LinkedContent) message.messageContent()));
            if (!TextUtils.isEmpty(url) && url.contains("taurusclient/action/avmeeting/live")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Prefers the extension's source_url and falls back to url() when it is missing or empty. A
     * null content gives null.
     */
    private static String getLinkedUrl(MessageContent.LinkedContent linkedContent) {
        if (linkedContent == null) {
            return null;
        }
        String url = null;
        if (linkedContent.extension() != null) {
            url = (String) linkedContent.extension().get("source_url");
        }
        if (TextUtils.isEmpty(url)) {
            url = linkedContent.url();
        }
        return url;
    }

    /**
     * Only type-1205 reply content with a readable source message counts. The source's type then
     * decides through isSupportedForwardType. message must be non-null.
     */
    public static boolean isReplyOfSupportedType(Message message) {
        MessageContent messageContent = message.messageContent();
        if (messageContent != null && messageContent.type() == 1205 &&
                messageContent instanceof MessageContent.ReplyMessageContent) {
            Message sourceMessage = ((MessageContent.ReplyMessageContent)messageContent).getSourceMessage();
            if (sourceMessage != null && sourceMessage.messageContent() != null) {
                return isSupportedForwardType(sourceMessage.messageContent().type());
            }
        }
        return false;
    }

    public static boolean isSupportedForwardType(int type) {
        // The master switch comes first: when it is off, every type returns false, text and image
        // included.
        if (!IMConfigUtil.INSTANCE.isReplyMsgForwardSupported()) {
            // 功能没有开启
            return false;
        }
        if (!IMConfigUtil.INSTANCE.isReplySupportForward()) {
            // 不支持新的转发类型，只支持文本和图片
            return (type == 1) ||
                   (type == 2);
        } else {
            // 支持新的转发类型，共6种
            return (type == 1) ||
                   (type == 2) ||
                   (type == 103) ||
                   (type == 202) ||
                   (type == 102) ||
                   (type == 6003);
        }
    }

    /**
     * 文件审计
     * @param eventName 事件名
     * @param extComment 备注
     * @param fileList 文件列表
     * @param fromCid 来源cid
     */
    public static void auditFileOperation(String eventName, String extComment, ArrayList<FileInfo> fileList, String fromCid) {
        // Serializes the whole file list to JSON under "fileList", with fromCid and the app
        // version beside it. eventName and extComment go to trackEvent with an empty second
        // argument. A missing UserTrackService skips the audit.
        UserTrackService userTrackService = BundlePlatform.getService(UserTrackService.class);
        if (userTrackService == null) {
            IMLogger.logVerbose(TAG, "userTrackService is null");
            return;
        }

        Map<String, String> ext = new HashMap<>();
        ext.put("fileList", JSON.toJSONString(fileList));
        ext.put("fromCid", fromCid);
        ext.put("appVersion", AppInfoHelper.getBaseVersionName(DinggovAppContext.getApplication()));
        IMLogger.logWarn(TAG, "auditFileOpration ext:" + JSON.toJSONString(ext));

        userTrackService.trackEvent(eventName, "", extComment, ext);
    }

    /**
     * 打包为统一结构体后上报文件审计
     */
    public static void packAndAuditFiles(String eventName, Message message) {
        // Gate order: the global audit switch first. For UPLOAD_FILE of a cloud-disk file, the
        // cloud-file switch is also required.
        if (!isFileAuditEnabled()) {
            IMLogger.logWarn(TAG, "AuditFile feature is closed");
            return;
        }

        // The upload check reads message.extension() here, so message must already be non-null
        // when this event is passed.
        if ("UPLOAD_FILE".equals(eventName)) {
            Map<String, String> extension = message.extension();
            if (extension != null && TextUtils.equals(extension.get("file_source"), "file_source_cloud_disk")) {
                if (!isCloudFileAuditEnabled()) {
                    IMLogger.logWarn(TAG, "AuditCloudFile feature is closed");
                    return;
                }
            }
        }

        if (message == null || message.messageContent() == null) {
            IMLogger.logVerbose(TAG, "message or messageContent is null");
            return;
        }

        if (message.conversation() == null) {
            IMLogger.logVerbose(TAG, "message.conversation is null");
            return;
        }

        // Conversations that isDingdingDomainConversation matches are never audited.
        if (isDingdingDomainConversation(message.conversation())) {
            IMLogger.logWarn(TAG, "message.conversation is DDDomain");
            return;
        }

        // fromCid starts as the message's own conversation. The batch, single-reply and
        // plain-forward paths overwrite it with the source conversation.
        String fromCid = "";
        ArrayList<FileInfo> fileInfoList = new ArrayList<>();
        FileInfo fileInfo = new FileInfo();

        fromCid = message.conversation().conversationId();

        // Any exception while reading content aborts the whole audit after logging, so one bad
        // item in a batch forward drops the entire batch.
        try {
            String messageCid = IMUtils.getMessageCid(message);
            // Types 2 and 251 read the AIM image content; the thumbnail id comes from the
            // image_thumbnail_url extension.
            if (message.messageContent().type() == 2 ||
                    message.messageContent().type() == 251) {
                // 图片
                AIMMsgImageContent imageContent = ((MessageDelegate) message).getMAIMMessage().content.imageContent;
                String thumbMediaId = message.extension(IMUtils.imageThumbnailUrl);

                fileInfo.fileName = imageContent.fileName;
                fileInfo.mediaId = imageContent.mediaId;
                fileInfo.msgType = "image";
                fileInfo.thumbMediaId = thumbMediaId;
                fileInfo.toCid = messageCid;

                fileInfoList.add(fileInfo);
            } else if (message.messageContent().type() == 103 ||
                    message.messageContent().type() == 202) {// 视频
                AIMMessage aimMessage = ((MessageDelegate) message).getMAIMMessage();
                AIMMsgVideoContent videoContent = aimMessage.content.videoContent;

                fileInfo.fileName = videoContent.fileName;
                fileInfo.mediaId = videoContent.mediaId;
                fileInfo.msgType = "video";
                fileInfo.thumbMediaId = videoContent.coverMediaId;
                // 如果为null则从url中解析
                if (TextUtils.isEmpty(fileInfo.fileName)){
                    // A video with no file name takes the name from FileUtil.getFileName(url), cut
                    // at the first "?": "clip.mp4?x=1" becomes "clip.mp4".
                    String name = FileUtil.getFileName(videoContent.url);
                    int queryIndex = name.indexOf("?");
                    fileInfo.fileName = queryIndex >= 0 ? name.substring(0, queryIndex) : name;
                }
                fileInfo.toCid = messageCid;

                fileInfoList.add(fileInfo);
            }
            else if (message.messageContent().type() == 3 ||
                    message.messageContent().type() == 252) {// 音频
                AIMMessage aimMessage = ((MessageDelegate) message).getMAIMMessage();
                AIMMsgAudioContent audioContent = aimMessage.content.audioContent;

                // Types 3 and 252 record audio with an empty file name and no thumbnail.
                fileInfo.fileName = "";
                fileInfo.mediaId = audioContent.mediaId;
                fileInfo.msgType = "audio";
                fileInfo.toCid = messageCid;

                fileInfoList.add(fileInfo);
            }
            else if (message.messageContent() instanceof MessageContent.CustomMessageContent) {
                // 自定义消息（文件等）

                MessageContent.CustomMessageContent customMessageContent = (MessageContent.CustomMessageContent) message.messageContent();
                // FORWARD_FILE with a "content" entry in the AIM local extension is a batch
                // forward, packed item by item according to msgContentType. fromCid is set from
                // every item, skipped ones included, so it ends as the cid of the last item.
                if ("FORWARD_FILE".equals(eventName)) {
                    HashMap<String, String> local = ((MessageDelegate) message).getMAIMMessage().localExtension;
                    boolean hasFileListSource = local != null && local.containsKey("content");
                    if (hasFileListSource) {
                        // 多条消息转发，逐条解析
                        String json = ((MessageDelegate) message).getMAIMMessage().localExtension.get("content");
                        JSONArray jsonArray = JSONArray.parseArray(json);
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject item = jsonArray.getJSONObject(i);
                            int msgContentType = item.getIntValue("msgContentType");
                            fromCid = item.getString("cid");
                            // 6003 items are packed as files, 2 as images, and 103, 202 or the AIM
                            // video type as videos. 6000 and audio items are skipped, and unknown
                            // types are only logged.
                            if (msgContentType == 6003) {
                                // 文件消息
                                fileInfo = PackFileTool.toFileInfo(item);
                                fileInfo.toCid = message.conversation().conversationId();
                                fileInfoList.add(fileInfo);
                            } else if (msgContentType == 2) {
                                // 图片消息
                                fileInfo = PackFileTool.toImageFileInfo(item);
                                fileInfo.toCid = message.conversation().conversationId();
                                fileInfoList.add(fileInfo);
                            } else if (msgContentType == 6000) {
                                // 不计入审计
                            } else if (msgContentType == 103 || msgContentType == 202 || msgContentType == AIMMsgContentType.CONTENT_TYPE_VIDEO.getValue()) {
                                // 视频
                                fileInfo = PackFileTool.toVideoFileInfo(item);
                                fileInfo.toCid = message.conversation().conversationId();
                                fileInfoList.add(fileInfo);
                            } else if (msgContentType == 3 || msgContentType == 252) {
                                // 音频不计入审计
                            } else if (msgContentType == 1205) {
                                // 回复消息，解析被引用的源消息
                                fromCid = item.getString("cid");
                                // A reply item is audited as the file it quotes, taken from
                                // replyMessageModel.sourceMessageModel. Its own fromCid is
                                // cleared, leaving the batch-level value.
                                JSONObject replyMessageModel = item.getJSONObject("replyMessageModel");
                                if (replyMessageModel != null) {
                                    String sourceMessageString = replyMessageModel.getString("sourceMessageModel");
                                    if (!TextUtils.isEmpty(sourceMessageString)) {
                                        SourceMessage sourceMessage = JSON.parseObject(sourceMessageString, SourceMessage.class);
                                        fileInfo = buildFileInfoFromReply(message, sourceMessage);
                                        if (fileInfo != null) {
                                            // 不传fromCid
                                            fileInfo.fromCid = null;
                                            fileInfoList.add(fileInfo);
                                        }
                                    }
                                }
                            } else {
                                // 其他类型不计入审计范围
                                IMLogger.logError(TAG, "msgContentType is unsupport:" + msgContentType + " item:" + JSON.toJSONString(item));
                            }
                        }
                    } else {
                        // 单条消息转发

                        if (message.messageContent().type() == 1205) {
                            // 单条回复消息
                            AIMMessage aimMessage = ((MessageDelegate) message).getMAIMMessage();
                            // A single reply stores its data in the AIM custom binary payload. The
                            // first attachment's extension.sourceMessageModel describes the quoted
                            // message, and the quoted conversation becomes fromCid before it is
                            // cleared from the record.
                            byte[] bizContent = aimMessage.getContent().customContent.binaryData;
                            String json = new String(bizContent);
                            JSONObject jsonObject = JSON.parseObject(json);
                            JSONArray attachments = jsonObject.getJSONArray("attachments");
                            JSONObject attachmentsItem = attachments.getJSONObject(0);
                            String extension = attachmentsItem.getJSONObject("extension").getString("sourceMessageModel");
                            if (!TextUtils.isEmpty(extension)) {
                                SourceMessage sourceMessage = JSON.parseObject(extension, SourceMessage.class);
                                fileInfo = buildFileInfoFromReply(message, sourceMessage);
                                if (fileInfo != null) {
                                    fromCid = new String(fileInfo.fromCid);
                                    // fromCid 取源消息的会话，FileInfo中不填充
                                    fileInfo.fromCid = null;
                                    fileInfoList.add(fileInfo);
                                }
                            }

                        } else {
                            // 普通文件转发
                            SpaceFileDo sfd = getSpaceFileDo(message);
                            // Plain forwarded file: the target dentry and file data come from the
                            // SpaceFileDo, the source dentry from from_dentryId_android, and
                            // fromCid from the forward_source JSON that fillForwardSource wrote.
                            if (sfd != null) {
                                fileInfo.fromDentryId = (String)message.extension().get("from_dentryId_android");
                                fileInfo.toDentryId = sfd.dentryId;
                                fileInfo.fileName = sfd.fileName;
                                fileInfo.mediaId = sfd.mediaId;
                                fileInfo.msgType = "file";
                                fileInfo.toCid = IMUtils.getMessageCid(message);
                                fromCid = JSON.parseObject((String)message.extension().get("forward_source")).getString("cid");
                                fileInfoList.add(fileInfo);
                            }
                        }
                    }
                }
                // 非转发事件：从消息扩展中取文件信息
                else {
                    // Events other than forwards read fileName, mediaId and dentryId from the
                    // custom extension. An empty mediaId abandons the audit without reporting.
                    Map<String, String> extension = customMessageContent.extension();
                    String mediaId = extension.get("mediaId");
                    fileInfo.fileName = extension.get("fileName");
                    fileInfo.mediaId = mediaId;
                    fileInfo.toDentryId = extension.get("dentryId");
                    fileInfo.toCid = messageCid;
                    fileInfo.msgType = "file";

                    if(TextUtils.isEmpty(mediaId)){
                        IMLogger.logVerbose(TAG, "mediaId is null");
                        return;
                    }

                    fileInfoList.add(fileInfo);
                }
            }

        } catch (Exception e) {
            IMLogger.logError(TAG, "packAuditFileInfo error:" + e.getMessage());
            return;
        }

        // Nothing is reported when no branch produced a record, for example for text content or a
        // batch holding only audio.
        if (fileInfoList.isEmpty()) {
            return;
        }

        // FORWARD_FILE uses the forward tip and all other events use the upload tip; both branches
        // call auditFileOperation the same way.
        String extComment = DinggovAppContext.getApplication().getString(R.string.audit_file_upload_tip);
        if("FORWARD_FILE".equals(eventName)){
            extComment = DinggovAppContext.getApplication().getString(R.string.audit_file_forward_tip);
            auditFileOperation(eventName, extComment, fileInfoList, fromCid);
        }else{
            auditFileOperation(eventName, extComment, fileInfoList, fromCid);
        }
    }

    /**
     * 从message对应的AIMMessage中获取cid
     */
    public static String getMessageCid(Message message) {
        // Reads cid straight from the underlying AIM message. A message that is not a
        // MessageDelegate throws ClassCastException.
        return ((MessageDelegate) message).getMAIMMessage().cid;
    }

    /**
     * The flavor resource gives the default (false if absent), and ConfigService's app_config
     * value overrides it when the service exists.
     */
    public static boolean isFileAuditEnabled() {
        boolean isEnable = FlavorConfigUtils.getBooleanConfig(R.string.file_operation_audit_enable, false);
        final ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if(configService != null){
            isEnable = configService.getBooleanConfigOrDefault("app_config", fileAuditEnableKey, isEnable);
        }
        else{
            return isEnable;
        }
        return isEnable;
    }

    /**
     * Same two-layer lookup as isFileAuditEnabled, using the cloud-file key.
     */
    public static boolean isCloudFileAuditEnabled() {
        boolean isEnable = FlavorConfigUtils.getBooleanConfig(R.string.file_operation_audit_cloud_file_enable, false);
        final ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if(configService != null){
            isEnable = configService.getBooleanConfigOrDefault("app_config", fileAuditCloudFileEnableKey, isEnable);
        }
        return isEnable;
    }

    /**
     * Rebuilds a Message from a quoted SourceMessage according to its source type, mostly through
     * MessageModel and the adapter's toMessages. Any exception outside the text fallback leaves
     * message null, which is returned as is.
     */
    public static Message convertSourceToMessage(SourceMessage sourceMessage){
        Message message = null;

        try {
            ArrayList<MessageModel> list = new ArrayList<>();

            // Source type 0 is handled first. It builds plain text when 0 equals
            // CONTENT_TYPE_TEXT's value and otherwise parses getText() as a MessageModel.
            if(sourceMessage.getSourceType() == 0){
                if (sourceMessage.getSourceType() == AIMMsgContentType.CONTENT_TYPE_TEXT.getValue()) {
                    message = IMEngine.getIMService(MessageBuilder.class).buildTextMessage(sourceMessage.getText());
                }
                else {
                    MessageModel messageModel = JSON.parseObject(sourceMessage.getText(), MessageModel.class);

                    list.add(messageModel);
                    List arrayList = com.alibaba.wukong.im.adapter.message.util.MessageUtils.toMessages(list);
                    message = (Message) arrayList.get(0);
                }

            }
            else{
                if (sourceMessage.getSourceType() == AIMMsgContentType.CONTENT_TYPE_CUSTOM.getValue()) {
                    // Custom content: the whole getSourceContent JSON is parsed back into a
                    // MessageModel.
                    JSONObject object = JSON.parseObject(sourceMessage.getSourceContent());
                    String custom = object.getJSONObject("content")
                            .getJSONObject("custom").getString("data");
                    custom = custom.replace("\\", "");
                    MessageModel messageModel = JSON.parseObject(object.toJSONString(), MessageModel.class);

                    list.add(messageModel);
                    List arrayList = com.alibaba.wukong.im.adapter.message.util.MessageUtils.toMessages(list);
                    message = (Message) arrayList.get(0);
                }
                else{
                    if (sourceMessage.getSourceType() == AIMMsgContentType.CONTENT_TYPE_TEXT.getValue()) {
                        try {
                            MessageModel messageModel = JSON.parseObject(sourceMessage.getSourceContent(), MessageModel.class);

                            // Text content uses the parsed model only when it holds text content
                            // or struct elements. Otherwise, or on a parse error, a plain text
                            // message is built from getText().
                            if(messageModel.content != null &&
                                    ((messageModel.content.text != null && messageModel.content.text.content != null) ||
                                            ((messageModel.content.structContent != null && messageModel.content.structContent.elements != null)))){
                                list.add(messageModel);
                                List arrayList = com.alibaba.wukong.im.adapter.message.util.MessageUtils.toMessages(list);
                                message = (Message) arrayList.get(0);
                            }
                            else{
                                message = IMEngine.getIMService(MessageBuilder.class).buildTextMessage(sourceMessage.getText());
                            }
                        }
                        catch (Exception e){
                            message = IMEngine.getIMService(MessageBuilder.class).buildTextMessage(sourceMessage.getText());
                        }
                    }
                    else {
                        // Other source types parse getSourceContent directly, and the first
                        // converted message is taken.
                        MessageModel messageModel = JSON.parseObject(sourceMessage.getSourceContent(), MessageModel.class);

                        list.add(messageModel);
                        List arrayList = com.alibaba.wukong.im.adapter.message.util.MessageUtils.toMessages(list);
                        message = (Message) arrayList.get(0);
                    }
                }
            }
        }catch (Exception e){
        }

        return message;
    }

    /**
     * 根据message里的信息组装SpaceFileDo
     */
    public static SpaceFileDo getSpaceFileDo(Message message){
        // Only CustomContentImpl content is accepted. The AIM custom binary data is decoded with
        // the platform default charset, and attachments[0].extension is mapped to SpaceFileDo.
        // Missing attachments or bad JSON are logged and give null.
        if(message == null || message.messageContent() == null ||
                !(message.messageContent() instanceof CustomContentImpl)){
            return null;
        }

        AIMMessage aimMessage = ((MessageDelegate) message).getMAIMMessage();
        try {
            byte[] bizContent = aimMessage.getContent().customContent.binaryData;
            JSONObject jsonObject = JSON.parseObject(new String(bizContent));
            String extension = jsonObject.getJSONArray("attachments").getJSONObject(0).getString("extension");
            SpaceFileDo sfd = JSON.parseObject(extension, SpaceFileDo.class);
            return sfd;

        } catch (Exception e) {
            IMLogger.logError(TAG, "getSpaceFileDoFromMessage error:" + e.getMessage());
            return null;
        }
    }

    /**
     * 根据回复消息的源消息组装FileInfo
     */
    private static FileInfo buildFileInfoFromReply(Message message, SourceMessage sourceMessage) {
        // Converts the quoted source with convertSourceToMessage, then branches on the quote
        // content type from BaseReplyMsgViewHolder. Each branch sets toCid from the replying
        // message and fromCid from the source. Unsupported types, or a null sourceMessage, return
        // null.
        FileInfo fileInfo = null;
        if (sourceMessage != null) {
            Message sourceMsg = convertSourceToMessage(sourceMessage);

            BaseReplyMsgViewHolder.QuoteContent msgContent = BaseReplyMsgViewHolder.getQuoteContent(sourceMsg);
            int sourceContentType = msgContent.type;

            if (sourceContentType == 6003) {
                // 文件
                SpaceFileDo spaceFileDo = (SpaceFileDo)DingtalkMessageUtils.parseSpaceFileDo(sourceMsg);
                fileInfo = new FileInfo();
                // The source dentry is looked up in the replying message's localExtras, using the
                // quoted file's dentryId as the key.
                fileInfo.fromDentryId = (String)message.localExtras().get(spaceFileDo.dentryId);
                fileInfo.fileName = spaceFileDo.fileName;
                fileInfo.mediaId = spaceFileDo.mediaId;
                fileInfo.toDentryId = spaceFileDo.dentryId;
                fileInfo.toCid = message.conversation().conversationId();
                fileInfo.fromCid = spaceFileDo.cid;
            } else if (sourceContentType == 2) {
                // 图片
                ImageCaculateUtils.MDImageInfo mdImageInfo = msgContent.imageInfo;
                // The image branch reads the message held by the quote's image info rather than
                // sourceMsg.
                AIMMsgImageContent imageContent = ((MessageDelegate) mdImageInfo.message).getMAIMMessage().content.imageContent;
                String thumbMediaId = (String) (((MessageDelegate) mdImageInfo.message).getMAIMMessage().extension.get(IMUtils.imageThumbnailUrl));
                fileInfo = new FileInfo();
                fileInfo.fileName = imageContent.fileName;
                fileInfo.mediaId = imageContent.mediaId;
                fileInfo.msgType = "image";
                fileInfo.thumbMediaId = thumbMediaId;
                fileInfo.toCid = IMUtils.getMessageCid(message);
                fileInfo.fromCid = mdImageInfo.message.conversation().conversationId();
            } else if (sourceContentType == 103
                    || sourceContentType == 202
                    || sourceContentType == AIMMsgContentType.CONTENT_TYPE_VIDEO.getValue()) {
                // 视频
                AIMMessage aimMessage = ((MessageDelegate) sourceMsg).getMAIMMessage();
                AIMMsgVideoContent videoContent = aimMessage.content.videoContent;
                fileInfo = new FileInfo();
                fileInfo.fileName = videoContent.fileName;
                fileInfo.mediaId = videoContent.mediaId;
                fileInfo.msgType = "video";
                fileInfo.thumbMediaId = videoContent.coverMediaId;
                // 如果为null则从url中解析
                if (TextUtils.isEmpty(fileInfo.fileName)){
                    // Same fallback as in packAndAuditFiles: the name from the video URL, cut at
                    // the first "?".
                    String name = FileUtil.getFileName(videoContent.url);
                    int queryIndex = name.indexOf("?");
                    fileInfo.fileName = queryIndex >= 0 ? name.substring(0, queryIndex) : name;
                }
                fileInfo.toCid = IMUtils.getMessageCid(message);
                fileInfo.fromCid = sourceMsg.conversation().conversationId();
            } else {
                // 其他情况不计入审计范围
                IMLogger.logVerbose(TAG, "reply msgContent is unsupport:" + sourceContentType + " item:" + sourceMessage);
            }
        }
        return fileInfo;
    }
}

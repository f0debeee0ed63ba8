/*
 * Sends security-audit tracking events when a chat video is previewed or downloaded. Each method
 * fills operator fields with localized type and log strings and a fixed objectType and action. It
 * builds an "extra" JSON string from whichever message identifiers are present and hands both to
 * UserTrackService under the event name "security_audit". Any exception while building or sending
 * an event is caught and logged, so callers never see a failure.
 */
package com.alibaba.taurus.im.utils;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.user.interfaze.service.UserTrackService;

import java.util.HashMap;

public class VideoTool {
    private static final String TAG = "VideoTool";

    /**
     * 视频预览时上报用户日志
     */
    public static void reportVideoPreview(String videoId, long mid, String cid, long senderUserId) {
        // The preview report is skipped silently when the platform has no UserTrackService
        // registered.
        UserTrackService userTrackService = BundlePlatform.getService(UserTrackService.class);
        if (null == userTrackService) {
            return;
        }
        try {
            HashMap<String, String> operatorArgs = new HashMap<>();
            operatorArgs.put("operatorType", DinggovAppContext.getApplication().getString(R.string.user_operator_type_video_preview)); // 操作类型
            operatorArgs.put("operatorObject", videoId); // 操作对象
            operatorArgs.put("objectType", "video");
            operatorArgs.put("action", "preview");
            operatorArgs.put("operatorLog", DinggovAppContext.getApplication().getString(R.string.user_operator_log_preview_video)); // 操作日志

            // Only meaningful identifiers go into extra. With mid 0, an empty cid and senderUserId
            // 0, the payload holds just mediaId. Numeric ids are stored as strings.
            JSONObject extra = new JSONObject();
            extra.put("mediaId", videoId);
            if (mid > 0) {
                extra.put("mid", String.valueOf(mid));
            }
            if (!TextUtils.isEmpty(cid)) {
                extra.put("cid", cid);
            }
            if (senderUserId > 0) {
                extra.put("senderUid", String.valueOf(senderUserId));
            }
            // The map is serialized through the shared Gson instance from the base context and
            // sent as a single string field.
            String msgJson = DingtalkBase.getInstance().getDDContext().getGson().toJson(extra);
            operatorArgs.put("extra", msgJson);
            // A null callback makes the report fire-and-forget, so the caller never learns whether
            // tracking succeeded.
            userTrackService.trackEventWithCallback("security_audit", operatorArgs, null);
        } catch (Exception e) {
            IMLogger.logException(TAG, "reportUserOperatorLogsToLogHub exception", e);
        }
    }

    /**
     * 视频下载时调用，上报用户日志
     */
    public static void reportVideoDownload(String videoId, long mid, String cid, long senderUserId, boolean operateSuccess) {
        // Unlike the preview report, this one does not check for a missing tracking service before
        // the try block.
        try {
            HashMap<String, String> operatorArgs = new HashMap<>();
            operatorArgs.put("operatorType", DinggovAppContext.getApplication().getString(R.string.user_operator_type_video_download)); // 操作类型
            operatorArgs.put("operatorObject", videoId); // 操作对象
            operatorArgs.put("objectType", "video");
            operatorArgs.put("action", "download");
            operatorArgs.put("operatorLog", DinggovAppContext.getApplication().getString(R.string.user_operator_log_download_video)); // 操作日志

            JSONObject extra = new JSONObject();
            extra.put("mediaId", videoId);
            if (mid > 0) {
                extra.put("mid", String.valueOf(mid));
            }
            if (!TextUtils.isEmpty(cid)) {
                extra.put("cid", cid);
            }
            if (senderUserId > 0) {
                extra.put("senderUid", String.valueOf(senderUserId));
            }
            // The download outcome is stored as a JSON boolean, while the ids above are strings.
            extra.put("operateSuccess", operateSuccess);
            String msgJson = DingtalkBase.getInstance().getDDContext().getGson().toJson(extra);
            operatorArgs.put("extra", msgJson);
            BundlePlatform.getService(UserTrackService.class).trackEventWithCallback("security_audit", operatorArgs, null);
        } catch (Exception e) {
            IMLogger.logException(TAG, "reportUserOperatorDownloadVideoToLogHub exception", e);
        }
    }
}

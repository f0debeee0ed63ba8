/*
 * Saves the images of chosen chat messages to the device. downloadMedia validates the ids, loads
 * the messages and keeps only image messages. checkRealmAndDownload may then refuse the save for a
 * realm conversation, and requestPermissionAndDownload makes sure storage permission is held
 * before handing the list and per-message params to a new ImageMsgDownloader. Every refusal or
 * error along the way is reported through the same callback, with an empty or upstream code.
 */
package com.alibaba.android.dingtalkim.imtools.media;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.permission.compat.PermissionCompat;
import com.alibaba.android.dingtalk.permission.compat.avoid.PermissionCallbackAdapter;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.Lists;
import com.alibaba.android.dingtalkim.base.model.MediaDownloadParam;
import com.alibaba.android.dingtalkim.base.model.MediaDownloadResult;
import com.alibaba.android.dingtalkim.imtools.CallbackWrapper;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaDownloadManager {

    private final static String TAG = "MediaDownloadManager";
    /**
     * Used as the Context for the permission check and as the host of the permission request.
     */
    private final Activity activity;

    public MediaDownloadManager(Activity activity) {
        this.activity = activity;
    }

    public void downloadMedia(String cid, List<MediaDownloadParam> params, final Callback<List<MediaDownloadResult>> callback) {
        // A missing conversation id or param list fails at once as an internal error, before any
        // lookup.
        if(TextUtils.isEmpty(cid) || Lists.isEmpty(params)){
            //少参数，内部错误
            CallbackUtils.onException(callback, "", "param error");
            return;
        }
        final List<Long> msgIds = new ArrayList<>();
        final Map<Long, MediaDownloadParam> paramMap = new HashMap<>();
        // Null params and ids of 0 or below are skipped; a repeated id is added to the list again,
        // and the map keeps the last param for it.
        for (MediaDownloadParam param : params) {
            if (param != null && param.mid > 0) {
                msgIds.add(param.mid);
                paramMap.put(param.mid, param);
            }
        }
        // If every param was skipped there is nothing to look up, so the call fails instead of
        // querying with an empty list.
        if(Lists.isEmpty(msgIds)){
            //msgid错误，内部错误
            CallbackUtils.onException(callback, "", "msgIds is null");
            return;
        }

        // The rest of the flow runs inside this callback, so every later outcome reaches the
        // caller asynchronously.
        IMEngine.getIMService(MessageService.class).getLocalMessages(cid, msgIds, new CallbackWrapper<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if(Lists.isEmpty(messages)){
                    IMTraceUtils.trace(TAG, "local messages is null");
                    CallbackUtils.onException(callback, "", "local messages is null");
                    return;
                }

                // Ends up as the conversation of the last image message in the list; it is only
                // used once at least one image message was found.
                Conversation conversation = null;

                List<Message> imageMessages = new ArrayList<>();
                for (Message message : messages) {
                    // Non-image messages are dropped silently; only when none remain does the call
                    // fail.
                    if (MessageUtils.isImageMessage(message)) {
                        imageMessages.add(message);
                        conversation = message.conversation();
                    }
                }
                if(Lists.isEmpty(imageMessages)){
                    IMTraceUtils.trace(TAG, "image messages is null");
                    CallbackUtils.onException(callback, "", "image messages is null");
                    return;
                }

                //检查是否是realm会话，是则需要判断是否允许保存图片到相册
                checkRealmAndDownload(conversation, imageMessages, paramMap, callback);
            }

            @Override
            public void onException(String code, String reason) {
                IMTraceUtils.trace(TAG, "getLocalMessages exception, code:", code, ", reason:", reason);
                CallbackUtils.onException(callback, code, reason);
            }
        });
    }

    private void checkRealmAndDownload(Conversation conversation, final List<Message> messages, final Map<Long, MediaDownloadParam> paramMap,
                                       final Callback<List<MediaDownloadResult>> callback) {
        RealmInterface.getInterfaceImpl().isRealmConversation(conversation, new CallbackWrapper<Boolean>() {
            @Override
            public void onSuccess(Boolean isRealmConversation) {
                //realm会话需要判断是否允许保存图片到相册
                if (ConvertVoUtil.isTrue(isRealmConversation)
                        && !RealmInterface.getInterfaceImpl().getSettingConfigBoolean("save_image_to_ablum", true)) {
                    //权限不足
                    IMTraceUtils.trace(TAG, "realm conversation forbid to download image");
                    // The toast is shown before the failure is reported, so the user sees why
                    // nothing was saved.
                    RealmInterface.getInterfaceImpl().showExclusiveControlToast("save_image_to_ablum");
                    CallbackUtils.onException(callback, "", "realm conversation forbid to download");
                    return;
                }

                requestPermissionAndDownload(messages, paramMap, callback);
            }

            @Override
            public void onException(String code, String reason) {
                // A failed realm check does not block the save; it is logged and the flow
                // continues as if the conversation were allowed.
                IMTraceUtils.trace(TAG, "check realm exception, code ", code, ", reason ", reason);
                requestPermissionAndDownload(messages, paramMap, callback);
            }
        });
    }

    private void requestPermissionAndDownload(final List<Message> messages,
            final Map<Long, MediaDownloadParam> paramMap, final Callback<List<MediaDownloadResult>> callback) {
        // Both read and write external storage must already be held to skip the request.
        boolean hasPermission = PermissionCompat.hasSelfPermissions((Context) activity, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        });

        IMTraceUtils.trace(TAG, "hasPermission:", hasPermission);

        if (!hasPermission) {
            String[] permissions = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            // On grant the download starts with the same messages, params and callback; a denial
            // or a never-ask answer fails the call with its own reason.
            PermissionCompat.requestPermissions(activity, 1120, permissions, new PermissionCallbackAdapter() {

                @Override
                public void grant() {
                    IMTraceUtils.trace(TAG, "permission grant");
                    new ImageMsgDownloader(messages, paramMap).download(callback);
                }

                @Override
                public void onDenied() {
                    // The adapter's default handling runs first, then the failure is reported.
                    super.onDenied();
                    IMTraceUtils.trace(TAG, "permission denied");
                    CallbackUtils.onException(callback, "", "permission denied");
                }

                @Override
                public void onNeverAsk() {
                    super.onNeverAsk();
                    IMTraceUtils.trace(TAG, "permission never ask");
                    CallbackUtils.onException(callback, "", "no permission");
                }
            });
        } else {
            // With permission already held, the download starts at once.
            new ImageMsgDownloader(messages, paramMap).download(callback);
        }
    }
}

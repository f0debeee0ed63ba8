/*
 * Bridges ding notifications to the IM layer through services looked up from BundlePlatform.
 * getNotificationSummary turns a notification into one summary string emitted by an RxJava
 * Observable: text, URL and attachment bodies first go through DingService.modifyDingContent via
 * fetchDingText and are parsed as JSON, while other body types map straight to fixed resource
 * strings. The other helpers open a chat or ding detail, resolving an Activity from the given
 * Context or the top tracked one, and bind a clickable source label whose tag tells the click
 * handler whether a group invite may be shown.
 */
package com.alibaba.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.NotificationConstants;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.kit.R;
import com.alibaba.notification.DingNotificationVO;
import com.alibaba.taurus.im.DingService;
import com.alibaba.taurus.im.base.IMUIService;
import com.alibaba.taurus.im.base.dingvo.AttachmentDing;
import com.alibaba.taurus.im.base.dingvo.URLDing;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.lang.ref.WeakReference;

public class IMUtils {

    private static final String TAG = "IMUtils";

    /**
     * Work starts on subscription; each branch that reaches a result emits one string and then
     * completes, and a failed fetch becomes the default parse text instead of an error.
     */
    public static Observable<String> getNotificationSummary(final Context context, final DingNotificationVO notification) {

        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String errMessage = context.getString(R.string.ding_parse_default);
                String type = notification.bodyType;
                // A switch on a null bodyType throws NullPointerException, which Observable.create
                // passes downstream as onError.
                switch (type) {
                    case "text":
                    case "URL":
                    case "attachment": {
                        // Only these three types need the body content from DingService; the
                        // returned string is parsed as JSON in the shape that matches the type.
                        fetchDingText(notification).subscribe(
                            s -> {
                                String summary = errMessage;
                                switch (type) {
                                    case "text": {
                                        JSONObject textObject = JSON.parseObject(s);
                                        summary = textObject.getString("text");
                                        break;
                                    }
                                    case "attachment": {
                                        AttachmentDing attachmentDing = JSON.parseObject(s, AttachmentDing.class);
                                        summary = attachmentDing.text;
                                        break;
                                    }
                                    case "URL": {
                                        URLDing urlDing = JSON.parseObject(s, URLDing.class);
                                        // With a business name the summary is that name and the
                                        // text joined by the ding_message_summary_format pattern;
                                        // without one it is the bare text, prefixed by the
                                        // group-announcement label when bizType is the group
                                        // announcement key.
                                        if (!TextUtils.isEmpty(urlDing.bizName)) {
                                            summary = String.format(DinggovAppContext.getApplication()
                                                                                    .getString(R.string.ding_message_summary_format),
                                                urlDing.bizName, urlDing.text);
                                        } else {
                                            summary = urlDing.text;
                                            if (urlDing.bizType.equals(NotificationConstants.GROUP_ANNOUNCEMENT_KEY)) {
                                                summary = DinggovAppContext.getApplication()
                                                                            .getString(R.string.taurus_im_group_announcement_summary)
                                                    + urlDing.text;
                                            }
                                        }
                                        break;
                                    }
                                }
                                emitter.onNext(summary);
                                emitter.onComplete();
                            },
                            e -> {
                                // A fetch error, or an exception thrown while parsing the fetched
                                // string in the success handler, lands here and still yields the
                                // default text, so the summary stream completes normally.
                                emitter.onNext(context.getString(R.string.ding_parse_default));
                                emitter.onComplete();
                            }
                                       );
                        break;
                    }
                    // These types need no content lookup and map straight to fixed resource
                    // strings; file and spaceFile share one.
                    case "voice": {
                        emitter.onNext(context.getString(R.string.ding_audio_summary));
                        emitter.onComplete();
                        break;
                    }
                    case "picture": {
                        emitter.onNext(context.getString(R.string.ding_image_summary));
                        emitter.onComplete();
                        break;
                    }
                    case "video": {
                        emitter.onNext(context.getString(R.string.ding_video_summary));
                        emitter.onComplete();
                        break;
                    }
                    case "file":
                    case "spaceFile": {
                        emitter.onNext(context.getString(R.string.ding_file_summary));
                        emitter.onComplete();
                        break;
                    }
                    default: {
                        emitter.onNext(errMessage);
                        emitter.onComplete();
                        break;
                    }
                }
            }
        });
    }

    private static Observable<String> fetchDingText(DingNotificationVO notification) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                DingService dingService = BundlePlatform.getService(DingService.class);
                if (dingService != null) {
                    // Hands the source id, text type and content to DingService.modifyDingContent;
                    // its result string becomes the single emitted value.
                    dingService.modifyDingContent(notification.source.sourceId, notification.textType, notification.content,
                        new BaseServiceCallBack() {
                            @Override
                            public void onFailure(BaseErrorMessage errorMessage) {
                                // tryOnError drops the error instead of routing it to the global
                                // RxJava error handler when the subscriber is already disposed.
                                emitter.tryOnError(new Throwable(errorMessage.errorMsg));
                            }

                            @Override
                            public void onSuccess(Object o) {
                                // The success value must be a String; anything else throws
                                // ClassCastException inside the callback.
                                String result = (String) o;
                                emitter.onNext(result);
                                emitter.onComplete();
                            }
                        });
                }
            }
        });
    }

    public static void openChat(Context context, String sessionId, String msgId) {
        IMUIService imService = BundlePlatform.getService(IMUIService.class);
        if (imService != null) {
            imService.openUrl(context, sessionId, msgId);
        }
    }

    /**
     * Six types count as supported; URL and attachment, though summarized by
     * getNotificationSummary, are not, and a null type gives false.
     */
    public static boolean isSupportedMessageType(String bodyType) {
        String supportedTypes[] = {
            "text",
            "voice",
            "file",
            "picture",
            "spaceFile",
            "video"
        };

        for (int i = 0; i < supportedTypes.length; i++) {
            if (supportedTypes[i].equals(bodyType)) {
                return true;
            }
        }

        return false;
    }

    public static void openDingDetail(String dingId, Context context) {
        DingService dingService = BundlePlatform.getService(DingService.class);
        if (dingService != null) {
            try {
                // A null id skips the call silently; any exception from resolving the Activity or
                // from DingService is caught and logged.
                if (dingId != null) {
                    Activity activity = null;
                    // An Activity context is used as is; otherwise the top Activity tracked by
                    // AppStateTracker is used, and its weak reference may already be cleared,
                    // passing null on.
                    if (context instanceof Activity) {
                        activity = (Activity) context;
                    } else {
                        AppStateTracker instance = AppStateTracker.getInstance();
                        WeakReference<Activity> topActivity = instance.getTopActivity();
                        if (topActivity != null) {
                            activity = topActivity.get();
                        } else {
                            GDLogUtil.error("TaurusIm", TAG, "toDingDetail failed: activity is url");
                            return;
                        }
                    }

                    dingService.openDingDetail(activity, dingId);
                }
            } catch (Exception e) {
                GDLogUtil.error("TaurusIm", TAG, "openDingComment failed: check url");
                e.printStackTrace();
            }
        }
    }

    /**
     * Resolves an Activity the same way openDingDetail does, returning null when AppStateTracker
     * holds no top Activity reference.
     */
    private static Activity getActivity(Context context) {
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            AppStateTracker instance = AppStateTracker.getInstance();
            WeakReference<Activity> topActivity = instance.getTopActivity();
            if (topActivity != null) {
                activity = topActivity.get();
            } else {
                GDLogUtil.error("TaurusIm", TAG, "toDingDetail failed: activity is url");
                return null;
            }
        }
        return activity;
    }

    // 点击跳转到转发聊天
    public static void bindSourceView(Context context, TextView textView, DingNotificationVO vo) {
        // A null context, source or view leaves the view untouched.
        if (context == null || vo.source == null || textView == null) {
            return;
        }
        // The source type is read once at bind time and decides both the label text and the tag
        // the click handler checks.
        int sourceType = getSourceType(vo.source.sourceId);
        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The source's ext field is parsed as JSON on every click; a msgId in it
                        // opens the chat at that message.
                        JSONObject ext = JSON.parseObject(vo.source.ext);
                        String msgId = "";
                        if (ext != null) {
                            msgId = ext.getString("msgId");
                        }

                        if (!TextUtils.isEmpty(msgId)) {
                            IMUtils.openChat(context, vo.source.sourceId, msgId);
                        } else if (view.getTag() != null) {
                            IMUIService imService = BundlePlatform.getService(IMUIService.class);
                            if (imService != null) {
                                imService.showGroupInvite((Activity) context, vo.source.sourceId, null);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        // Type 1 labels the source with the chat label and the sender's name, type 2 with the chat
        // label and the source's name; any other value, including -1, hides the view.
        if (sourceType == 1) {
            textView.setText(String.format(context.getString(R.string.ding_source_format),
                getChatLabel(context, context.getString(R.string.taurus_ding_source_chat)), vo.senderName));
            textView.setTag(sourceType);
        } else if (sourceType == 2) {
            textView.setText(String.format(context.getString(R.string.ding_source_format),
                context.getString(R.string.taurus_ding_source_chat), vo.source.sourceName));
            textView.setTag(sourceType);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the value DingService.getUnreadCount gives for the id, or -1 when the service is
     * missing or the id is empty.
     */
    public static int getSourceType(String sourceId) {
        DingService service = BundlePlatform.getService(DingService.class);
        if (service != null && !TextUtils.isEmpty(sourceId)) {
            return service.getUnreadCount(sourceId);
        }
        return -1;
    }

    // 获取绑定文案
    private static String getChatLabel(Context context, String type) {
        // Returns the same chat label whatever type is passed.
        return context.getString(R.string.taurus_ding_source_chat);
    }

    public static void showDingInView(Activity context, TextView conversationTitleView, String refSessionId) {
        IMUIService imService = BundlePlatform.getService(IMUIService.class);
        if (imService != null) {
            // The IM UI service binds the conversation title for the session into the view;
            // without that service the view is left as is.
            imService.bindConversationTitle(context, refSessionId, conversationTitleView);
        }
    }
}

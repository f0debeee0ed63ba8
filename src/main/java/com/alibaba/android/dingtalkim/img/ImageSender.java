/*
 * Sends picked photos as chat image messages. sendImages records a click statistic and calls
 * onSendRequested on the caller's thread. It then starts a background thread that calls
 * onSendBegin, sends each photo through ChatMessageSender with a half-second pause, and calls
 * onSendFinished. simpleSend chooses between sending only the local url and sending both url and
 * originUrl. The listener is optional, and SimpleOnPictureSendListener lets callers override only
 * the callbacks they need.
 */
package com.alibaba.android.dingtalkim.img;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.RimetLog;
import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.android.dingtalkim.imtools.ChatMessageSender;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.doraemon.utils.Preconditions;
import com.alibaba.laiwang.photokit.picker.PhotoPickResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ImageSender {
    private final Activity activity;
    private final ChatMessageSender sender;
    private final boolean simpleSend;

    /**
     * Optional and may be null. It is read both on the calling thread and on the send thread.
     */
    private OnPictureSendListener listener;

    /**
     * Preconditions.checkNotNull throws at construction if activity or sender is null.
     */
    public ImageSender(Activity activity, ChatMessageSender sender, boolean simpleSend) {
        this.activity = Preconditions.checkNotNull(activity);
        this.sender = Preconditions.checkNotNull(sender);
        this.simpleSend = simpleSend;
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public ImageSender setListener(OnPictureSendListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 发送图片消息
     *
     * @param origin 是否为原图发送
     * @param photos 图片list
     */
    public void sendImages(final boolean origin, final List<PhotoPickResult> photos) {
        // A null or empty list sends nothing, records no statistic and fires no callback.
        if (photos == null || photos.isEmpty()) {
            return;
        }

        {
            // For example, 3 photos sent as originals produce count "3" and origin "true".
            Map<String, String> params = new HashMap<>();
            params.put("count", Integer.toString(photos.size()));
            params.put("origin", origin ? "true" : "false");
            DoraemonTools.getStatistics().ctrlClicked("chat_photo_button_quicksend_click", params);
        }

        if (listener != null) {
            listener.onSendRequested(photos);
        }

        AndTools.createThread(ChatMsgActivity.class.getName()).start(new Runnable() {
            @Override
            public void run() {
                // If the activity is no longer alive when the thread runs, it exits without
                // calling onSendBegin or onSendFinished.
                if (!AndTools.isActivityAlive(activity)) {
                    return;
                }

                if (listener != null) {
                    listener.onSendBegin(photos);
                }

                // 发送图片消息
                new ArrayList<>(photos.size());
                // The loop ends early once sender.d() returns false. The remaining photos are not
                // sent, but onSendFinished still fires.
                for (int i = 0; i < photos.size() && sender != null && sender.d(); i++) {

                    PhotoPickResult result = photos.get(i);
                    if (result != null) {
                        reportSendStart();

                        if (simpleSend) {
                            // The flag is 1 when originals were requested or the photo is not
                            // compressed, otherwise 0. For example, origin=false and
                            // isCompressed=true gives 0.
                            sender.sendLocalImage(result.url, (origin || !result.isCompressed) ? 1 : 0);
                        } else {
                            // originUrl为空时使用url
                            if (TextUtils.isEmpty(result.originUrl)) {
                                // This writes into the caller's PhotoPickResult, so the change is
                                // visible after the send.
                                result.originUrl = result.url;
                            }

                            sender.sendImage(result.url, result.originUrl, (origin || !result.isCompressed) ? 1 : 0);
                        }

                        try {
                            // Pauses after each non-null photo, so n photos take at least about n
                            // × 0.5 s. An interrupt only cuts that pause short, and the loop
                            // carries on.
                            Thread.sleep(500);
                        } catch (InterruptedException ignored) {
                        }
                    }
                }

                if (listener != null) {
                    // Runs on the send thread, not the thread that called sendImages.
                    listener.onSendFinished(photos);
                }
            }
        });
    }


    /**
     * 上报图片发送开始
     */
    private void reportSendStart() {
        // Starts the duration statistics and writes a timestamped log line once per photo sent.
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        statistics.startOffLineDurationStatistics("sendImage");
        statistics.startDurationStatistics("DD", "sendImage", "totalTime");

        String msg1 = "sending(发送图片-图片成功) start :" + System.currentTimeMillis();
        RimetLog.f("sendImage", msg1);
    }

    /**
     * 发送图片监听
     */
    public interface OnPictureSendListener {
        void onSendRequested(List<PhotoPickResult> photos);

        void onSendBegin(List<PhotoPickResult> photos);

        void onSendFinished(List<PhotoPickResult> photos);
    }

    public static class SimpleOnPictureSendListener implements OnPictureSendListener {
        @Override
        public void onSendRequested(List<PhotoPickResult> photos) {

        }

        @Override
        public void onSendBegin(List<PhotoPickResult> photos) {

        }

        @Override
        public void onSendFinished(List<PhotoPickResult> photos) {

        }
    }
}

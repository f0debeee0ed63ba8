package com.alibaba.android.dingtalk.photoui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.laiwang.photokit.picker.PhotoPickResult;
import com.alibaba.laiwang.photokit.picker.VideoCompressWorker;
import com.alibaba.laiwang.photokit.picker.media.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends what the album page picked: the items go to the page's listener, which compresses or
 * converts the images and hands the results back through buildSendIntent. The caller's video
 * worker names no compression of its own, so a picked video goes as it is.
 */
public class VideoAndImageSender {

    /** Key of the picked results (a PhotoPickResult list), as the album's callers read it. */
    static final String EXTRA_RESULTS = "com.workapp.choose.pictire.from.album.results";

    public interface IVideoAndImageSenderView {
        void hideLoading();

        void showLoading();

        void onCompressFailed();

        void onOverSize();
    }

    public interface OnSendImageListener {
        void onSendImages(List<ImageItem> imageItems);

        void onSendResults(ArrayList<PhotoPickResult> results);
    }

    private OnSendImageListener listener;

    public VideoAndImageSender(Activity activity, VideoCompressWorker videoCompressWorker,
                               IVideoAndImageSenderView view, OnSendImageListener listener) {
        this.listener = listener;
    }

    /** Hands the picked items on; the listener checks their size and format itself. */
    public void send(List<ImageItem> imageItems, boolean convertFormat, boolean maxSizeLimit) {
        if (listener != null && imageItems != null && !imageItems.isEmpty()) {
            listener.onSendImages(imageItems);
        }
    }

    public void destroy() {
        listener = null;
    }

    /**
     * The album's result, as its callers read it: the picked results and their paths
     * ("choose_picture_ids"), with originals sent where the formats were only converted
     * ("send_origin_picture"). It is broadcast under the caller's action, where one was given, and
     * set as the page's result; the page closes.
     */
    public static Intent buildSendIntent(Activity activity, ArrayList<PhotoPickResult> photos, String action,
                                         boolean convertFormat, int activityIdentify) {
        Intent intent = new Intent();
        ArrayList<String> paths = new ArrayList<>();
        for (PhotoPickResult photo : photos) {
            paths.add(TextUtils.isEmpty(photo.url) ? photo.originUrl : photo.url);
        }
        intent.putExtra(EXTRA_RESULTS, photos);
        intent.putStringArrayListExtra("choose_picture_ids", paths);
        intent.putExtra("send_origin_picture", convertFormat);
        intent.putExtra("activity_identify", activityIdentify);
        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        }
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        return intent;
    }
}

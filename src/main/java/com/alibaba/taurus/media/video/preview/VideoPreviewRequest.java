/*
 * Collects preview options through the nested Builder and launches VideoPreviewActivity with them
 * as Intent extras, under the package-private keys declared here that the activity reads back.
 * Rather than sending the VideoHandler in the Intent, start registers it in VideoPreviewDataStore
 * under a generated key and sends only that key. The activity looks the handler up and unregisters
 * it when it is destroyed.
 */
package com.alibaba.taurus.media.video.preview;

import android.app.Activity;
import android.content.Intent;

import androidx.core.app.ActivityCompat;

import com.alibaba.taurus.media.video.VideoPreviewDataStore;
import com.alibaba.taurus.media.video.api.VideoHandler;

import java.util.ArrayList;
import java.util.List;

public class VideoPreviewRequest {
    /**
     * These extra names are shared with VideoPreviewActivity; renaming one here changes what the
     * activity reads.
     */
    static final String SOURCE_LIST_KEY = "sourceListKey";
    static final String DEFAULT_POSITION_KEY = "defaultPositionKey";
    static final String NEED_WATERMARK_KEY = "needWatermarkKey";
    static final String WATERMARK_MODULE_ID_KEY = "watermarkModuleIdKey";
    static final String ENABLE_SAVE_TO_PHONE_KEY = "enableSaveToPhoneKey";
    static final String TRANSITION_KEY = "transitionKey";
    static final String VIDEO_HANDLER_KEY = "videoHandlerKey";

    private Activity activity;
    private List<VideoPreviewSource> sources;
    private int defaultPosition;
    private boolean needWatermark;
    private String watermarkModuleId;
    private boolean enableSaveToPhone = false;
    private VideoHandler videoHandler;

    public void start(){
        Intent intent = new Intent(activity, VideoPreviewActivity.class);
        // The list is copied into an ArrayList so it goes in as a Serializable extra. Sources must
        // be set first, because a null list makes the ArrayList constructor throw.
        intent.putExtra(SOURCE_LIST_KEY, new ArrayList<>(sources));
        intent.putExtra(DEFAULT_POSITION_KEY, defaultPosition);
        intent.putExtra(NEED_WATERMARK_KEY, needWatermark);
        intent.putExtra(WATERMARK_MODULE_ID_KEY, watermarkModuleId);
        intent.putExtra(ENABLE_SAVE_TO_PHONE_KEY, enableSaveToPhone);

        if (videoHandler != null) {
            // The key is built from the current time in milliseconds.
            String handlerKey = "videoHandler#" + System.currentTimeMillis();
            // Clearing first leaves this request's handler as the only entry in the store.
            VideoPreviewDataStore.getInstance().clear();
            VideoPreviewDataStore.getInstance().register(handlerKey, videoHandler);
            intent.putExtra(VIDEO_HANDLER_KEY, handlerKey);
        }

        ActivityCompat.startActivity(activity,intent, null);
        // Suppresses the opening animation; the activity does the same when it finishes.
        activity.overridePendingTransition(0,0);
    }

    /**
     * Fields default to no sources, position 0, no watermark, saving disabled and no handler.
     * build copies them into a new request without checking them.
     */
    public static class Builder{
        private Activity activity;
        private List<VideoPreviewSource> sources;
        private int defaultPosition;
        private boolean needWatermark;
        private String watermarkModuleId;
        private boolean enableSaveToPhone = false;
        private VideoHandler videoHandler;

        public Builder(Activity activity){
            this.activity = activity;
        }

        public Builder setSources(List<VideoPreviewSource> sources){
            this.sources = sources;
            return this;
        }

        public Builder setDefaultPosition(int defaultPosition){
            this.defaultPosition = defaultPosition;
            return this;
        }

        public Builder setWatermark(boolean needWatermark, String watermarkModuleId){
            this.needWatermark = needWatermark;
            this.watermarkModuleId = watermarkModuleId;
            return this;
        }

        public Builder setEnableSaveToPhone(boolean enableSaveToPhone) {
            this.enableSaveToPhone = enableSaveToPhone;
            return this;
        }

        public Builder setVideoHandler(VideoHandler videoHandler) {
            this.videoHandler = videoHandler;
            return this;
        }

        public VideoPreviewRequest build(){
            VideoPreviewRequest videoPreviewRequest = new VideoPreviewRequest();
            videoPreviewRequest.activity = activity;
            videoPreviewRequest.sources = sources;
            videoPreviewRequest.defaultPosition = defaultPosition;
            videoPreviewRequest.needWatermark = needWatermark;
            videoPreviewRequest.watermarkModuleId = watermarkModuleId;
            videoPreviewRequest.enableSaveToPhone = enableSaveToPhone;
            videoPreviewRequest.videoHandler = videoHandler;
            return videoPreviewRequest;
        }
    }
}

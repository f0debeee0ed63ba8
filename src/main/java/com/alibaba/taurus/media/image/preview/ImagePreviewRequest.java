/*
 * Launch description for the image preview, assembled by the nested Builder and turned into an
 * Intent by start. start copies the source list, position, watermark settings and transition flag
 * into extras, under the package-private keys that ImagePreviewActivity reads back. A handler
 * cannot travel inside an Intent, so it is parked in ImagePreviewDataStore under a generated key,
 * and only the key is passed. The calling activity is used both to launch the preview and to build
 * the scene transition.
 */
package com.alibaba.taurus.media.image.preview;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.alibaba.taurus.media.image.ImagePreviewDataStore;
import com.alibaba.taurus.media.image.api.ImageHandler;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewRequest {

    private Activity activity;
    private List<ImagePreviewSource> sources;
    private int defaultPosition;
    private String transitionName;
    private View transitionView;
    /**
     * Extra keys shared with ImagePreviewActivity; both sides read and write through these
     * constants.
     */
    static final String SOURCE_LIST_KEY = "sourceListKey";
    static final String DEFAULT_POSITION_KEY = "defaultPositionKey";
    static final String NEED_WATERMARK_KEY = "needWatermarkKey";
    static final String WATERMARK_MODULE_ID_KEY = "watermarkModuleIdKey";
    static final String TRANSITION_KEY = "transitionKey";
    static final String IMAGE_HANDLER_KEY = "imageHandlerKey";

    private boolean needWatermark;
    private String watermarkModuleId;
    private ImageHandler imageHandler;

    public void start() {
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        // Copied into an ArrayList because the extra needs a Serializable list; sources must be
        // set, since the copy constructor rejects null.
        intent.putExtra(SOURCE_LIST_KEY, new ArrayList(sources));
        intent.putExtra(DEFAULT_POSITION_KEY, defaultPosition);
        intent.putExtra(NEED_WATERMARK_KEY, needWatermark);
        intent.putExtra(WATERMARK_MODULE_ID_KEY, watermarkModuleId);
        if (imageHandler != null) {
            // The millisecond timestamp keeps keys from launches at different times apart.
            String key = "imageHandler#" + System.currentTimeMillis();
            // Clearing before registering keeps handlers from earlier previews from piling up in
            // the store.
            ImagePreviewDataStore.getInstance().clear();
            ImagePreviewDataStore.getInstance().register(key, imageHandler);
            intent.putExtra(IMAGE_HANDLER_KEY, key);
        }
        // Without both a transition name and a view, the preview opens with no animation.
        // Otherwise a shared-element transition is used, and TRANSITION_KEY tells the activity to
        // enable it and to reverse it on finish.
        if (TextUtils.isEmpty(transitionName) || transitionView == null) {
            ActivityCompat.startActivity(activity, intent, null);
            activity.overridePendingTransition(0, 0);
        } else {
            intent.putExtra(TRANSITION_KEY, true);
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity, transitionView, transitionName);
            ActivityCompat.startActivity(activity, intent, options.toBundle());
        }
    }


    /**
     * Unset fields keep Java defaults: null, 0 and false. So the preview starts at page 0, with no
     * watermark and no transition, unless they are set.
     */
    public static class Builder {
        private Activity activity;
        private List<ImagePreviewSource> sources;
        private int defaultPosition;
        private String transitionName;
        private View transitionView;
        private boolean needWatermark;
        private String watermarkModuleId;
        private ImageHandler imageHandler;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setSources(List<ImagePreviewSource> sources) {
            this.sources = sources;
            return this;
        }

        public Builder setDefaultPosition(int defaultPosition) {
            this.defaultPosition = defaultPosition;
            return this;
        }

        public Builder setTransition(String transitionName, View transitionView) {
            this.transitionName = transitionName;
            this.transitionView = transitionView;
            return this;
        }

        public Builder setWatermark(boolean needWatermark, String watermarkModuleId) {
            this.needWatermark = needWatermark;
            this.watermarkModuleId = watermarkModuleId;
            return this;
        }

        public Builder setImageHandler(ImageHandler imageHandler) {
            this.imageHandler = imageHandler;
            return this;
        }

        /**
         * The source list is shared by reference until start copies it.
         */
        public ImagePreviewRequest build() {
            ImagePreviewRequest gesturePreviewRequest = new ImagePreviewRequest();
            gesturePreviewRequest.activity = this.activity;
            gesturePreviewRequest.sources = this.sources;
            gesturePreviewRequest.defaultPosition = this.defaultPosition;
            gesturePreviewRequest.transitionName = this.transitionName;
            gesturePreviewRequest.transitionView = this.transitionView;
            gesturePreviewRequest.needWatermark = this.needWatermark;
            gesturePreviewRequest.watermarkModuleId = this.watermarkModuleId;
            gesturePreviewRequest.imageHandler = this.imageHandler;
            return gesturePreviewRequest;
        }
    }
}

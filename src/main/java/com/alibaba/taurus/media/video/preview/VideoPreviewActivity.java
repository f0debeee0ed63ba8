/*
 * Shows a swipeable full-screen preview of one or more videos. It reads the source list, start
 * index, save option and watermark settings from the launching Intent and feeds them to a
 * VideoPreviewAdapter on a ViewPager. When a handler key is present, it looks up the VideoHandler
 * that VideoPreviewRequest.start registered in VideoPreviewDataStore and passes it to the adapter.
 * The same key is unregistered in onDestroy, so the store holds the handler only while this screen
 * lives.
 */
package com.alibaba.taurus.media.video.preview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.taurus.dingguard.api.DingguardBizService;
import com.alibaba.taurus.media.video.R;
import com.alibaba.taurus.media.video.VideoPreviewDataStore;
import com.alibaba.taurus.media.video.api.VideoHandler;

import java.util.ArrayList;

/**
 * 视频预览
 */
public class VideoPreviewActivity extends AppCompatActivity {

    private static final String TAG = "ImagePreviewActivity";

    private String handlerKey;
    private VideoHandler videoHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before super.onCreate and setContentView;
        // requesting it after the content is set throws.
        if(getIntent().getBooleanExtra(VideoPreviewRequest.TRANSITION_KEY, false)){
            getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_video_preview);

        ViewPager viewPager = findViewById(R.id.vp_video_preview);
        // The cast relies on VideoPreviewRequest.start putting an ArrayList of sources in as a
        // Serializable extra under this key.
        ArrayList<VideoPreviewSource> videoSources = (ArrayList<VideoPreviewSource>) getIntent().getSerializableExtra(VideoPreviewRequest.SOURCE_LIST_KEY);
        int defaultPosition = getIntent().getIntExtra(VideoPreviewRequest.DEFAULT_POSITION_KEY, 0);
        boolean enableSaveToPhone = getIntent().getBooleanExtra(VideoPreviewRequest.ENABLE_SAVE_TO_PHONE_KEY, false);
        VideoPreviewAdapter adapter = new VideoPreviewAdapter(getSupportFragmentManager(), videoSources, enableSaveToPhone);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(defaultPosition);
        // Keeps one page on each side of the current one alive, so neighbouring video fragments
        // stay created while swiping.
        viewPager.setOffscreenPageLimit(1);

        handlerKey = getIntent().getStringExtra(VideoPreviewRequest.VIDEO_HANDLER_KEY);
        // Without a key, or when the store no longer holds a handler for it, the fragments get no
        // handler.
        if (!TextUtils.isEmpty(handlerKey)) {
            videoHandler = VideoPreviewDataStore.getInstance().getHandler(handlerKey);
            if (videoHandler != null) {
                adapter.setVideoHandler(videoHandler);
            }
        }
        drawWatermark();
    }

    private void drawWatermark(){
        try{
            boolean needWatermark = getIntent().getBooleanExtra(VideoPreviewRequest.NEED_WATERMARK_KEY, false);
            if(needWatermark){
                final View watermarkContainer = findViewById(R.id.fl_watermark);
                watermarkContainer.setVisibility(View.VISIBLE);

                // Posted so the binding runs later on the UI thread, after the container has been
                // made visible.
                watermarkContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        DingguardBizService dingguardBizService = BundlePlatform.getService(DingguardBizService.class);
                        if(dingguardBizService != null){
                            dingguardBizService.bindView(VideoPreviewActivity.this, watermarkContainer, getIntent().getStringExtra(VideoPreviewRequest.WATERMARK_MODULE_ID_KEY));
                        }
                    }
                });
            }
        }catch (Throwable t){
            // Any failure in watermark setup is logged and swallowed, so the preview still opens.
            GDLogUtil.errorWithThrowable("Media", TAG, "drawWatermark:", t);
        }
    }

    @Override
    public void finish() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.finish();
        // Zero animations match the ones VideoPreviewRequest.start uses, so the screen opens and
        // closes without a transition.
        overridePendingTransition(0,0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        videoHandler = null;
        // Releases the handler that VideoPreviewRequest.start registered for this screen.
        VideoPreviewDataStore.getInstance().unregister(handlerKey);
    }
}

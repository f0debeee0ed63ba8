/*
 * Full-screen pager that shows the image list passed in the launching intent and reports page
 * changes to an optional handler. onCreate reads the sources, start position, handler key and
 * flags from extras written by ImagePreviewRequest. It looks the handler up in
 * ImagePreviewDataStore and hands both the sources and the handler to ImagePreviewAdapter. The
 * handler key is unregistered in onDestroy, so the handler is held only while this activity lives.
 * finish picks its exit animation from the same transition flag that onCreate used to enable
 * window transitions.
 */
package com.alibaba.taurus.media.image.preview;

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
import com.alibaba.taurus.media.image.ImagePreviewDataStore;
import com.alibaba.taurus.media.image.R;
import com.alibaba.taurus.media.image.api.ImageHandler;

import java.util.ArrayList;

/**
 * description: 图片预览
 */
public class ImagePreviewActivity extends AppCompatActivity {

    private static final String TAG = "ImagePreviewActivity";

    private ImageHandler imageHandler;

    private String imageHandlerKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // requestFeature has to run before super.onCreate and setContentView, because the window
        // rejects feature requests once content exists; that is why this check comes first.
        if (getIntent().getBooleanExtra(ImagePreviewRequest.TRANSITION_KEY, false)) {
            //允许使用转换
            getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_media_image_preview);
        ViewPager viewPager = findViewById(R.id.vp_image_preview);
        // The list is null if the extra is missing; the adapter then reports zero pages, and the
        // listener below checks for null before using it.
        final ArrayList<ImagePreviewSource> sources = (ArrayList<ImagePreviewSource>) getIntent().getSerializableExtra(ImagePreviewRequest.SOURCE_LIST_KEY);
        int defaultPosition = getIntent().getIntExtra(ImagePreviewRequest.DEFAULT_POSITION_KEY, 0);
        ImagePreviewAdapter adapter = new ImagePreviewAdapter(this, sources);
        imageHandlerKey = getIntent().getStringExtra(ImagePreviewRequest.IMAGE_HANDLER_KEY);
        if (!TextUtils.isEmpty(imageHandlerKey)) {
            imageHandler = ImagePreviewDataStore.getInstance().get(imageHandlerKey);
            if (imageHandler != null) {
                adapter.setImageHandler(imageHandler);
            }
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Only a valid index into sources is reported, and only when a handler was found.
                if (sources != null && i < sources.size() && imageHandler != null) {
                    imageHandler.onPreviewImageChanged(sources.get(i), i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(defaultPosition);
        viewPager.setOffscreenPageLimit(1);
        // On a freshly adapted pager, setCurrentItem(0) does not fire onPageSelected because the
        // pager is already at 0, so the first image is reported here by hand. A nonzero start
        // position fires the listener itself.
        if (defaultPosition == 0 && imageHandler != null && sources != null && sources.size() > 0) {
            imageHandler.onPreviewImageChanged(sources.get(0), 0);
        }
        drawWatermark();

    }

    /**
     * Shows the watermark overlay only when the request asked for it. Binding is posted to the
     * view's queue so it runs after onCreate returns, and any failure is logged instead of
     * breaking the preview.
     */
    private void drawWatermark() {
        try {
            if (getIntent().getBooleanExtra(ImagePreviewRequest.NEED_WATERMARK_KEY, false)) {
                final View view = findViewById(R.id.fl_watermark);
                view.setVisibility(View.VISIBLE);
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the service is not available, the overlay is left visible but
                        // unbound.
                        DingguardBizService service = BundlePlatform.getService(DingguardBizService.class);
                        if (service != null) {
                            service.bindView(ImagePreviewActivity.this,
                                    view, getIntent().getStringExtra(ImagePreviewRequest.WATERMARK_MODULE_ID_KEY));
                        }
                    }
                });
            }
        } catch (Throwable e) {
            GDLogUtil.errorWithThrowable("Media", TAG, "drawWatermark:", e);
        }
    }

    @Override
    public void finish() {
        //将全频模式下的虚拟导航直接进行clear动作.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getIntent().getBooleanExtra(ImagePreviewRequest.TRANSITION_KEY, false)) {
            // Removing the flag makes a repeated finish call take the plain branch instead of
            // starting the return transition again.
            getIntent().removeExtra(ImagePreviewRequest.TRANSITION_KEY);
            finishAfterTransition();
        } else {
            super.finish();
            // Zero animations close the preview instantly, matching the animation-free launch in
            // ImagePreviewRequest.
            overridePendingTransition(0, 0);
        }

    }

    @Override
    public void onBackPressed() {
        //将全频模式下的虚拟导航直接进行clear动作.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the caller's handler both here and in the store; imageHandlerKey is null when
        // no handler was passed.
        imageHandler = null;
        ImagePreviewDataStore.getInstance().unregister(imageHandlerKey);
    }

}

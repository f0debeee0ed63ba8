/*
 * Full-screen viewer for one image path passed as an intent extra. The path comes from the intent
 * on first creation and from saved state afterwards, and onSaveInstanceState writes it back under
 * the same key. A path that decodes as PNG or JPEG is shown in the subsampling view from a file
 * URI; anything else goes to the zoom view through setImageUrl. Tapping either view closes the
 * activity, and a long press offers a save-to-phone action sheet when CDocumentsInterfaceManager
 * allows it.
 */
package com.alibaba.taurus.media.image;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.dinggov.ui.actionsheet.item.BaseActionItem;
import com.alibaba.taurus.cdocuments.api.CDocumentsInterfaceManager;
import com.alibaba.taurus.media.image.preview.ZoomImageView;
import com.alibaba.taurus.media.image.subscaleview.ImageSource;
import com.alibaba.taurus.media.image.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.util.ArrayList;

public class GestureImageActivity extends AppCompatActivity {
    private static final String EXTRA_PATH = "PATH";
    public static final String[] PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private SubsamplingScaleImageView subsamplingImageView;
    private ZoomImageView zoomImageView;
    private String path = "";

    /**
     * Stores the path under EXTRA_PATH, the key onCreate reads on first launch.
     */
    public static void start(Context context, String path) {
        Intent intent = new Intent(context, GestureImageActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_image);
        // After recreation the saved state is read instead of the intent, so the path survives a
        // restore.
        if (savedInstanceState == null) {
            path = getIntent().getStringExtra(EXTRA_PATH);
        } else {
            path = savedInstanceState.getString(EXTRA_PATH);
        }
        subsamplingImageView = findViewById(R.id.iv_image);
        zoomImageView = findViewById(R.id.tiv_image);
        // isImage reads only the image header; GIFs, remote URLs and unreadable paths all fail the
        // PNG/JPEG check and go to the zoom view.
        if (!ImagePreviewUtil.isImage(path)) {
            subsamplingImageView.setVisibility(View.GONE);
            zoomImageView.setImageUrl(path);
        } else {
            zoomImageView.setVisibility(View.GONE);
            subsamplingImageView.setImage(ImageSource.uri(Uri.fromFile(new File(path))));
        }

        // One listener serves both views; returning false when saving is disabled leaves the long
        // press unconsumed.
        View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                if (!CDocumentsInterfaceManager.isSaveToPhoneEnabled()) {
                    return false;
                } else {
                    ArrayList<BaseActionItem> items = new ArrayList<>();
                    items.add(Utils.createSaveToPhoneItem(path));
                    Utils.showActionSheet(GestureImageActivity.this, items);
                    return true;
                }
            }
        };
        subsamplingImageView.setOnLongClickListener(onLongClickListener);
        zoomImageView.setOnLongClickListener(onLongClickListener);
        // A single tap on either view closes the viewer.
        subsamplingImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        zoomImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_PATH, path);
    }
}

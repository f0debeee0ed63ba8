package com.alibaba.taurus.web.core.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.laiwang.photokit.picker.PhotoPickResult;

import java.io.File;
import java.util.ArrayList;

/**
 * Records one video for the chooseVideo JS API: opens the camera app with the duration limit the
 * caller puts under MediaStore.EXTRA_DURATION_LIMIT, writing to a file in the app's cache. The
 * outcome goes back as a local broadcast that VideoChooseServiceImpl listens for: "finished" with
 * the file as a PhotoPickResult, "cancel", or "exception" when no camera app can record.
 */
public class CameraRecordResultActivity extends Activity {
    static final String ACTION_FINISHED = "com.alibaba.taurus.web.jsapi.choose.video.finished";
    static final String ACTION_CANCEL = "com.alibaba.taurus.web.jsapi.choose.video.cancel";
    static final String ACTION_EXCEPTION = "com.alibaba.taurus.web.jsapi.choose.video.exception";
    static final String EXTRA_RESULTS = "com.workapp.choose.pictire.from.album.results";
    private static final String AUTHORITY = "com.alibaba.taurus.share.fileprovider";
    private static final int REQUEST_RECORD = 1;
    private static final String STATE_FILE = "videoFile";

    private File videoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString(STATE_FILE);
            videoFile = path == null ? null : new File(path);
            return;
        }
        File dir = new File(getCacheDir(), "video");
        dir.mkdirs();
        videoFile = new File(dir, "record_" + System.currentTimeMillis() + ".mp4");
        Uri output = FileProvider.getUriForFile(this, AUTHORITY, videoFile);
        Intent record = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        record.putExtra(MediaStore.EXTRA_OUTPUT, output);
        record.putExtra(MediaStore.EXTRA_DURATION_LIMIT, getIntent().getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
        record.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(record, REQUEST_RECORD);
        } catch (ActivityNotFoundException | SecurityException e) {
            sendResult(new Intent(ACTION_EXCEPTION));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (videoFile != null) {
            outState.putString(STATE_FILE, videoFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_RECORD) {
            return;
        }
        if (resultCode != RESULT_OK) {
            sendResult(new Intent(ACTION_CANCEL));
        } else if (videoFile == null || !videoFile.exists() || videoFile.length() == 0) {
            sendResult(new Intent(ACTION_EXCEPTION));
        } else {
            PhotoPickResult result = new PhotoPickResult();
            result.url = videoFile.getAbsolutePath();
            result.originUrl = result.url;
            ArrayList<PhotoPickResult> results = new ArrayList<>(1);
            results.add(result);
            Intent finished = new Intent(ACTION_FINISHED);
            finished.putExtra(EXTRA_RESULTS, results);
            sendResult(finished);
        }
    }

    private void sendResult(Intent intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }
}

/*
 * Turns the URIs carried by a share intent into video models and hands them to the IM send flow.
 * handleShare stores the URIs in a field, and the rest of the work moves to an IO thread. There,
 * each URI is resolved to a readable file path, either in place or by copying it into a temp file,
 * depending on whether system share is available. Files that exist and are non-empty become
 * VideoModel objects filled with metadata and a cached cover path. After all URIs are processed,
 * any models built are posted back to the main thread and sent through an
 * ExternalVideoShareProcessor.
 */
package com.alibaba.taurus.share.impl.externale.present.factory;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.im.base.model.share.VideoModel;
import com.alibaba.taurus.share.R;
import com.alibaba.taurus.share.TaurusShareManager;
import com.alibaba.taurus.share.impl.externale.processor.ExternalVideoShareProcessor;
import com.alibaba.taurus.share.impl.utils.ExternalShareInfoHelper;
import com.alibaba.taurus.share.impl.utils.FileUtil;
import com.alibaba.taurus.share.impl.utils.SafeUtils;
import com.alibaba.taurus.share.impl.utils.ShareLogger;
import com.alibaba.taurus.share.impl.utils.ShareUtils;
import com.alibaba.taurus.share.impl.utils.UriToPathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoShareHandler implements ShareHandler {
    private static final String TAG = "VideoShareHandler";
    /**
     * Set by each handleShare call and read later on the IO thread, so it holds the URIs of the
     * most recent intent.
     */
    private List<Uri> uriList;

    @Override
    public void handleShare(Intent intent, Activity activity) {
        this.uriList = ShareUtils.extractUris(intent);
        // With no URIs, nothing is scheduled and only an error is logged.
        if (this.uriList.size() > 0) {
            this.shareVideos(activity);
        } else {
            ShareLogger.e("VideoShareHandler", "can't get sharedata from intent!");
        }

    }

    private void shareVideos(Activity activity) {
        List videoModels = new ArrayList();
        // Path resolution, copying and metadata extraction touch files and the media retriever, so
        // they run off the main thread; the list is filled there and is only read after the loop
        // ends.
        ThreadPool.executeOnIo(() -> {
            this.collectVideoModels(activity, videoModels);
        });
    }

    private void collectVideoModels(Activity activity, List videoModels) {
        Iterator<Uri> iterator;
        // Without system share, the file is used in place: a resolved path is required, and it
        // must lie outside this app's data directory, so files private to this app are not sent.
        if (!TaurusShareManager.Companion.getInstance(activity).isSystemShareAvailable()) {
            iterator = this.uriList.iterator();

            while(iterator.hasNext()) {
                Uri uri = (Uri)iterator.next();
                String path = UriToPathUtil.getRealFilePath(activity, uri);
                if (!TextUtils.isEmpty(path) && !SafeUtils.isInsideAppDataDir(path, activity)) {
                    VideoModel model = this.buildVideoModel(activity, uri, path);
                    if (model != null) {
                        videoModels.add(model);
                    }
                } else {
                    ShareLogger.e("VideoShareHandler", "can't get path from uri:" + (uri != null ? uri.toString() : ""));
                }
            }
        } else {
            iterator = this.uriList.iterator();

            while(iterator.hasNext()) {
                Uri uri = (Uri)iterator.next();
                String realPath = UriToPathUtil.getRealFilePath(activity, uri);
                // With system share, a URI whose resolved path lies inside this app's data
                // directory is rejected outright; every other URI, including one with no
                // resolvable path, is copied to a temp file, and that copy is what gets shared.
                String path = !TextUtils.isEmpty(realPath) && SafeUtils.isInsideAppDataDir(realPath, activity)
                        ? null : FileUtil.copyUriToTempFile(activity, uri);
                if (!TextUtils.isEmpty(path)) {
                    VideoModel model = this.buildVideoModel(activity, uri, path);
                    if (model != null) {
                        videoModels.add(model);
                    }
                } else {
                    ShareLogger.e("VideoShareHandler", "can't get path from uri:" + (uri != null ? uri.toString() : ""));
                }
            }
        }

        // An empty list means every URI failed, and then nothing is sent.
        if (!videoModels.isEmpty()) {
            // Posted to the main handler so that the processor is started on the main thread
            // rather than the IO thread.
            ThreadPool.getMainHandler().post(() -> {
                startVideoProcessor(videoModels, activity);
            });
        }

    }

    private static void startVideoProcessor(List videoModels, Activity activity) {
        ShareUtils.sendToIM(activity, new ExternalVideoShareProcessor(videoModels));
    }

    /**
     * Returns null for a missing or zero-length file, after logging and showing a toast with the
     * file name; otherwise the model takes its size and names from the file and its duration,
     * dimensions and bitrate from getVideoInfo.
     */
    private VideoModel buildVideoModel(Activity activity, Uri uri, String path) {
        File file = new File(path);
        if (file.exists() && file.length() != 0L) {
            long mediaId = UriToPathUtil.getMediaId(uri, path);
            VideoModel model = new VideoModel();
            model.path = path;
            model.title = file.getName();
            model.size = file.length();
            model.fileName = file.getName();
            ExternalShareInfoHelper.VideoInfo videoInfo = ExternalShareInfoHelper.getVideoInfo(path);
            model.duration = videoInfo.duration;
            model.width = videoInfo.width;
            model.height = videoInfo.height;
            model.bitrate = videoInfo.bitrate;
            model.fileType = ExternalShareInfoHelper.getFileExtension(file.getName());
            model.origId = String.valueOf(mediaId);
            // Only reads the cover cache, so picUrl is null unless a cover for this exact path and
            // media id was stored earlier.
            model.picUrl = ExternalShareInfoHelper.getCachedCoverPath(path, mediaId);
            ExternalShareInfoHelper.fillSourceAppName(model, activity);
            return model;
        } else {
            ShareLogger.d("VideoShareHandler", "分享失败，文件不存在！ fileinfo:" + path);
            ToastUtil.showToast(activity, String.format(activity.getString(R.string.share_file_empty_tips), file.getName()));
            return null;
        }
    }
}

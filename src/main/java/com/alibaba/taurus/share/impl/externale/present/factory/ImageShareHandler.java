/*
 * Shares images into chat. handleShare extracts the intent's URIs, then prepareAndSend resolves
 * them to paths on an IO thread, builds an ImageModel for each usable file, and posts an
 * ExternalImageShareProcessor send back to the main thread. Missing or empty files are skipped
 * with a toast, and nothing is sent when none remain.
 */
package com.alibaba.taurus.share.impl.externale.present.factory;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.im.base.model.share.ImageModel;
import com.alibaba.taurus.share.R;
import com.alibaba.taurus.share.impl.externale.processor.ExternalImageShareProcessor;
import com.alibaba.taurus.share.impl.utils.ExternalShareInfoHelper;
import com.alibaba.taurus.share.impl.utils.ShareLogger;
import com.alibaba.taurus.share.impl.utils.ShareUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageShareHandler implements ShareHandler {

    private final static String TAG = "ImageShareHandler";
    /**
     * Set by handleShare and read later by prepareAndSend on the IO thread.
     */
    private List<Uri> uris;

    @Override
    public void handleShare(Intent intent, Activity activity) {
        uris = ShareUtils.extractUris(intent);
        // With no URIs the share ends with a log entry only.
        if (uris.size() > 0) {
            shareAsync(activity);
        } else {
            ShareLogger.e(TAG, "can't get sharedata from intent!");
        }
    }

    private void shareAsync(Activity activity) {
        ThreadPool.executeOnIo(() -> prepareAndSend(activity));
    }

    private void prepareAndSend(Activity activity) {
        // For example, three URIs whose files are 10 KB, 0 bytes and 2 KB send two models and show
        // one toast.
        List<String> filePaths = ShareUtils.getFilePaths(activity, uris);
        List<ImageModel> modes = new ArrayList<>();
        for (String filePath : filePaths) {
            ImageModel picModel = buildImageModel(activity, filePath);
            if (picModel != null) {
                modes.add(picModel);
            }
        }
        if (modes.isEmpty()) {
            ShareLogger.d(TAG, "modes is empty");
            return;
        }
        // The IM hand-off is posted to the main handler because this method runs on the IO pool.
        ThreadPool.getMainHandler().post(() -> sendImageProcessor(modes, activity));
    }

    private static void sendImageProcessor(List modes, Activity activity) {
        ExternalImageShareProcessor extImageProcessor = new ExternalImageShareProcessor(modes);
        ShareUtils.sendToIM(activity, extImageProcessor);
    }

    private ImageModel buildImageModel(Activity activity, String filePath) {
        File file = new File(filePath);
        if (!file.exists() || file.length() == 0) {
            ShareLogger.d(TAG, "分享失败，文件不存在");
            String stringFormat = String.format(activity.getString(R.string.share_file_empty_tips),
                    file.getName());
            ToastUtil.show(activity, stringFormat);
            return null;
        }

        ImageModel picModel = new ImageModel();
        picModel.path = filePath;
        picModel.fileName = file.getName();
        picModel.fileType = 1;
        // picSize and orientation come from the file itself: its length and its EXIF rotation.
        picModel.picSize = file.length();
        picModel.picType = 1;
        picModel.orientation = ExternalShareInfoHelper.getExifRotation(filePath);
        ExternalShareInfoHelper.fillSourceAppName(picModel, activity);
        return picModel;
    }
}

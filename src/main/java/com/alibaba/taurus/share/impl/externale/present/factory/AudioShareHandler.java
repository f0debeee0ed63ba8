/*
 * Shares audio files into chat. It resolves the intent's URIs to local paths, wraps each existing
 * non-empty file as a FileModel, and passes the list to the IM send flow through an
 * ExternalFileShareProcessor. All of this runs on the calling thread. Missing or zero-length files
 * are dropped with a toast, and nothing is sent when no model remains.
 */
package com.alibaba.taurus.share.impl.externale.present.factory;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.im.base.model.share.FileModel;
import com.alibaba.taurus.share.R;
import com.alibaba.taurus.share.impl.externale.processor.ExternalFileShareProcessor;
import com.alibaba.taurus.share.impl.utils.ExternalShareInfoHelper;
import com.alibaba.taurus.share.impl.utils.ShareLogger;
import com.alibaba.taurus.share.impl.utils.ShareUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AudioShareHandler implements ShareHandler {

    private final static String TAG = "AudioShareHandler";

    @Override
    public void handleShare(Intent intent, Activity activity) {
        List<Uri> uris = ShareUtils.extractUris(intent);
        // An intent with no URIs is only logged and no toast is shown.
        if (!uris.isEmpty()) {
            shareFiles(activity, uris);
        } else {
            ShareLogger.d(TAG, "分享失败,无法获取到文件信息");
        }
    }

    private void shareFiles(Activity activity, List<Uri> uris) {
        // For example, two URIs whose second file has length 0 send a one-item list and show one
        // toast.
        List<String> filePaths = ShareUtils.getFilePaths(activity, uris);
        List<FileModel> modes = new ArrayList<>();
        for (String filePath : filePaths) {
            FileModel fileModel = buildFileModel(activity, filePath);
            if (fileModel != null) {
                modes.add(fileModel);
            }
        }
        if (!modes.isEmpty()) {
            ExternalFileShareProcessor shareProcessor = new ExternalFileShareProcessor(modes);
            ShareUtils.sendToIM(activity, shareProcessor);
        } else {
            ShareLogger.d(TAG, "modes is empty");
        }
    }

    private FileModel buildFileModel(Activity activity, String filePath) {
        File file = new File(filePath);
        // Checking the length as well as existence also rejects empty files. The toast names the
        // file through the share_file_empty_tips format string.
        if (!file.exists() || file.length() == 0) {
            ShareLogger.d(TAG, "分享失败，文件不存在！ fileinfo:" + filePath);
            String stringFormat = String.format(activity.getString(R.string.share_file_empty_tips),
                    file.getName());
            ToastUtil.show(activity, stringFormat);
            return null;
        }

        FileModel fileModel = new FileModel();
        fileModel.path = filePath;
        fileModel.fileName = file.getName();
        fileModel.size = file.length();
        ExternalShareInfoHelper.fillSourceAppName(fileModel, activity);
        return fileModel;
    }
}

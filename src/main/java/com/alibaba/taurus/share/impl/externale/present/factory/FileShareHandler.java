/*
 * Shares generic files, or a mix of images and files, into chat. handleShare extracts URIs, sorts
 * them into image and file lists and picks a share type. prepareAndSend then builds models on an
 * IO thread and posts the send back to the main thread. Mixed shares go through
 * ExternalMixFIleShareProcessor with separate image and file models, and every other case sends
 * all extracted URIs as file models through ExternalFileShareProcessor. State lives in instance
 * fields that are filled during a single handleShare call.
 */
package com.alibaba.taurus.share.impl.externale.present.factory;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.dingtalkbase.utils.IntentUtils;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.selrovel.photokit.utils.ImageUtils;
import com.alibaba.taurus.im.base.model.share.FileModel;
import com.alibaba.taurus.im.base.model.share.ImageModel;
import com.alibaba.taurus.share.R;
import com.alibaba.taurus.share.impl.externale.processor.ExternalFileShareProcessor;
import com.alibaba.taurus.share.impl.externale.processor.ExternalMixFIleShareProcessor;
import com.alibaba.taurus.share.impl.utils.ExternalShareInfoHelper;
import com.alibaba.taurus.share.impl.utils.ShareLogger;
import com.alibaba.taurus.share.impl.utils.ShareUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileShareHandler implements ShareHandler {

    private final static String TAG = "FileShareHandler";

    /**
     * Share type values. collectUris sets shareType to TYPE_MIXED, TYPE_FILE or TYPE_IMAGE_ONLY,
     * and TYPE_FILE is also the value left when no URI is collected.
     */
    public final static  int TYPE_SINGLE = 1;
    public final static  int TYPE_IMAGE = 2;
    public final static  int TYPE_IMAGE_ONLY = 3;
    public final static  int TYPE_FILE = 4;
    public final static  int TYPE_MIXED = 5;

    /**
     * URIs split up by collectUris; they are read only on the mixed path.
     */
    private ArrayList<Uri> imageUris = new ArrayList<>();
    private ArrayList<Uri> fileUris = new ArrayList<>();
    /**
     * All URIs from ShareUtils.extractUris; this list drives the size check and the non-mixed
     * path.
     */
    private List<Uri> uris;

    private int shareType = TYPE_FILE;

    @Override

    public void handleShare(Intent intent, Activity activity) {
        uris = ShareUtils.extractUris(intent);
        collectUris(intent);

        // The go/no-go check uses the extracted list, not the collected image and file lists.
        if (uris.size() > 0) {
            shareAsync(activity);
        } else {
            ShareLogger.e(TAG, "can't get sharedata from intent!");
        }
    }

    private void collectUris(Intent intent) {
        // 尝试从 ClipData 获取 URI 列表
        ClipData clipData = intent.getClipData();
        if (clipData != null) {
            // Every ClipData item is classified; an item without a URI is dropped inside addUri.
            int itemCount = clipData.getItemCount();
            for (int i = 0; i < itemCount; i++) {
                ClipData.Item item = clipData.getItemAt(i);
                Uri uri = item.getUri();
                addUri(uri);
            }
        } else {
            // 兼容 Intent.EXTRA_STREAM 单个 URI
            Uri singleUri = (Uri) IntentUtils.getParcelableExtra(intent, Intent.EXTRA_STREAM);
            // The stream extra is read only when there is no ClipData. A missing extra yields
            // null, which addUri ignores.
            addUri(singleUri);
        }

        List<Integer> shareTypes = new ArrayList<>();
        // For example, one URI classified as an image plus one that is not gives TYPE_MIXED, two
        // non-image URIs give TYPE_FILE, and two image URIs give TYPE_IMAGE_ONLY.
        if (!imageUris.isEmpty() && !fileUris.isEmpty()) {
            shareType = TYPE_MIXED;
            shareTypes.add(TYPE_IMAGE);
            shareTypes.add(TYPE_FILE);
        } else if (!fileUris.isEmpty()) {
            shareType = TYPE_FILE;
            shareTypes.add(TYPE_FILE);
        } else if (!imageUris.isEmpty()) {
            shareType = TYPE_IMAGE_ONLY;
            shareTypes.add(TYPE_IMAGE);
        }
    }

    private void shareAsync(Activity activity) {
        // Building models checks files on disk, so the work runs on the IO pool.
        ThreadPool.executeOnIo(() -> prepareAndSend(activity));
    }

    private void prepareAndSend(Activity activity) {
        // Image-only shares also take this branch, so their images are sent as file models built
        // from the full extracted list.
        if (shareType != TYPE_MIXED) {
            List<String> filePaths = ShareUtils.getFilePaths(activity, uris);
            List<FileModel> modes = new ArrayList<>();
            for (String filePath : filePaths) {
                FileModel fileModel = buildFileModel(activity, filePath);
                if (fileModel != null) {
                    modes.add(fileModel);
                }
            }
            if (modes.isEmpty()) {
                ShareLogger.d(TAG, "modes is empty");
                return;
            }
            // The send is posted to the main handler so the IM hand-off runs on the main thread.
            ThreadPool.getMainHandler().post(() -> sendFileProcessor(modes, activity));
        } else {
            List<ImageModel> imageModes = new ArrayList<>();
            List<FileModel> fileModes = new ArrayList<>();
            List<String> imageFilePaths = ShareUtils.getFilePaths(activity, imageUris);
            for (String filePath : imageFilePaths) {
                ImageModel imageModel1 = buildImageModel(activity, filePath);
                if (imageModel1 != null) {
                    imageModes.add(imageModel1);
                }
            }
            List<String> fileFilePaths = ShareUtils.getFilePaths(activity, fileUris);
            for (String filePath : fileFilePaths) {
                FileModel fileModel = buildFileModel(activity, filePath);
                if (fileModel != null) {
                    fileModes.add(fileModel);
                }
            }
            // The mixed send goes ahead when either list has a model. For example, two images and
            // one missing file send two image models and an empty file list.
            if (imageModes.isEmpty() && fileModes.isEmpty()) {
                return;
            }
            ThreadPool.getMainHandler().post(() -> sendMixedProcessor(imageModes, fileModes, activity));
        }
    }

    private static void sendFileProcessor(List modes, Activity activity) {
        ExternalFileShareProcessor shareProcessor = new ExternalFileShareProcessor(modes);
        ShareUtils.sendToIM(activity, shareProcessor);
    }

    private static void sendMixedProcessor(List imageModes, List fileModes, Activity activity) {
        ExternalMixFIleShareProcessor shareProcessor = new ExternalMixFIleShareProcessor(imageModes, fileModes);
        ShareUtils.sendToIM(activity, shareProcessor);
    }

    private void addUri(Uri uri) {
        if (uri == null) {
            return;
        }
        if (ImageUtils.isImage(uri.toString())) {
            imageUris.add(uri);
        } else {
            fileUris.add(uri);
        }
    }

    private FileModel buildFileModel(Activity activity, String filePath) {
        File file = new File(filePath);
        // Missing and zero-length files are skipped with a toast that names the file, and the
        // caller drops the null.
        if (!file.exists() || file.length() == 0) {
            ShareLogger.d(TAG, "分享失败，文件不存在或者size==0 fileinfo:" + filePath);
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

    private ImageModel buildImageModel(Activity activity, String filePath) {
        File file = new File(filePath);
        if (!file.exists() || file.length() == 0) {
            ShareLogger.d(TAG, "分享失败，文件不存在");
            String stringFormat = String.format(activity.getString(R.string.share_file_empty_tips),
                    file.getName());
            ToastUtil.show(activity, stringFormat);
            return null;
        }

        // Image models carry the orientation read from the file's EXIF data. The same empty-file
        // rule as in buildFileModel applies above.
        ImageModel picModel = new ImageModel();
        picModel.path = filePath;
        picModel.fileName = file.getName();
        picModel.fileType = 1;
        picModel.picType = 1;
        picModel.orientation = ExternalShareInfoHelper.getExifRotation(filePath);
        ExternalShareInfoHelper.fillSourceAppName(picModel, activity);
        return picModel;
    }
}

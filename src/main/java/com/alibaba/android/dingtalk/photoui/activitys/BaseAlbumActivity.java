/*
 * Base activity for album pickers that turns picked media into PhotoPickResult lists and hands
 * them to createSendIntent. onCreate reads the picker options from intent extras.
 * handleSelectedImages then passes the items to a lazily built VideoAndImageSender, first copying
 * zero-length type-0 files on a background thread when needFixFileLength is set. The sender calls
 * back into processPickedImages, which either converts HEIF images to JPEG through
 * ImageFormatConvertHelper or batch-compresses type-0 images through a CompressorPresenter before
 * building the send intent. Separately, startCompress and cancelCompress run per-file
 * pre-compression on one of two backends chosen by compressOptEnable, and a listener registered
 * between onStart and onStop pre-decodes the finished output. onDestroy cancels the presenter, the
 * converter and the sender, then flushes pending compressions.
 */
package com.alibaba.android.dingtalk.photoui.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.GaeaConfigKey;
import com.alibaba.android.dingtalk.config.base.constant.Module;
import com.alibaba.android.dingtalk.photoui.impl.R;
import com.alibaba.android.dingtalk.photoui.task.ImageFormatConvertHelper;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.FileTools;
import com.alibaba.android.dingtalkbase.utils.DDRomUtils;
import com.alibaba.android.dingtalkbase.utils.Lists;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.dingtalk.launcherbase.CompressorPresenter;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.selrovel.photokit.compress.CompressConfig;
import com.alibaba.selrovel.photokit.compress.CompressEvent;
import com.alibaba.selrovel.photokit.compress.CompressEventDispatcher;
import com.alibaba.selrovel.photokit.compress.CompressEventListener;
import com.alibaba.selrovel.photokit.compress.CompressEventType;
import com.alibaba.selrovel.photokit.compress.CompressedObject;
import com.alibaba.selrovel.photokit.compress.Compressor;
import com.alibaba.selrovel.photokit.compress.ImageCompressor;
import com.alibaba.selrovel.photokit.compress.OnCompressListener;
import com.alibaba.laiwang.photokit.convert.ConvertedObject;
import com.alibaba.laiwang.photokit.decoder.PreDecoder;
import com.alibaba.laiwang.photokit.picker.PhotoPickResult;
import com.alibaba.laiwang.photokit.picker.VideoCompressWorker;
import com.alibaba.laiwang.photokit.picker.media.ImageItem;
import com.alibaba.laiwang.photokit.utils.FileUtil;
import com.alibaba.laiwang.photokit.utils.MainLooperHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses implement shouldConvertFormat and feed selections through handleSelectedImages, using
 * startCompress, cancelCompress and isRapidClick as items are toggled or tapped.
 */
public abstract class BaseAlbumActivity extends DingtalkBaseActivity {
    private static final String TAG = "BaseAlbumActivity";
    /**
     * Window used by isRapidClick: a click arriving within 300 ms of the last accepted click
     * counts as rapid.
     */
    protected static final long MIN_CLICK_INTERVAL = 300; //两次点击时间间隔，单位毫秒

    /** EXTRAS: 是否需要预解码 */
    protected boolean preDecode;
    /** EXTRAS: 是否需要预压缩 */
    protected boolean preCompress;
    /** EXTRAS: 压缩质量 */
    protected int compressQuality = -1;
    /**
     * At most one conversion run is held: convertFormats cancels and replaces any previous helper,
     * and onDestroy cancels the current one.
     */
    private ImageFormatConvertHelper convertHelper;
    /** extras: base activity identify */
    protected int activityIdentify;

    //Intent
    protected String completedBackAction = "";
    //Max size limit
    protected boolean maxSizeLimit;
    //Allow check origin picture
    protected boolean allowCheckOrigin;

    /**
     * Batch compression for the current send; processPickedImages cancels the old presenter before
     * replacing it, and onDestroy cancels it and clears the field.
     */
    private CompressorPresenter compressorPresenter;

    /**
     * Created on the first non-empty handleSelectedImages call and reused afterwards, so its
     * callbacks keep routing into processPickedImages and createSendIntent.
     */
    private VideoAndImageSender sender;

    /**
     * Read from remote config once per instance, when the field initializer runs; it defaults to
     * false.
     */
    protected boolean loadAlbumOpt = GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.PICKER_LOAD_ALBUM_OPT, false);

    /**
     * Set only when the intent extra really is a VideoCompressWorker; otherwise it stays null and
     * is passed to the sender as null.
     */
    protected VideoCompressWorker videoCompressWorker;

    /**
     * Uptime in milliseconds of the last accepted click; it starts at 0, so the first click is
     * accepted.
     */
    private long lastClickTime;

    /**
     * Optional overrides for page tracking; when empty, getPageName and getPageSpmCnt fall back to
     * the base activity.
     */
    protected String customPageName, customPageSpm;

    /**
     * Lower-case extensions that mark a file for JPEG conversion; isConvertibleFormat lower-cases
     * the path's extension before comparing.
     */
    private static final String[] HEIF_EXTENSIONS = new String[]{"heic", "heif"};

    /**
     * 是否需要修复长度为0的文件
     * <pre>
     *     配置KEY：fix_mi10_file_length_android
     * </pre>
     */
    public static boolean needFixFileLength = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
            && (DDRomUtils.isMiuiRom() || DDRomUtils.isXiaomiRom()
            || GaeaConfigInterface.getInstance().getBoolean(
            Module.GENERAL.getValue(), "fix_file_length_android", false))
            && GaeaConfigInterface.getInstance().getBoolean(
            Module.GENERAL.getValue(), "fix_mi10_file_length_android", true);

    /**
     * Module and point names under which copyIncompatibleImages reports the success or failure
     * rate of each copy.
     */
    private static String RATE_MODULE = "photokit";
    private static String RATE_POINT = "compat_m10_file_length";
    /**
     * Per-path compressors for the optimized pre-compress path, created lazily; an entry is
     * removed on cancel or error, which lets startCompress launch that path again.
     */
    private Map<String, ImageCompressor> compressorMap;

    /** EXTERNAL: 是否优化压缩流程 */
    protected boolean compressOptEnable;

    /**
     * May be null when the extra is absent; it is passed to ImageCompressor and returned by the
     * compressor view.
     */
    protected CompressConfig compressConfig;

    /**
     * Returned to the compressor view as its config name.
     */
    protected String pickBizType;

    /**
     * When there is no intent, every option keeps its field default: for example compressQuality
     * stays -1, completedBackAction stays empty and allowCheckOrigin stays false. With an intent,
     * a missing string extra sets the field to null, and a missing allowCheckOrigin extra yields
     * true.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (null != intent) {
            preCompress = intent.getBooleanExtra("album_need_pre_compress", false);
            preDecode = intent.getBooleanExtra("album_need_pre_decode", false);
            completedBackAction = intent.getStringExtra("completed_back_to_target_action");
            activityIdentify= intent.getIntExtra("activity_identify", 0);
            // Passing the current value as the fallback keeps -1, which means "no explicit
            // quality", when the extra is missing.
            compressQuality = intent.getIntExtra("album_compress_quality", compressQuality);
            maxSizeLimit = intent.getBooleanExtra("intent_key_pick_image_max_size_limit_enable", false);
            allowCheckOrigin = intent.getBooleanExtra("allow_check_origin_origin_picture", true);
            customPageName = intent.getStringExtra("custom_page_name");
            customPageSpm = intent.getStringExtra("custom_page_spm");

            Serializable videoSerializable = intent.getSerializableExtra("video_compress_worker");
            if (videoSerializable instanceof VideoCompressWorker) {
                videoCompressWorker = (VideoCompressWorker) videoSerializable;
            }

            compressOptEnable = intent.getBooleanExtra("intent_key_compress_opt_enable", false);
            pickBizType = intent.getStringExtra("intent_key_pick_biz_type");
            compressConfig = intent.getParcelableExtra("intent_key_compress_config");
        }
    }

    /**
     * Registers for completed compress events here and unregisters in onStop, so the listener is
     * registered only while the activity is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        CompressEventDispatcher.getInstance().register(compressEventListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        CompressEventDispatcher.getInstance().unregister(compressEventListener);
    }

    /**
     * Cleanup runs before super.onDestroy. The presenter is cancelled and cleared, the converter
     * and sender are cancelled or destroyed, and then the shared Compressor is asked to compress
     * everything still pending.
     */
    @Override
    public void onDestroy() {
        if (compressorPresenter != null){
            compressorPresenter.cancel();
            compressorPresenter = null;
        }

        if (null != convertHelper) {
            convertHelper.cancel();
        }

        if (null != sender) {
            sender.destroy();
        }

        Compressor.getInstance().compressAllPending();

        super.onDestroy();
    }

    /**
     * Returning true sends type-0 images through HEIF-to-JPEG conversion instead of compression;
     * the flag is also passed to the sender and to the send-intent builder.
     */
    protected abstract boolean shouldConvertFormat();

    /**
     * Builds the result intent with the completion action and activity identity read in onCreate.
     */
    protected Intent createSendIntent(ArrayList<PhotoPickResult> photos) {
        return VideoAndImageSender.buildSendIntent(this, photos, completedBackAction, shouldConvertFormat(), activityIdentify);
    }

    /**
     * Returns without showing anything once the activity is no longer alive. The positive button
     * has an empty handler, so it only closes the dialog.
     */
    protected void showOverSizeDialog() {
        if (!AndTools.isActivityAlive(BaseAlbumActivity.this)) {
            return;
        }
        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(this);
        builder.setMessage(R.string.dt_album_pick_image_over_size_tip);
        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    /**
     * Entry point for a confirmed selection; a null or empty list is ignored before the sender is
     * even created.
     */
    protected void handleSelectedImages(final List<ImageItem> imageItems) {
        if (imageItems == null || imageItems.isEmpty()) {
            return;
        }

        // The view callbacks map the sender's states onto this activity's loading dialog, a
        // failure toast and the oversize dialog.
        if (null == sender) {
            sender = new VideoAndImageSender(this, videoCompressWorker, new VideoAndImageSender.IVideoAndImageSenderView() {
                @Override
                public void hideLoading() {
                    BaseAlbumActivity.this.dismissLoadingDialog();
                }

                @Override
                public void showLoading() {
                    BaseAlbumActivity.this.showLoadingDialog();
                }

                @Override
                public void onCompressFailed() {
                    BaseAlbumActivity.this.dismissLoadingDialog();
                    AndTools.showToast(R.string.dt_im_pic_compress_failed);
                }

                @Override
                public void onOverSize() {
                    BaseAlbumActivity.this.dismissLoadingDialog();
                    BaseAlbumActivity.this.showOverSizeDialog();
                }
            }, new VideoAndImageSender.OnSendImageListener() {
                @Override
                public void onSendImages(List<ImageItem> imageItems) {
                    // The listener drops empty results, so neither processing nor intent building
                    // runs for an empty send.
                    if (imageItems == null || imageItems.isEmpty()) {
                        return;
                    }
                    BaseAlbumActivity.this.processPickedImages(imageItems);
                }

                @Override
                public void onSendResults(ArrayList<PhotoPickResult> results) {
                    if (results == null || results.isEmpty()) {
                        return;
                    }
                    createSendIntent(results);
                }
            });
        }

        // The copy path is taken only when the fix is enabled and at least one non-null type-0
        // item reports a content size of 0. For example, with needFixFileLength set, one such item
        // in a list of three sends the whole list through copyIncompatibleImages.
        boolean hasIncompatibleImage;
        if (needFixFileLength){
            hasIncompatibleImage = false;
            for (ImageItem item : imageItems){
                if (item != null && item.getType() == 0 && item.getContentSize() == 0){
                    hasIncompatibleImage = true;
                    break;
                }
            }
        } else {
            hasIncompatibleImage = false;
        }

        if (hasIncompatibleImage) {
            copyIncompatibleImages(imageItems);
        } else {
            sender.send(imageItems, shouldConvertFormat(), maxSizeLimit);
        }

    }

    /**
     * Runs on a new thread and rewrites the content path of each zero-length type-0 item in place
     * to a cache copy. It then posts sender.send for the same list back to the main looper. Items
     * whose file does not exist, or whose copy fails, keep their original path and are still sent.
     */
    private void copyIncompatibleImages(final List<ImageItem> items) {
        AndTools.createThread(TAG).start(new Runnable() {
            @Override
            public void run() {
                final Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
                for (ImageItem item : items) {
                    if (item != null
                            && item.getType() == 0
                            && item.getContentSize() == 0) {
                        TraceUtils.trace("img", "Compat:", item.getContentPath());
                        File pictureFile = new File(item.getContentPath());
                        if (pictureFile.exists()){
                            String fileExtension = FileUtil.getFileExtension(pictureFile);
                            // The cache name is hashPath of the absolute path plus "_" plus the
                            // last-modified time, keeping the original extension. An unchanged
                            // file therefore maps to the same cache file, while a modified file
                            // gets a new one.
                            final File outFile = new File(
                                    FileUtil.getCacheDir(Doraemon.getContext()),
                                    hashPath(pictureFile.getAbsolutePath() + "_" + pictureFile.lastModified())
                                            + "."
                                            + fileExtension);
                            // An existing copy is reused without reading the source again.
                            if (!outFile.exists()) {
                                FileInputStream in = null;
                                try {
                                    // The source is read through a read-only ParcelFileDescriptor.
                                    // Any failure is traced, the partial copy removed, and then left
                                    // to the length check below.
                                    final ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(
                                            pictureFile, ParcelFileDescriptor.MODE_READ_ONLY);
                                    in = new ParcelFileDescriptor.AutoCloseInputStream(descriptor);
                                    FileTools.copyStream(in, outFile);
                                } catch (Throwable throwable) {
                                    TraceUtils.trace("img", "CompatError:", Log.getStackTraceString(throwable));
                                    outFile.delete();
                                } finally {
                                    if (in != null) {
                                        try {
                                            in.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                            // The copy counts as successful only if it exists and is non-empty;
                            // otherwise a failure is reported and the item keeps its original
                            // path.
                            if (outFile.exists()
                                    && outFile.length() > 0) {
                                // we copy file successfully
                                item.setContentPath(outFile.getAbsolutePath());
                                TraceUtils.trace("img", "CompatSuccess:", outFile.getAbsolutePath());
                                if (statistics != null) {
                                    statistics.commitRateSuccess(RATE_MODULE, RATE_POINT);
                                }
                            } else {
                                // we failed to copy the file out
                                if (statistics != null) {
                                    statistics.commitRateFail(RATE_MODULE, RATE_POINT, "", "");
                                }
                            }
                        }
                    }
                }

                // Posting to the main looper keeps sender.send and its UI callbacks off the worker
                // thread; the null check guards against a sender that is no longer there.
                MainLooperHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (sender != null) {
                            sender.send(items, shouldConvertFormat(), maxSizeLimit);
                        }
                    }
                });
            }
        });
    }

    /**
     * Splits the string at half its length and concatenates the decimal String.hashCode of each
     * half. For example, "ab" splits into "a" and "b", with hashes 97 and 98, giving "9798". A
     * negative hash keeps its minus sign inside the result.
     */
    private static String hashPath(final String path) {
        int mid = path.length() / 2;
        final String first = path.substring(0, mid);
        final String last = path.substring(mid);
        StringBuilder builder = new StringBuilder(20);
        builder.append(first.hashCode());
        builder.append(last.hashCode());
        return builder.toString();
    }

    /**
     * Every item starts with url and originUrl set to its content path and isCompressed false;
     * types other than 0 become 1. Only type-0 results are then converted or compressed, and the
     * url is replaced while originUrl stays the source path.
     */
    protected void processPickedImages(final List<ImageItem> imageItems) {
        ArrayList<PhotoPickResult> results = new ArrayList<PhotoPickResult>();
        for (ImageItem imageItem : imageItems) {
            PhotoPickResult photo = new PhotoPickResult();
            photo.type = imageItem.getType() == 0 ? 0 : 1;
            photo.url = imageItem.getContentPath();
            photo.originUrl = imageItem.getContentPath();
            photo.isCompressed = false;
            results.add(photo);
        }

        if (shouldConvertFormat()) {
            List<String> needConvertFiles = new ArrayList<String>();
            Map<String, PhotoPickResult> convertMap = new HashMap<String, PhotoPickResult>();
            // 检查是否需要转换格式
            boolean overLimitFileSize = false;
            // Stops at the first oversized image, because the whole send is abandoned in that case
            // anyway.
            for (PhotoPickResult pickResult : results) {
                if (pickResult != null && pickResult.type == 0) {
                    // 检查是否超出大小限制
                    if (maxSizeLimit && !TextUtils.isEmpty(pickResult.originUrl)
                            && new File(pickResult.originUrl).length() > 20 * 1024 * 1024) {
                        overLimitFileSize = true;
                        break;
                    }
                    if (isConvertibleFormat(pickResult.originUrl)) {
                        convertMap.put(pickResult.originUrl, pickResult);
                        needConvertFiles.add(pickResult.originUrl);
                    }
                }
            }

            // An oversized image cancels the send entirely; the user sees the dialog and no intent
            // is built.
            if (maxSizeLimit && overLimitFileSize) {
                showOverSizeDialog();
                return;
            }

            // Conversion runs only when at least one HEIF image was found; otherwise the unchanged
            // results are sent directly, without compression.
            if (!needConvertFiles.isEmpty()) {
                convertFormats(results, needConvertFiles, convertMap);
            } else {
                createSendIntent(results);
            }
        } else {
            // Each type-0 result is queued for compression and indexed by its source path. If two
            // results share a path, both paths are queued but the map keeps only the later result,
            // so only that one receives the compressed url.
            List<String> pathsNeedCompress = new ArrayList<String>();
            Map<String, PhotoPickResult> resultMap = new HashMap<String, PhotoPickResult>();
            for (PhotoPickResult result : results) {
                if (result.type == 0) {
                    resultMap.put(result.originUrl, result);
                    pathsNeedCompress.add(result.originUrl);
                }
            }

            if (pathsNeedCompress.size() > 0) {
                // Cancelling the previous batch prevents an earlier compression from completing
                // into a stale send.
                if (compressorPresenter != null){
                    compressorPresenter.cancel();
                }

                // On error the uncompressed results are still sent, while a cancel only hides the
                // loading dialog and sends nothing. The config getters expose the extras so the
                // chosen compressor backend can use them.
                CompressorViewImpl compressorView = new CompressorViewImpl() {
                    @Override
                    public void onStart() {
                        BaseAlbumActivity.this.showLoadingDialog();
                    }

                    @Override
                    public void onError() {
                        BaseAlbumActivity.this.dismissLoadingDialog();
                        TraceUtils.trace("img", "AlbumActivity", "compress error");
                        if (Doraemon.MODE_DEBUG == Doraemon.getRunningMode()) {
                            AndTools.showToast(R.string.dt_im_pic_compress_failed);
                        }
                        createSendIntent(results);
                    }

                    @Override
                    public void onCancel() {
                        BaseAlbumActivity.this.dismissLoadingDialog();
                    }

                    @Override
                    public boolean isCompressEnabled() {
                        return compressOptEnable;
                    }

                    @Override
                    public CompressConfig getCompressConfig() {
                        return compressConfig;
                    }

                    @Override
                    public String getConfigName() {
                        return pickBizType;
                    }

                    // Results are matched by source path, and unmatched results keep their
                    // original url. A null or empty list returns without building the send intent.
                    @Override
                    public void onComplete(List<CompressedObject> list) {
                        BaseAlbumActivity.this.dismissLoadingDialog();
                        if (Lists.isEmpty(list))
                            return;

                        for (CompressedObject compressObject : list) {
                            if (compressObject == null) {
                                continue;
                            }
                            PhotoPickResult pickResult = resultMap.get(compressObject.getSourcePath());
                            if (pickResult != null) {
                                pickResult.url = compressObject.getOutputPath();
                                pickResult.isCompressed = compressObject.isCompressed();
                            }
                        }
                        createSendIntent(results);
                    }
                };
                // -1 uses the default compression; otherwise quality is given as a percentage and
                // scaled to a fraction, for example 80 becomes 0.8f.
                if (compressQuality == -1) {
                    compressorPresenter = MainModuleInterface.getInterfaceImpl().compressAll(pathsNeedCompress, compressorView);
                } else {
                    compressorPresenter = MainModuleInterface.getInterfaceImpl().compressAll(pathsNeedCompress, compressQuality * 1.0f / 100, compressorView);
                }
            } else {
                createSendIntent(results);
            }
        }
    }

    /**
     * Does nothing if any input is null or empty, and replaces any conversion already running. On
     * completion, each result with a non-empty output path gets that path as its url, and the
     * results are sent whether or not every file converted. A cancel only hides the loading
     * dialog.
     */
    private void convertFormats(final ArrayList<PhotoPickResult> results,
                                final List<String> needConvertFiles,
                                final Map<String, PhotoPickResult> convertMap) {
        if (results == null || results.isEmpty()
                || needConvertFiles == null || needConvertFiles.isEmpty()
                || convertMap == null || convertMap.isEmpty()) {
            return;
        }

        if (null != convertHelper) {
            convertHelper.cancel();
            convertHelper = null;
        }

        convertHelper = new ImageFormatConvertHelper();
        convertHelper.setCallback(new ImageFormatConvertHelper.ImageFormatConvertCallback() {
            @Override
            public void onStart() {
                BaseAlbumActivity.this.showLoadingDialog();
            }

            @Override
            public void onComplete(List<ConvertedObject> convertedObjects, boolean allSuccess) {
                BaseAlbumActivity.this.dismissLoadingDialog();
                if (convertedObjects != null) {
                    for (ConvertedObject object : convertedObjects) {
                        if (object == null) {
                            continue;
                        }
                        PhotoPickResult result = convertMap.get(object.getSourcePath());
                        if (result != null && !TextUtils.isEmpty(object.getOutputPath())) {
                            result.url = object.getOutputPath();
                        }
                    }
                }
                createSendIntent(results);
            }

            @Override
            public void onCancel() {
                BaseAlbumActivity.this.dismissLoadingDialog();
            }
        });
        convertHelper.convert(needConvertFiles, Bitmap.CompressFormat.JPEG);
    }

    /**
     * Example: "IMG_1.HEIC" yields "heic" after lower-casing and returns true, while "a.jpg", an
     * empty path or a path with no extension returns false.
     */
    private boolean isConvertibleFormat(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        String extension = FileUtil.getExtension(path);
        if (TextUtils.isEmpty(extension)) {
            return false;
        }

        for (String f : HEIF_EXTENSIONS) {
            if (TextUtils.equals(f, extension.toLowerCase())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Handles only COMPLETED events. With preDecode, the output is pre-decoded with the event's
     * bitmap; on OutOfMemoryError it clears half of the image memory cache on the main thread and
     * retries once on a new thread. Without preDecode, the bitmap is recycled if it is still live.
     */
    private CompressEventListener compressEventListener = new CompressEventListener(CompressEventType.COMPLETED) {
        @Override
        public void exec(CompressEvent event) {
            if (event == null || event.getObject() == null) {
                return;
            }

            if (CompressEventType.COMPLETED.equals(event.getType())) {
                final String sourcePath = event.getObject().getSourcePath();
                final String outputPath = event.getObject().getOutputPath();
                final Bitmap bitmap = event.getObject().getBitmap();

                if (preDecode) {
                    try {
                        PreDecoder.decode(sourcePath, outputPath, bitmap);
                    } catch (OutOfMemoryError error) {
                        error.printStackTrace();
                        MainLooperHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
                                imageMagician.clearMemoryCache(0.5f);
                                AndTools.createThread(TAG).start(new Runnable() {
                                    @Override
                                    public void run() {
                                        PreDecoder.decode(sourcePath, outputPath, bitmap);
                                    }
                                });
                            }
                        });
                    }
                } else if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    };


    /**
     * Does nothing unless pre-compression was requested. Without the optimization flag, the shared
     * Compressor is used, with quality scaled as in processPickedImages. With the flag, one
     * ImageCompressor per path is built with compressConfig and launched.
     */
    protected void startCompress(String filePath) {
        if (preCompress) {
            if (!compressOptEnable){
                TraceUtils.trace("img", TAG, "cps:" + filePath);
                if (compressQuality == -1) {
                    Compressor.getInstance().compressPath(filePath);
                } else {
                    Compressor.getInstance().compressPathWithScale(filePath, compressQuality / 100.0f);
                }
            } else {
                TraceUtils.trace("img", TAG, "CompressOpt cps:" + filePath);
                if (compressorMap == null){
                    compressorMap = new HashMap<>();
                }

                // A path already in the map is skipped; because success does not remove the entry,
                // a path compressed once is not compressed again by this activity.
                if (compressorMap.containsKey(filePath)){
                    return;
                }

                ImageCompressor compressor = ImageCompressor.Builder.create(Doraemon.getContext())
                        .setListener(new OnCompressListener() {
                            @Override
                            public void onStart(String sourcePath) {
                                Log.d("ImageCompressor2", " onStart:" + sourcePath);
                            }

                            @Override
                            public void onSuccess(CompressedObject object) {
                                Log.d("ImageCompressor2", " onSuccess:" + object.getSourcePath());
                            }

                            @Override
                            public void onCancel(String sourcePath) {
                                // Removing the entry on cancel or error allows a later
                                // startCompress for the same path to launch a new compressor.
                                compressorMap.remove(sourcePath);
                                Log.d("ImageCompressor2", " onCancel:" + sourcePath);

                            }

                            @Override
                            public void onError(String sourcePath, Throwable error) {
                                Log.d("ImageCompressor2", " onError:" + sourcePath);
                                compressorMap.remove(sourcePath);
                            }

                            @Override
                            public void onProcessing(String sourcePath) {

                            }
                        }).setConfig(compressConfig)
                        .addPath(filePath).build();

                compressorMap.put(filePath, compressor);
                compressor.launch(Doraemon.getContext());
            }
        }
    }

    /**
     * Cancels on the same backend that startCompress would use for the current flags. In optimized
     * mode the map entry is removed later, by the compressor's onCancel callback.
     */
    protected void cancelCompress(String filePath) {
        if (preCompress) {
            if (!compressOptEnable) {
                TraceUtils.trace("img", TAG, "cancel cps: " + filePath);
                Compressor.getInstance().cancelCompress(filePath);
            } else {
                TraceUtils.trace("img", TAG, "cancel CompressOpt cps: " + filePath);
                if (compressorMap != null) {
                    ImageCompressor imageCompressor = compressorMap.get(filePath);
                    if (imageCompressor != null) {
                        imageCompressor.cancel();
                    }
                }

            }
        }
    }

    /**
     * Example: with the last accepted click at 1000 ms, a click at 1250 ms is rapid (250 ≤ 300)
     * and leaves lastClickTime unchanged, while a click at 1301 ms is accepted. A run of rapid
     * clicks therefore never extends the window.
     */
    protected boolean isRapidClick() {
        long ts = SystemClock.elapsedRealtime();
        // 判断是否为快速点击（一般为两次点击）
        if (ts - lastClickTime <= MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = ts;
        return false;
    }

    @Override
    public String getPageName() {
        if (TextUtils.isEmpty(customPageName)) {
            return super.getPageName();
        }
        return customPageName;
    }

    @Override
    public String getPageSpmCnt() {
        if (TextUtils.isEmpty(customPageSpm)) {
            return super.getPageSpmCnt();
        }
        return customPageSpm;
    }
}

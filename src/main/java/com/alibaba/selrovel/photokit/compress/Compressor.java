/*
 * Turns picked images, given as file paths or content URIs, into re-encoded and possibly
 * downscaled copies in an app cache directory. It works either asynchronously, through a bounded
 * queue drained by one worker thread, or synchronously through the public compress and decode
 * helpers. The async path sorts each source into a CompressType from its byte size, format and
 * decoded bounds, and builds a cache file name. It then completes at once from the in-memory cache
 * or an existing file, or queues a task that runCompressQueue later hands to doCompress, which
 * picks a CompressQuality and lets compressToFileWithFlag decode, encode JPEG or PNG, maybe
 * re-encode smaller, and write the file. The task queue, result cache, settings, network key and
 * one reused CompressQuality are static and shared by every instance, and LOCK guards the queue
 * and the compressing flag.
 */
package com.alibaba.selrovel.photokit.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.image.utils.MediaStoreUtils;
import com.alibaba.doraemon.impl.request.InputStreamAdapter;
import com.alibaba.doraemon.impl.request.UriInputStreamAdapter;
import com.alibaba.doraemon.impl.statistics.ut.DoraemonUT;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.utils.CallbackUtils;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.doraemon.utils.MemoryUtil;
import com.alibaba.laiwang.photokit.PhotoFeatureManager;
import com.alibaba.selrovel.photokit.bitmaps.BitmapsFactory;
import com.alibaba.laiwang.photokit.imageformat.ImageFormat;
import com.alibaba.laiwang.photokit.imageformat.ImageFormatChecker;
import com.alibaba.laiwang.photokit.impl.MessageSenderImpl;
import com.alibaba.laiwang.photokit.picker.PhotoPickResult;
import com.alibaba.selrovel.photokit.rules.ChatMsgImageCalculator;
import com.alibaba.laiwang.photokit.utils.AndTools;
import com.alibaba.laiwang.photokit.utils.FileUtil;
import com.alibaba.laiwang.photokit.utils.GaeaSwitchUtils;
import com.alibaba.selrovel.photokit.utils.ImageUtils;
import com.alibaba.laiwang.photokit.utils.MainLooperHandler;
import com.alibaba.laiwang.photokit.utils.PKLog;
import com.alibaba.laiwang.photokit.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 图片压缩器
 */
public class Compressor {
    private static final String DASH = "-";
    private static final String UNDERSCORE = "_";
    private static final String DOT = ".";

    /**
     * Guards taskQueue and the compressing flag together, so checking whether a worker runs and
     * starting one happen as one step.
     */
    private static final Object LOCK = new Object();
    /**
     * Maps a source path or URI string to its finished CompressedObject. It is written by the
     * worker and by the enqueue shortcuts, and read by the query methods.
     */
    protected static Map<String, CompressedObject> cache;

    /**
     * Written only by refreshNetworkKey. It feeds the Base64 part of every cache file name and
     * picks the branch in getQualitySetting, so the same source can map to different cache files
     * under different keys.
     */
    private static String networkKey;
    private static CompressSettings settings;
    /**
     * One instance reused and overwritten by every getQualitySetting call; its values hold only
     * until the next call.
     */
    private static CompressQuality quality;

    /**
     * Compress types
     */
    enum CompressType {
        /**
         * No re-encode: a file path is used as is, and a content URI is copied byte for byte into
         * its cache file.
         */
        COMPRESS_NONE,
        /**
         * Re-encode and bound the size by settings.getMaxWidth() or getMaxHeight(), depending on
         * the networkKey branch in getQualitySetting.
         */
        COMPRESS_QUALITY_PIXEL,
        /**
         * Re-encode at the original dimensions: getQualitySetting sets pixel to -1, and the
         * decoders resize only when pixel is above 0.
         */
        COMPRESS_QUALITY,
        /**
         * Re-encode and bound the size by settings.getTargetPixel(); chosen for images that
         * ImageUtils reports as extreme or HD.
         */
        COMPRESS_HD_QUALITY_PIXEL
    }

    class CompressQuality {     // 压缩质量参数结构
        /**
         * Encoder quality as a fraction; values in (0, 1] are floored after multiplying by 100, so
         * 0.5 gives 50.
         */
        public float ratio;     // 质量参数
        /**
         * Bound passed to the decoders as targetPixel; 0 or below means decode at full size.
         */
        public int pixel;       // 像素参数

        private CompressQuality() {}
    }

    /**
     * Holds the CompressType chosen at enqueue time, so the worker encodes without classifying the
     * source again.
     */
    class CompressTaskObject {
        public CompressedObject compressedObject;
        public CompressType compressType;

        private CompressTaskObject() {}
    }

    class KeyHolder {
        boolean enabled;
        String key;
        String secret;
        String salt;
        String iv;

        private KeyHolder() {}
    }

    /**
     * Pending tasks in FIFO order. It is created with room for 32 entries, and every access in
     * this class goes through LOCK.
     */
    private static LinkedBlockingQueue<CompressTaskObject> taskQueue;
    private static final String TAG = Compressor.class.getSimpleName();

    /**
     * True from the moment an enqueue decides to start a worker until runCompressQueue finishes
     * its loop; it stops a second worker from starting.
     */
    private static boolean compressing = false;

    /**
     * Set by stopAll and checked by the worker before each task. The next enqueue clears it, so
     * stopping only lasts until new work arrives.
     */
    private static boolean stopped = false;
    private static final int SDK_VERSION_27 = 27;

    private static final boolean DEBUG_FLAG = false;
    private boolean useSystemFormat;

    /**
     * Loads InstanceHolder on first call; the JVM's class initialisation makes creating the single
     * instance thread-safe.
     */
    public static Compressor getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Public, and every call replaces the static queue, settings and cache, dropping whatever
     * another instance had queued or cached.
     */
    public Compressor() {
        taskQueue = new LinkedBlockingQueue<>(32);
        settings = createSettings();
        // Insertion order lets stopAll evict the oldest entries first. The synchronized wrapper
        // still needs a manual lock on the map while iterating, which the methods below take.
        cache = Collections.synchronizedMap(new LinkedHashMap<String, CompressedObject>());
        // Read once here; it lets compressToFileWithFlag trust the decoded format over the file
        // extension on API 27.
        useSystemFormat = PhotoFeatureManager.getInstance().getConfig().isCheckImageFormatEnabled();
    }

    public CompressSettings getSettings() {
        return settings;
    }

    private CompressSettings createSettings() {
        return new CompressSettings();
    }

    /**
     * Body of the worker thread that enqueueFilePath and enqueueUri start under LOCK.
     */
    private Runnable queueRunnable = new Runnable() {
        @Override
        public void run() {
            runCompressQueue();
        }
    };

    /**
     * Holder-class singleton: the instance is built only when getInstance first touches this
     * class.
     */
    static class InstanceHolder {
        private static Compressor instance = new Compressor();

        private InstanceHolder() {}
    }

    public void compressPath(String path) {
        // A scale of -1.0 fails isValidScale, so getQualitySetting later falls back to the ratio
        // in the settings.
        compressPathWithScale(path, -1.0F);
    }

    public void compressPathWithScale(String path, float scale) {
        // Content URIs need stream-based size and format checks and a copy into the cache dir, so
        // they take a separate path from plain files.
        if (MediaStoreUtils.isContentUri(path)) {
            enqueueUri(Uri.parse(path), scale);
        } else {
            enqueueFilePath(path, scale);
        }
    }

    /**
     * Ends in one of three ways: a COMPLETED event from cache or disk, a FAIL event for an
     * unusable output name, or a queued task. An empty path skips all of it and only reaches the
     * worker-start check.
     */
    private void enqueueFilePath(String path, float scale) {
        if (!TextUtils.isEmpty(path)) {
            // 检查缓存
            if (cache.containsKey(path)) {
                // A cache entry whose output file has been deleted is only logged, and the method
                // goes on to rebuild it.
                CompressedObject cacheObject = cache.get(path);
                if (cacheObject != null && !TextUtils.isEmpty(cacheObject.getOutputPath())) {
                    if (new File(cacheObject.getOutputPath()).exists()) {
                        postEvent(path, cacheObject.getOutputPath(), CompressEventType.COMPLETED);
                        return;
                    } else {
                        PKLog.info(TAG, StringUtils.concat("Compress file no exist ", path));
                    }
                }
            }
            // 入队
            refreshNetworkKey();

            // The network key is refreshed just before, because both the quality branch and the
            // cache file name depend on it.
            CompressType compressType = detectCompressType(path);
            boolean needsCompress = compressType != CompressType.COMPRESS_NONE;

            // Sources that need no compression use their own path as output, so the existence
            // check below finds the source itself and completes at once.
            String compressedFilePath = needsCompress
                    ? buildCacheFilePath(path)
                    : path;

            // 文件名无效：直接进行事件推送
            if (TextUtils.isEmpty(compressedFilePath)) {
                // buildCacheFilePath returns null only for an empty name, so this FAIL covers that
                // case.
                postEvent(path, compressedFilePath, CompressEventType.FAIL);
                return;
            }
            // 文件已压缩：直接进行事件推送
            if (new File(compressedFilePath).exists()) {
                PKLog.info(TAG, "Compress file has exist:" + PKLog.maskPath(compressedFilePath));
                // An output already on disk from an earlier run is recorded in the cache without
                // re-encoding.
                CompressedObject compressedObject = new CompressedObject(path, compressedFilePath, scale);
                compressedObject.setCompressed(needsCompress);

                cache.put(path, compressedObject);
                postEvent(path, compressedFilePath, CompressEventType.COMPLETED);
                return;
            }
            // 加入待压缩队列
            synchronized (LOCK) {
                // Built under LOCK so that the duplicate check and the offer can't interleave with
                // the worker's poll.
                CompressTaskObject compressTask = new CompressTaskObject();
                compressTask.compressedObject = new CompressedObject(path, compressedFilePath, scale);
                compressTask.compressedObject.setCompressed(needsCompress);
                compressTask.compressType = compressType;

                // contains relies on CompressTaskObject equality, and this class does not override
                // equals.
                if (taskQueue.contains(compressTask)) {
                    PKLog.info(TAG, "The image is waiting compress:" + PKLog.maskPath(path));
                    return;
                } else {
                    // The return value of offer is not checked, so a task offered while 32 are
                    // already waiting is not queued.
                    taskQueue.offer(compressTask);
                    PKLog.info(TAG, "Add to queue:" + PKLog.maskPath(path));
                }
            }
        }

        // 队列入口
        stopped = false;
        // stopped is cleared first so a worker started now does not exit at once. A new thread
        // starts only when none is running and there is work.
        synchronized (LOCK) {
            if (!compressing && !taskQueue.isEmpty()) {
                compressing = true;
                AndTools.createThread(TAG, 1, Priority.HIGH)
                        .start(queueRunnable);
            }
        }
    }

    /**
     * Same flow as enqueueFilePath, but size, type and file name come from MediaStoreUtils, and a
     * null or empty URI only reaches the worker-start check.
     */
    private void enqueueUri(Uri uri, float scale) {
        if (uri == null || TextUtils.isEmpty(uri.toString())) {
        } else {
            // 检查缓存
            if (cache.containsKey(uri.toString())) {
                CompressedObject cacheObject = cache.get(uri.toString());
                if (cacheObject != null && !TextUtils.isEmpty(cacheObject.getOutputPath())) {
                    if (new File(cacheObject.getOutputPath()).exists()) {
                        postEvent(uri.toString(), cacheObject.getOutputPath(), CompressEventType.COMPLETED);
                        return;
                    } else {
                        PKLog.info(TAG, StringUtils.concat("Compress file no exist ", uri.toString()));
                    }
                }
            }
            // 入队
            refreshNetworkKey();

            CompressType compressType = detectUriCompressType(uri);
            boolean needsCompress = compressType != CompressType.COMPRESS_NONE;

            // Always a cache path, even for COMPRESS_NONE, because doCompress copies a content URI
            // into this file rather than using the URI itself.
            String compressedFilePath = buildUriCachePath(uri);

            // 文件名无效：直接进行事件推送
            if (TextUtils.isEmpty(compressedFilePath)) {
                postEvent(uri.toString(), compressedFilePath, CompressEventType.FAIL);
                return;
            }
            // 文件已压缩：直接进行事件推送
            if (new File(compressedFilePath).exists()) {
                PKLog.info(TAG, "Compress file has exist:" + PKLog.maskPath(compressedFilePath));
                CompressedObject compressedObject = new CompressedObject(uri.toString(), compressedFilePath, scale);
                compressedObject.setCompressed(needsCompress);

                cache.put(uri.toString(), compressedObject);
                postEvent(uri.toString(), compressedFilePath, CompressEventType.COMPLETED);
                return;
            }
            // 加入待压缩队列
            synchronized (LOCK) {
                CompressTaskObject compressTask = new CompressTaskObject();
                compressTask.compressedObject = new CompressedObject(uri.toString(), compressedFilePath, scale);
                compressTask.compressedObject.setCompressed(needsCompress);
                compressTask.compressType = compressType;

                if (taskQueue.contains(compressTask)) {
                    PKLog.infoFormat(TAG, "The image is waiting compress:" + PKLog.maskPath(uri.toString()), " localUrl:");
                    return;
                } else {
                    taskQueue.offer(compressTask);
                    PKLog.infoFormat(TAG, "Add to queue:" + PKLog.maskPath(uri.toString()), " localUrl:");
                }
            }
        }

        // 队列入口
        stopped = false;
        synchronized (LOCK) {
            if (!compressing && !taskQueue.isEmpty()) {
                compressing = true;
                AndTools.createThread(TAG, 1, Priority.HIGH).start(queueRunnable);
            }
        }
    }

    /**
     * Only removes tasks still waiting in the queue; a task the worker has already polled carries
     * on. Only the first task with a matching source is removed, after which a CANCEL event is
     * logged.
     */
    public boolean cancelCompress(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        // The cancel event carries only the source path; the output is null.
        CompressedObject compressedObject = new CompressedObject(path, null);

        synchronized (LOCK) {
            // Iterator removal is done under LOCK, because the worker polls the same queue.
            Iterator<CompressTaskObject> taskIterator = taskQueue.iterator();
            while (taskIterator.hasNext()) {
                CompressTaskObject task = taskIterator.next();
                if (task != null && task.compressedObject != null
                        && path.equals(task.compressedObject.getSourcePath())) {
                    taskIterator.remove();
                    postObjectEvent(compressedObject, CompressEventType.CANCEL);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 清空 cache
     */
    public void compressAllPending() {
        // Whether the whole cache is cleared or only trimmed depends on the remote switch.
        stopAll(GaeaSwitchUtils.isCompressorStopClearEnabled());

    }

    /**
     * With tryToStop true, every cached object is reset and the cache emptied. With false, the
     * cache is only trimmed to its 9 newest entries. The pending queue is cleared either way.
     */
    public void stopAll(boolean tryToStop) {
        // Set before the queue is cleared, so a worker between tasks sees it at its next loop
        // check.
        stopped = true;
        synchronized (LOCK) {
            taskQueue.clear();
        }

        // Iterating a synchronizedMap needs its own monitor; without it a concurrent put from the
        // worker could throw ConcurrentModificationException.
        synchronized (cache) {
            Iterator<Map.Entry<String, CompressedObject>> iterator = cache.entrySet().iterator();
            try {
                if (tryToStop) {
                    while (iterator.hasNext()) {
                        CompressedObject value = iterator.next().getValue();
                        if (value != null) {
                            value.reset();
                        }
                    }
                    cache.clear();
                } else {
                    // Evicts from the oldest insertion: with 12 entries, three are reset and
                    // removed, leaving 9.
                    if (cache.size() > 9) {
                        while (iterator.hasNext()) {
                            CompressedObject value = iterator.next().getValue();
                            if (value != null) {
                                value.reset();
                            }
                            iterator.remove();
                            if (cache.size() <= 9) {
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        PKLog.info(TAG, "tryToStop->success");
    }

    /**
     * Returns the live shared map, not a copy; callers iterating it must synchronize on it, as the
     * methods here do.
     */
    public Map<String, CompressedObject> getCompressedMap() {
        return cache;
    }

    /**
     * Returns the output paths of cached entries whose source is in selectedPaths. The order
     * follows cache insertion, not selectedPaths, and entries with an empty output are skipped.
     */
    public ArrayList<String> filterCompressedPaths(List<String> selectedPaths) {
        ArrayList<String> compressedPaths = new ArrayList<>();
        if (cache.isEmpty()) {
            return compressedPaths;
        }

        // The isEmpty check above is a lock-free shortcut; the real walk holds the map's monitor.
        synchronized (cache) {
            Set<Map.Entry<String, CompressedObject>> cacheSet = cache.entrySet();
            Iterator<Map.Entry<String, CompressedObject>> iterator = cacheSet.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, CompressedObject> pairs = iterator.next();
                CompressedObject compressedObject = pairs.getValue();
                if (compressedObject == null) {
                    continue;
                }

                String compressPath = compressedObject.getOutputPath();
                String sourcePath = compressedObject.getSourcePath();

                if (!TextUtils.isEmpty(compressPath) && selectedPaths.contains(sourcePath)) {
                    compressedPaths.add(compressPath);
                }
            }
        }

        return compressedPaths;
    }

    /**
     * Builds one PhotoPickResult per cached entry, giving the output url, the original source url
     * and whether it was re-encoded.
     */
    public ArrayList<PhotoPickResult> getPickResults(List<String> selectedPaths) {
        ArrayList<PhotoPickResult> pickResults = new ArrayList<>();
        if (cache.isEmpty()) {
            return pickResults;
        }

        synchronized (cache) {
            Set<Map.Entry<String, CompressedObject>> cacheSet = cache.entrySet();
            Iterator<Map.Entry<String, CompressedObject>> iterator = cacheSet.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, CompressedObject> entry = iterator.next();
                // A null selectedPaths means no filter: every cached entry is returned.
                if (selectedPaths != null && !selectedPaths.contains(entry.getValue().getSourcePath())) {
                    continue;
                }
                PhotoPickResult pickResult = new PhotoPickResult();
                pickResult.url = entry.getValue().getOutputPath();
                pickResult.originUrl = entry.getValue().getSourcePath();
                pickResult.isCompressed = entry.getValue().isCompressed();
                pickResults.add(pickResult);
            }
        }

        return pickResults;
    }

    /**
     * Runs on the main looper. It logs the transition with masked paths and wraps a fresh
     * CompressedObject holding only the two paths in a CompressEvent of the given type.
     */
    private void postEvent(final String sourcePath, final String outputPath, final CompressEventType eventType) {
        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                PKLog.info(TAG, "Post event type:" + eventType + " " + PKLog.maskPath(sourcePath) + "->" + PKLog.maskPath(outputPath));
                CompressedObject compressedObject = new CompressedObject(sourcePath, outputPath);
                CompressEvent event = new CompressEvent(compressedObject, eventType);
            }
        });
    }

    /**
     * Unlike postEvent, this runs on the calling thread and uses the given object, so it keeps the
     * object's other fields.
     */
    private void postObjectEvent(CompressedObject compressedObject, CompressEventType eventType) {
        PKLog.info(TAG, "Post event type:" + eventType + " " + PKLog.maskPath(compressedObject.getSourcePath()) + "->" + PKLog.maskPath(compressedObject.getOutputPath()));
        CompressEvent event = new CompressEvent(compressedObject, eventType);
    }

    /**
     * Drains the queue one task at a time on the worker thread. Each task moves through START,
     * then COMPLETED or FAIL, and successes are put into the cache under their source path.
     */
    protected void runCompressQueue() {
        synchronized (LOCK) {
            compressing = true;
        }
        // isEmpty is read outside LOCK, so the poll below may still return null; that case breaks
        // the loop.
        while (!stopped && !taskQueue.isEmpty()) {
            CompressTaskObject compressTask;
            CompressedObject compressedObject;
            CompressType compressType;

            synchronized (LOCK) {
                // Only the poll is under LOCK; the slow encode below runs unlocked so that enqueue
                // and cancel stay responsive.
                compressTask = taskQueue.poll();
                if (compressTask == null) {
                    break;
                }
                compressedObject = compressTask.compressedObject;
                compressType = compressTask.compressType;
            }

            File compressedFile = null;

            // START carries a null output path because none exists yet.
            postEvent(compressedObject.getSourcePath(), null, CompressEventType.START);

            // OutOfMemoryError and any other Throwable are only logged; compressedFile stays null,
            // which turns into a FAIL event.
            try {
                compressedFile = doCompress(compressedObject, compressType);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                PKLog.error(TAG, "doCompress: OutOfMemoryError: url: " + compressedObject.getSourcePath() + ", " + e.getMessage());
            } catch (Throwable e) {
                e.printStackTrace();
                PKLog.error(TAG, "doCompress: url: " + compressedObject.getSourcePath() + ", " + e.getMessage());
            }

            // The object is cached after doCompress, so its output path reflects any fallback to
            // the app cache dir taken while writing.
            if (compressedFile != null) {
                cache.put(compressedObject.getSourcePath(), compressedObject);
                postObjectEvent(compressedObject, CompressEventType.COMPLETED);
            } else {
                postEvent(compressedObject.getSourcePath(), null, CompressEventType.FAIL);
            }
        }
        // Cleared under LOCK so the next enqueue can start a new worker.
        synchronized (LOCK) {
            compressing = false;
        }
    }

    /**
     * A null type is treated like COMPRESS_NONE. Every other type checks memory first, then
     * encodes with the quality that getQualitySetting gives for the object's ratio and the type.
     */
    private File doCompress(CompressedObject compressedObject, CompressType compressType) {
        if (compressedObject == null || TextUtils.isEmpty(compressedObject.getSourcePath())) {
            return null;
        }

        String sourceUrl = compressedObject.getSourcePath();
        File compressedFile = null;

        // No re-encode: a plain file is returned as is, and a content URI is copied byte for byte
        // to the output path. An IOException during the copy leaves null.
        if (compressType == null || compressType == CompressType.COMPRESS_NONE) {
            if (MediaStoreUtils.isContentUri(sourceUrl)) {
                Uri uri = Uri.parse(sourceUrl);
                try {
                    compressedFile = MediaStoreUtils.copyUriFile(uri, new File(compressedObject.getOutputPath()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                compressedFile = new File(sourceUrl);
            }
            return compressedFile;
        }

        checkMemory();
        // compressToFile passes usePixelMode false, so the 16:9 crop in the decoders is never
        // applied on this path.
        return compressToFile(compressedObject, getQualitySetting(compressedObject.getCompressRatio(), compressType));
    }

    /**
     * Forces resizing with the settings bounds, whatever the source's size or format.
     */
    protected File compress(CompressedObject compressedObject) {
        return doCompress(compressedObject, CompressType.COMPRESS_QUALITY_PIXEL);
    }

    /**
     * The choice in order: empty path, small or GIF file, or undecodable bounds give
     * COMPRESS_NONE; extreme or HD dimensions give COMPRESS_HD_QUALITY_PIXEL; a byte size above
     * getMaxArea gives COMPRESS_QUALITY_PIXEL; anything else COMPRESS_QUALITY.
     */
    private CompressType detectCompressType(String path) {
        if (TextUtils.isEmpty(path)) {
            return CompressType.COMPRESS_NONE;
        }
        File file = new File(path);
        long fileSize = FileUtil.getFileSize(file);
        // 文件不存在或 gif 格式直接上传
        if (GaeaSwitchUtils.isImageFormatCheckEnabled()) {
            ImageFormat format = ImageFormatChecker.getImageFormat(path);
            // && binds tighter than ||. A GIF is never compressed, and a small file skips
            // compression unless it is HEIF. So a small HEIF still gets re-encoded, and its cache
            // name gets a .jpeg suffix.
            if (fileSize <= settings.getLimitSize() && format != ImageFormat.HEIF || format == ImageFormat.GIF) {
                return CompressType.COMPRESS_NONE;
            }
        } else {
            String extension = FileUtil.getExtension(path);
            // With the switch off, only the lowercase extension "gif" is recognised, and small
            // HEIF files are left alone.
            if (fileSize <= settings.getLimitSize() || "gif".equals(extension)) {
                return CompressType.COMPRESS_NONE;
            }
        }
        // Bounds-only decode: reads the dimensions without allocating pixels. A failed read leaves
        // the -1 sentinels checked below.
        BitmapsFactory.Options options = new BitmapsFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            BitmapsFactory.decodeFilePath(path, options);
        } catch (IOException e) {
            e.printStackTrace();
            PKLog.info(TAG, "Get img info err:" + e.getMessage());
        }

        if (options.outWidth == -1 || options.outHeight == -1) {
            // 图片格式不支持，直接上传
            return CompressType.COMPRESS_NONE;
        }
        ChatMsgImageCalculator.Size size = new ChatMsgImageCalculator.Size(options.outWidth, options.outHeight);
        // Dimension rules take precedence over size: an extreme or HD shape always gets the
        // targetPixel bound, however large the file.
        if (ImageUtils.isExtremeSize(size) || ImageUtils.isHdSize(size)) {
            /* 极大极宽图片：高清压缩
               符合超清条件：高清压缩
             */
            return CompressType.COMPRESS_HD_QUALITY_PIXEL;
        } else if (fileSize > settings.getMaxArea()) {
            // The comparison uses the file's byte size against getMaxArea, not its pixel count.
            return CompressType.COMPRESS_QUALITY_PIXEL;
        }

        return CompressType.COMPRESS_QUALITY;
    }

    private CompressType detectUriCompressType(Uri uri) {
        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            return CompressType.COMPRESS_NONE;
        }
        // MediaStoreUtils supplies both the size and the type here, so this variant has no HEIF
        // exception and no format-check switch.
        long fileSize = MediaStoreUtils.getFileSize(uri);
        String extension = MediaStoreUtils.getImageType(uri);
        // 文件不存在或 gif 格式直接上传
        if (fileSize <= settings.getLimitSize() || "gif".equals(extension)) {
            return CompressType.COMPRESS_NONE;
        }

        BitmapsFactory.Options options = new BitmapsFactory.Options();
        options.inJustDecodeBounds = true;
        InputStreamAdapter requestAdapter = null;
        try {
            // The adapter is closed in finally even when the decode throws, so the stream is
            // released on every path.
            requestAdapter = new UriInputStreamAdapter(uri);
            BitmapsFactory.decodeStream(requestAdapter.open(), options);
        } catch (IOException e) {
            e.printStackTrace();
            PKLog.info(TAG, "Get img info err:" + e.getMessage());
        } finally {
            if (requestAdapter != null) {
                requestAdapter.close();
            }
        }

        if (options.outWidth == -1 || options.outHeight == -1) {
            // 图片格式不支持，直接上传
            return CompressType.COMPRESS_NONE;
        }
        ChatMsgImageCalculator.Size size = new ChatMsgImageCalculator.Size(options.outWidth, options.outHeight);
        if (ImageUtils.isExtremeSize(size) || ImageUtils.isHdSize(size)) {
            /* 极大极宽图片：高清压缩
               符合超清条件：高清压缩
             */
            return CompressType.COMPRESS_HD_QUALITY_PIXEL;
        } else if (fileSize > settings.getMaxArea()) {
            return CompressType.COMPRESS_QUALITY_PIXEL;
        }

        return CompressType.COMPRESS_QUALITY;
    }

    /**
     * Used only by compressForSize type 3. Images within a 2:1 aspect ratio either way need
     * compression once they pass the size and GIF checks; narrower ones only when
     * ImageUtils.isHdFile agrees.
     */
    private boolean needsCompress(String path) {
        boolean needsCompress = false;
        File file = new File(path);
        String extension = FileUtil.getExtension(path);
        long fileSize = FileUtil.getFileSize(file);
        if (fileSize <= 0) {
            needsCompress = false;
        } else if ("gif".equals(extension)
                || fileSize <= settings.getLimitSize()) {
            needsCompress = false;
        } else {
            BitmapsFactory.Options options = new BitmapsFactory.Options();
            options.inJustDecodeBounds = true;
            try {
                BitmapsFactory.decodeFilePath(path, options);
            } catch (IOException e) {
                e.printStackTrace();
                PKLog.info(TAG, "Get img info err:" + e.getMessage());
            }
            if (options.outWidth == -1 || options.outHeight == -1) {
                needsCompress = false;
            } else {
                PKLog.infoFormat(TAG, path + " size %d %d:", Integer.valueOf(options.outWidth), Integer.valueOf(options.outHeight));

                // Example: 1000x2500 fails correctLandscape (2500 > 2000), so it is compressed
                // only if isHdFile returns true; 1000x1800 passes both checks.
                boolean correctLandscape = options.outHeight <= options.outWidth * 2;
                boolean correctPortrait = options.outWidth <= options.outHeight * 2;
                needsCompress = correctLandscape && correctPortrait;
                if (!needsCompress) {
                    ChatMsgImageCalculator.Size size = new ChatMsgImageCalculator.Size(options.outWidth, options.outHeight);
                    if (ImageUtils.isHdFile(fileSize, size)) {
                        needsCompress = true;
                    }
                }
            }
        }
        return needsCompress;
    }

    /**
     * Wrapper used by doCompress, with the square/pixel mode off.
     */
    private File compressToFile(CompressedObject compressedObject, CompressQuality params) {
        return compressToFileWithFlag(compressedObject, params, false);
    }

    /**
     * Decodes to the bound in params.pixel, encodes JPEG or PNG at params.ratio, shrinks again if
     * needed, and writes to the object's output path. Returns null when decoding fails, on any
     * Throwable, or when the write reports false. usePixelMode is handed to the decoders as their
     * needSquare flag.
     */
    private File compressToFileWithFlag(CompressedObject compressedObject, CompressQuality params, boolean usePixelMode) {
        if (compressedObject == null
                || TextUtils.isEmpty(compressedObject.getSourcePath())
                || params == null) {
            return null;
        }
        Bitmap bitmap;
        String fileName;
        String sourcePath = compressedObject.getSourcePath();
        // The file name decides PNG versus JPEG below; for URIs it comes from MediaStore, since
        // the URI string has no usable extension.
        if (MediaStoreUtils.isContentUri(sourcePath)) {
            Uri uri = Uri.parse(sourcePath);
            fileName = MediaStoreUtils.getFileName(uri);
            bitmap = decodeUriBitmap(uri, params.pixel, usePixelMode);
        } else {
            fileName = new File(sourcePath).getName();
            bitmap = decodeBitmapByPixel(sourcePath, params.pixel, usePixelMode);
        }
        if (bitmap == null) {
            return null;
        }
        // The extension test is case-sensitive, so ".PNG" files are written as JPEG unless the API
        // 27 format check below overrides it.
        boolean isPng = fileName.endsWith(".png");

        if (!MediaStoreUtils.isContentUri(sourcePath)) {
            // Only for file paths on API level 27 with the feature flag set: the format decoded
            // from the header replaces the extension guess, and a null format keeps the guess.
            if (useSystemFormat && Build.VERSION.SDK_INT == SDK_VERSION_27) {
                ImageFormat format = getImageFormat(sourcePath);
                if (format != null) {
                    isPng = (format == ImageFormat.PNG);
                }
            }
        }

        File compressedFile = null;
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();

            float quality = params.ratio;
            // Android ignores the quality value for PNG, so for PNG only the JPEG-or-PNG choice
            // matters.
            writeBitmap(bitmap, out, isPng, quality);
            final int widthAfter = bitmap.getWidth();
            final int heightAfter = bitmap.getHeight();
            PKLog.info(TAG, StringUtils.concat("Normal First compress:", String.valueOf(widthAfter), "",
                    String.valueOf(heightAfter), ", size = ", String.valueOf(out.size())));

            // An empty encode is reported to DoraemonUT but not treated as an error; the empty
            // buffer is still written.
            if (out.size() == 0) {
                // 上报压缩结果为空
                Map<String, String> eventParams = new HashMap<>();
                eventParams.put("originUrl", compressedObject.getSourcePath());
                DoraemonUT.customEvent(null, "compress_write_file_error", eventParams);
            }
            // A second pass runs only for a quality strictly between 0 and 1 and an output larger
            // than getLongPicLimitSize. Quality 1.0 never re-encodes, and the new quality is the
            // old one times computeQualityFor.
            if (isScaleRange(quality) && out.size() > settings.getLongPicLimitSize()) {
                long fileSize = out.size();
                quality = quality * computeQualityFor(fileSize);

                out.reset();
                writeBitmap(bitmap, out, isPng, quality);
                final int widthAfterAgain = bitmap.getWidth();
                final int heightAfterAgain = bitmap.getHeight();
                PKLog.info(TAG, StringUtils.concat("Normal Again compress:", String.valueOf(widthAfterAgain), "",
                        String.valueOf(heightAfterAgain), ", size = ", String.valueOf(out.size())));
            }
            boolean ret;
            try {
                // If the planned location can't be written, the same file name is tried in the
                // app's own cache dir, and the object's output path is updated so the cache entry
                // and the returned File point at the real file.
                ret = ImageUtils.writeToFile(compressedObject.getOutputPath(), out);
            } catch (IOException e) {
                String cacheFileName = toCacheFilePath(compressedObject.getOutputPath());
                compressedObject.setOutputPath(cacheFileName);
                ret = ImageUtils.writeToFile(cacheFileName, out);
            }
            PKLog.info(TAG, "compressAndScale writeBitmap is ret=" + ret);

            // The bitmap stays referenced by the object; the synchronous helpers recycle it in
            // their finally blocks.
            compressedObject.setBitmap(bitmap);
            if (ret) {
                compressedFile = new File(compressedObject.getOutputPath());
            }
        } catch (Throwable e) {
            // Any failure here, including OutOfMemoryError while encoding, returns null rather
            // than propagating.
            e.printStackTrace();
            PKLog.info("photokit", CommonUtils.getStackMsg(e));
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return compressedFile;
    }

    /**
     * Keeps only the last path segment and places it in Context.getCacheDir(); a name without a
     * separator is returned unchanged.
     */
    private String toCacheFilePath(String cacheFileName) {
        if (TextUtils.isEmpty(cacheFileName)) {
            return null;
        }
        int lastIndexOfSep = cacheFileName.lastIndexOf(File.separator);
        if (lastIndexOfSep >= 0) {
            String fileName = cacheFileName.substring(lastIndexOfSep + 1);
            File cacheFile = new File(Doraemon.getContext().getCacheDir(), fileName);
            cacheFileName = cacheFile.getAbsolutePath();
        }
        return cacheFileName;
    }

    /**
     * Decodes a file, scaling it so it fits targetPixel, and applies EXIF orientation through
     * BitmapsFactory options. With needSquare and fitMax it crops to a 9:16 portrait and scales
     * that again. Returns null for an empty path, unreadable bounds or an IOException.
     */
    public Bitmap decodeBitmap(String input, int targetPixel, boolean fitMax, boolean needSquare) {
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            BitmapsFactory.Options inputOptions = new BitmapsFactory.Options();
            // A targetPixel of 0 or below skips the bounds pass, leaving the options at their
            // defaults, so the image decodes at full size.
            if (targetPixel > 0) {
                inputOptions.inJustDecodeBounds = true;
                BitmapsFactory.decodeFilePath(input, inputOptions);
                if (inputOptions.outWidth == -1 || inputOptions.outHeight == -1) {
                    PKLog.error(TAG, "Option invalid");
                    return null;
                } else {
                    // Each axis shrinks only when it exceeds the target; a smaller side keeps a
                    // factor of 1.0, so the image is never enlarged.
                    float scaleX = targetPixel >= inputOptions.outWidth ? 1.0f : (float) targetPixel
                            / inputOptions.outWidth;
                    float scaleY = targetPixel >= inputOptions.outHeight ? 1.0f : (float) targetPixel
                            / inputOptions.outHeight;
                    // Example with targetPixel 1280 and a 4000x3000 image: scaleX 0.32, scaleY
                    // about 0.427. min gives 1280x960 (long side bounded); max, used for long
                    // images, gives 1706x1280 (short side bounded).
                    float scale = fitMax ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);

                    PKLog.info(TAG, StringUtils.concat("Src image：", String.valueOf(inputOptions.outWidth),
                            "", String.valueOf(inputOptions.outHeight), ",", String
                                    .valueOf(inputOptions.format)));
                    // The EXIF orientation is read from the file and handed to BitmapsFactory with
                    // the target size.
                    int orientation = ImageUtils.getOrientation(new File(input));
                    inputOptions.orientation = orientation;
                    // EXIF orientations 5-8 swap width and height
                    if (!fitMax && (orientation == 8 || orientation == 6 || orientation == 5 || orientation == 7)) {
                        // For rotated orientations without fitMax, the target is a targetPixel
                        // square instead of the scaled size, leaving BitmapsFactory to fit the
                        // swapped dimensions.
                        inputOptions.targetWidth = targetPixel;
                        inputOptions.targetHeight = targetPixel;
                    } else {
                        inputOptions.targetWidth = (int) (inputOptions.outWidth * scale);
                        inputOptions.targetHeight = (int) (inputOptions.outHeight * scale);
                    }
                }
            }

            // The options are reused for the pixel decode, so the target size set above applies to
            // it.
            inputOptions.inJustDecodeBounds = false;

            bitmap = BitmapsFactory.decodeFilePath(input, inputOptions);
            if (bitmap != null) {
                // The density is set to 1 so nothing downstream applies screen-density scaling
                // from the decoded value.
                bitmap.setDensity(1);
            }

            if (bitmap != null && needSquare && fitMax) {
                int expectedWidth = bitmap.getWidth();
                // The height is 16/9 of the width in integer math: a 900-wide bitmap gives a
                // 1600-high crop from the top-left corner.
                int expectedHeight = 16 * expectedWidth / 9;
                if (expectedWidth > 0 && expectedHeight > 0) {
                    try {
                        // If the bitmap is shorter than the crop, createBitmap throws
                        // IllegalArgumentException; the catch below keeps the uncropped bitmap
                        // unless it has already been recycled.
                        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, expectedWidth, expectedHeight);
                        if (result != bitmap) {
                            if (!bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                        }

                        // The crop is scaled again to fit within targetPixel on both axes; for
                        // example, a 900x1600 crop with targetPixel 1280 becomes 720x1280.
                        float scaleX = targetPixel >= expectedWidth ? 1.0f : (float) targetPixel
                                / expectedWidth;
                        float scaleY = targetPixel >= expectedHeight ? 1.0f : (float) targetPixel
                                / expectedHeight;
                        float scale = Math.min(scaleX, scaleY);

                        Bitmap squareResult = Bitmap.createScaledBitmap(result, (int) (expectedWidth * scale), (int) (expectedHeight * scale), true);
                        if (squareResult != result) {
                            if (!result.isRecycled()) {
                                result.recycle();
                            }
                        }
                        bitmap = squareResult;
                    } catch (Exception e) {
                        // Only a bitmap already recycled by the first step is dropped; otherwise
                        // the uncropped decode is returned.
                        e.printStackTrace();
                        if (bitmap != null && bitmap.isRecycled()) {
                            bitmap = null;
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            PKLog.info(TAG, CommonUtils.getStackMsg(e));
        }
        return bitmap;
    }

    /**
     * Same scaling and crop as decodeBitmap, but from a stream and without EXIF orientation. The
     * stream must support reset() back to its start after the bounds pass; otherwise the
     * IOException is caught and null is returned.
     */
    public Bitmap decodeStreamBitmap(InputStream inputStream, int targetPixel, boolean fitMax, boolean needSquare) {
        if (inputStream == null) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            BitmapsFactory.Options inputOptions = new BitmapsFactory.Options();
            if (targetPixel > 0) {
                inputOptions.inJustDecodeBounds = true;
                BitmapsFactory.decodeStream(inputStream, inputOptions);
                if (inputOptions.outWidth == -1 || inputOptions.outHeight == -1) {
                    PKLog.error(TAG, "Option invalid");
                    return null;
                } else {
                    float scaleX = targetPixel >= inputOptions.outWidth ? 1.0f : (float) targetPixel
                            / inputOptions.outWidth;
                    float scaleY = targetPixel >= inputOptions.outHeight ? 1.0f : (float) targetPixel
                            / inputOptions.outHeight;
                    float scale = fitMax ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);

                    PKLog.info(TAG, StringUtils.concat("Src image：", String.valueOf(inputOptions.outWidth),
                            "", String.valueOf(inputOptions.outHeight), ",", String
                                    .valueOf(inputOptions.format)));

                    inputOptions.targetWidth = (int) (inputOptions.outWidth * scale);
                    inputOptions.targetHeight = (int) (inputOptions.outHeight * scale);
                }
            }

            inputOptions.inJustDecodeBounds = false;
            // Rewinds after the bounds-only pass so the pixel decode reads the image from its
            // first byte.
            inputStream.reset();

            bitmap = BitmapsFactory.decodeStream(inputStream, inputOptions);
            if (bitmap != null) {
                bitmap.setDensity(1);
            }

            if (bitmap != null && needSquare && fitMax) {
                int expectedWidth = bitmap.getWidth();
                int expectedHeight = 16 * expectedWidth / 9;
                if (expectedWidth > 0 && expectedHeight > 0) {
                    try {
                        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, expectedWidth, expectedHeight);
                        if (result != bitmap) {
                            if (!bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                        }

                        float scaleX = targetPixel >= expectedWidth ? 1.0f : (float) targetPixel
                                / expectedWidth;
                        float scaleY = targetPixel >= expectedHeight ? 1.0f : (float) targetPixel
                                / expectedHeight;
                        float scale = Math.min(scaleX, scaleY);

                        Bitmap squareResult = Bitmap.createScaledBitmap(result, (int) (expectedWidth * scale), (int) (expectedHeight * scale), true);
                        if (squareResult != result) {
                            if (!result.isRecycled()) {
                                result.recycle();
                            }
                        }
                        bitmap = squareResult;
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (bitmap != null && bitmap.isRecycled()) {
                            bitmap = null;
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            PKLog.info(TAG, CommonUtils.getStackMsg(e));
        }
        return bitmap;
    }

    /**
     * Uses the object's own compress ratio, falling back to full quality (1.0) when it lies
     * outside (0, 1]. A width of 0 or below returns null before anything is decoded.
     */
    public File compressToFileByWidth(CompressedObject compressedObject, int width, boolean usePixelMode) {
        if (compressedObject == null
                || TextUtils.isEmpty(compressedObject.getSourcePath())
                || width <= 0) {
            return null;
        }
        float quality = compressedObject.getCompressRatio();
        // Example: a ratio of -1.0 becomes 1.0, so the encoder runs at 100 and the second shrink
        // pass is skipped.
        if (!isValidScale(quality)) {
            quality = 1.0F;
        }
        CompressQuality params = new CompressQuality();
        params.pixel = width;
        params.ratio = quality;
        return compressToFileWithFlag(compressedObject, params, usePixelMode);
    }

    /**
     * Square/pixel mode is off, so the 9:16 crop never happens here.
     */
    public File compressToFileByPixel(CompressedObject compressedObject, int pixel) {
        return compressToFileByWidth(compressedObject, pixel, false);
    }

    /**
     * One-off synchronous compress into the cache path, bypassing the queue, the result cache and
     * events. The bitmap that compressToFileWithFlag leaves on the object is recycled afterwards.
     */
    public File compressImageFile(String path, int pixel, float ratio) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (!isValidScale(ratio)) {
            ratio = 1.0F;
        }

        CompressedObject tempObject = new CompressedObject(path);
        try {
            tempObject.setOutputPath(buildCacheFilePath(path));
            tempObject.setCompressed(true);
            tempObject.setCompressRatio(ratio);
            return compressToFileByPixel(tempObject, pixel);
        } finally {
            // Needed because the encode path keeps the decoded bitmap on the object; without it
            // the pixels stay until garbage collection.
            if (tempObject.getBitmap() != null && !tempObject.getBitmap().isRecycled()) {
                tempObject.getBitmap().recycle();
                tempObject.setBitmap(null);
            }
        }
    }

    /**
     * Goes through doCompress with COMPRESS_QUALITY, so checkMemory runs, the pixel bound becomes
     * -1 and only the encode quality changes.
     */
    public File compressImageByQuality(String path, float ratio) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (!isValidScale(ratio)) {
            ratio = 1.0F;
        }

        CompressedObject tempObject = new CompressedObject(path);
        try {
            tempObject.setOutputPath(buildCacheFilePath(path));
            tempObject.setCompressed(true);
            tempObject.setCompressRatio(ratio);
            return doCompress(tempObject, CompressType.COMPRESS_QUALITY);
        } finally {
            if (tempObject.getBitmap() != null && !tempObject.getBitmap().isRecycled()) {
                tempObject.getBitmap().recycle();
                tempObject.setBitmap(null);
            }
        }
    }

    /**
     * Synchronous counterpart of enqueueFilePath: same classification and naming, but no result
     * cache and no events. It returns null only for a missing file.
     */
    public File compressImageIfNeeded(String path) {
        if (TextUtils.isEmpty(path)
                || !FileUtil.isFileExist(path)) {
            return null;
        }
        refreshNetworkKey();

        CompressType compressType = detectCompressType(path);
        boolean needsCompress = compressType != CompressType.COMPRESS_NONE;

        String compressedFilePath = needsCompress
                ? buildCacheFilePath(path)
                : path;
        // A missing output name falls back to the source file rather than failing.
        if (TextUtils.isEmpty(compressedFilePath)) {
            return new File(path);
        }
        File compressedFile = new File(compressedFilePath);
        // An output left by an earlier run is reused without encoding again.
        if (compressedFile.exists()) {
            return compressedFile;
        }

        CompressedObject tempObject = new CompressedObject(path, compressedFilePath, -1.0F);
        try {
            return doCompress(tempObject, compressType);
        } finally {
            if (tempObject.getBitmap() != null && !tempObject.getBitmap().isRecycled()) {
                tempObject.getBitmap().recycle();
                tempObject.setBitmap(null);
            }
        }
    }

    /**
     * Chooses fitMax from ImageUtils.isLongImage, so long images bound their short side and other
     * images their long side. Returns null when the bounds can't be read.
     */
    public Bitmap decodeBitmapByPixel(String path, int pixel, boolean needSquare) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            BitmapsFactory.Options options = new BitmapsFactory.Options();
            if (pixel > 0) {
                options.inJustDecodeBounds = true;
                BitmapsFactory.decodeFilePath(path, options);

                if (options.outWidth == -1 || options.outHeight == -1) {
                    return null;
                }

                boolean fitMax = ImageUtils.isLongImage(options.outWidth, options.outHeight);
                bitmap = decodeBitmap(path, pixel, fitMax, needSquare);
            } else {
                // Without a positive bound, decodeBitmap skips scaling and loads full size.
                bitmap = decodeBitmap(path, 0, false, needSquare);
            }
        } catch (IOException e) {
            PKLog.info(TAG, CommonUtils.getStackMsg(e));
        }

        return bitmap;
    }

    /**
     * URI counterpart of decodeBitmapByPixel. Each decode pass takes a stream from the adapter's
     * open(), and the adapter is closed in finally on every exit.
     */
    private Bitmap decodeUriBitmap(Uri uri, int pixel, boolean needSquare) {
        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            return null;
        }
        Bitmap bitmap = null;
        InputStreamAdapter requestAdapter = null;
        try {
            requestAdapter = new UriInputStreamAdapter(uri);
            BitmapsFactory.Options options = new BitmapsFactory.Options();
            if (pixel > 0) {
                options.inJustDecodeBounds = true;
                // If the bounds can't be read, the early return still runs the finally that closes
                // the adapter.
                BitmapsFactory.decodeStream(requestAdapter.open(), options);

                if (options.outWidth == -1 || options.outHeight == -1) {
                    return null;
                }

                requestAdapter.open();
                boolean fitMax = ImageUtils.isLongImage(options.outWidth, options.outHeight);
                bitmap = decodeStreamBitmap(requestAdapter.open(), pixel, fitMax, needSquare);
            } else {
                bitmap = decodeStreamBitmap(requestAdapter.open(), 0, false, needSquare);
            }
        } catch (IOException e) {
            PKLog.info(TAG, CommonUtils.getStackMsg(e));
        } finally {
            if (requestAdapter != null) {
                requestAdapter.close();
            }
        }
        return bitmap;
    }

    /**
     * Reads only the header through a bounds decode; returns null for an empty path, an
     * IOException, or a format BitmapsFactory does not report.
     */
    public static ImageFormat getImageFormat(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        BitmapsFactory.Options options = new BitmapsFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            BitmapsFactory.decodeFilePath(path, options);
            if (options.format != null) {
                return options.format;
            }
        } catch (IOException e) {
            PKLog.info(TAG, "getImageFormat fail:" + CommonUtils.getStackMsg(e));
        }
        return null;
    }

    /**
     * Plain sized decode without the square crop.
     */
    public Bitmap decodeBitmapSized(String path, int pixel) {
        return decodeBitmapByPixel(path, pixel, false);
    }

    /**
     * Returns WebP bytes of the file, scaled to pixel. It returns null unless pixel is above 0 and
     * quality lies in (0, 1].
     */
    public byte[] compressToBytes(String path, int pixel, float quality, boolean fitMax, boolean needSquare) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        CompressQuality webpQuality = new CompressQuality();
        webpQuality.pixel = pixel;
        webpQuality.ratio = quality;

        return compressPathWithQuality(path, webpQuality, fitMax, needSquare);
    }

    /**
     * Stream version of compressToBytes; the stream must support reset(), because
     * decodeStreamBitmap reads it twice.
     */
    public byte[] compressStreamToBytes(InputStream inputStream, int pixel, float quality, boolean fitMax, boolean needSquare) {
        if (inputStream == null) {
            return null;
        }

        CompressQuality webpQuality = new CompressQuality();
        webpQuality.pixel = pixel;
        webpQuality.ratio = quality;

        return compressStreamWithQuality(inputStream, webpQuality, fitMax, needSquare);
    }

    /**
     * Shortcut without fitMax or the crop, so the long side is bounded by pixel.
     */
    public byte[] compressPathToBytes(String path, int pixel, float quality) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return compressToBytes(path, pixel, quality, false, false);
    }

    public byte[] compressStreamToBytesSimple(InputStream inputStream, int pixel, float quality) {
        if (inputStream == null) {
            return null;
        }

        CompressQuality webpQuality = new CompressQuality();
        webpQuality.pixel = pixel;
        webpQuality.ratio = quality;

        return compressStreamWithQuality(inputStream, webpQuality, false, false);
    }

    /**
     * Full quality (1.0, encoded at 100) with the caller's size and crop flags.
     */
    public byte[] compressStreamToBytesDefault(InputStream inputStream, int pixel, boolean fitMax, boolean needSquare) {
        if (inputStream == null) {
            return null;
        }

        CompressQuality webpQuality = new CompressQuality();
        webpQuality.pixel = pixel;
        webpQuality.ratio = 1.0F;

        return compressStreamWithQuality(inputStream, webpQuality, fitMax, needSquare);
    }

    /**
     * Writes WebP to the cache path built from the source. The pixel and quality checks happen in
     * compressObjectToFile, and the decoded bitmap is recycled afterwards.
     */
    public File compressToFileWithQuality(String path, int pixel, float quality) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String outputPath = buildCacheFilePath(path);
        if (TextUtils.isEmpty(outputPath)) {
            return null;
        }
        CompressQuality params = new CompressQuality();
        params.pixel = pixel;
        params.ratio = quality;
        CompressedObject tempObject = new CompressedObject(path, outputPath, quality);
        try {
            return compressObjectToFile(tempObject, params);
        } finally {
            if (tempObject.getBitmap() != null && !tempObject.getBitmap().isRecycled()) {
                tempObject.getBitmap().recycle();
                tempObject.setBitmap(null);
            }
        }
    }

    /**
     * Shared by the byte helpers: validates params before decoding, so an invalid bound or ratio
     * costs no decode.
     */
    private byte[] compressPathWithQuality(String path, CompressQuality params, boolean fitMax, boolean needSquare) {
        if (TextUtils.isEmpty(path)
                || !isValidQuality(params)) {
            return null;
        }

        Bitmap bitmap = decodeBitmap(path, params.pixel, fitMax, needSquare);
        if (bitmap == null) {
            return null;
        }
        return encodeWebp(params, bitmap);
    }

    /**
     * A stream that fails reset() gives a null bitmap in decodeStreamBitmap, and null is returned
     * here.
     */
    private byte[] compressStreamWithQuality(InputStream inputStream, CompressQuality params, boolean fitMax, boolean needSquare) {
        if (inputStream == null
                || !isValidQuality(params)) {
            return null;
        }

        Bitmap bitmap = decodeStreamBitmap(inputStream, params.pixel, fitMax, needSquare);
        if (bitmap == null) {
            return null;
        }
        return encodeWebp(params, bitmap);
    }

    /**
     * Encodes WebP once, and again at a lower quality if the first result exceeds
     * getLongPicLimitSize. The bitmap is always recycled in finally, so callers must not use it
     * afterwards.
     */
    private byte[] encodeWebp(CompressQuality params, Bitmap bitmap) {
        if (!isValidScale(params.ratio)) {
            params.ratio = 1.0F;
        }

        ByteArrayOutputStream out = null;
        try {
            // An invalid ratio has already been replaced by 1.0 in params itself, which the caller
            // can see.
            int quality = (int) Math.floor(params.ratio * 100);
            out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.WEBP, quality, out);
            final int widthAfter = bitmap.getWidth();
            final int heightAfter = bitmap.getHeight();
            PKLog.info(TAG, StringUtils.concat("First compress:", String.valueOf(widthAfter), "",
                    String.valueOf(heightAfter), ", size = ", String.valueOf(out.size())));

            // Unlike compressToFileWithFlag, quality 1.0 still gets the second pass here, at
            // floor(computeQualityFor(size) * ratio * 100).
            if (out.size() > settings.getLongPicLimitSize()) {
                long fileSize = out.size();
                float qualityForSize = computeQualityFor(fileSize);
                int againQuality = (int) Math.floor(qualityForSize * params.ratio * 100);

                out.reset();
                bitmap.compress(Bitmap.CompressFormat.WEBP, againQuality, out);
                final int widthAfterAgain = bitmap.getWidth();
                final int heightAfterAgain = bitmap.getHeight();
                PKLog.info(TAG, StringUtils.concat("Again compress:", String.valueOf(widthAfterAgain), "",
                        String.valueOf(heightAfterAgain), ", size = ", String.valueOf(out.size())));
            }

            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                // Recycling happens even after a failed encode, so the decoded pixels never
                // outlive this call.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * WebP counterpart of compressToFileWithFlag for file paths only. It has the same two-pass
     * size check and the same fallback to the app cache dir. The bitmap is left on the object for
     * the caller to recycle.
     */
    private File compressObjectToFile(CompressedObject compressedObject, CompressQuality params) {
        if (compressedObject == null || params == null) {
            return null;
        }
        if (!isValidQuality(params)) {
            return null;
        }

        // decodeBitmapSized bounds the decode by params.pixel, using fitMax for long images.
        Bitmap bitmap = decodeBitmapSized(compressedObject.getSourcePath(), params.pixel);
        if (bitmap == null) {
            return null;
        }

        ByteArrayOutputStream out = null;
        boolean ret = false;
        try {
            File compressedFile = null;
            int quality = (int) Math.floor(params.ratio * 100);
            out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.WEBP, quality, out);
            PKLog.verbose("photokit",
                    new StringBuilder().append("").append(bitmap.getWidth())
                            .append("").append(bitmap.getHeight()).append(" size=")
                            .append(out.size()).toString());

            if (out.size() > settings.getLongPicLimitSize()) {
                long fileSize = out.size();
                float qualityForSize = computeQualityFor(fileSize);
                int againQuality = (int) Math.floor(qualityForSize * params.ratio * 100);

                out.reset();
                bitmap.compress(Bitmap.CompressFormat.WEBP, againQuality, out);
                PKLog.verbose("photokit",
                        new StringBuilder().append("").append(bitmap.getWidth())
                                .append("").append(bitmap.getHeight()).append(" size=")
                                .append(out.size()).toString());
            }

            // If the planned path can't be written, the file goes to Context.getCacheDir(), and
            // the object's output path is updated to match.
            try {
                ret = ImageUtils.writeToFile(compressedObject.getOutputPath(), out);
            } catch (IOException e) {
                String cacheFileName = toCacheFilePath(compressedObject.getOutputPath());
                compressedObject.setOutputPath(cacheFileName);
                ret = ImageUtils.writeToFile(cacheFileName, out);
            }
            // Stored before returning so that compressToFileWithQuality can recycle it in its
            // finally.
            compressedObject.setBitmap(bitmap);
            if (ret) {
                compressedFile = new File(compressedObject.getOutputPath());
            }
            return compressedFile;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Encodes one decoded bitmap as WebP and then as JPEG at the same quality, writing each and
     * logging its size, and the bounds read back from the written file, to
     * MessageSenderImpl.timingLogger. The bitmap is recycled in finally.
     */
    @Deprecated
    public File compressLegacy(Context context, String path, int pixel, float quality) {
        Bitmap bitmap = decodeBitmapSized(path, pixel);
        if (bitmap == null) {
            return null;
        }

        File compressedFile = null;
        String cacheDirPath = getCacheDirPath();

        ByteArrayOutputStream out = null;
        boolean ret = false;
        try {
            out = new ByteArrayOutputStream();
            Bitmap.CompressFormat format = Bitmap.CompressFormat.WEBP;

            double q = quality * 100;
            bitmap.compress(format, (int) Math.floor(q), out);
            MessageSenderImpl.timingLogger.addSplit("compress 1 " + quality + " " + out.size());
            ret = ImageUtils.writeStreamToFile(cacheDirPath, "", out);
            File file1 = new File(cacheDirPath, "");
            MessageSenderImpl.timingLogger.addSplit("writeBitmap " + file1.length()
                    + "bitmap " + bitmap.getWidth() + "" + bitmap.getHeight());
            PKLog.verbose("photokit",
                    new StringBuilder().append("").append(bitmap.getWidth())
                            .append("").append(bitmap.getHeight()).append(" size=")
                            .append(out.size()).toString());

            BitmapsFactory.Options opt = new BitmapsFactory.Options();
            opt.inJustDecodeBounds = true;
            BitmapsFactory.decodeFilePath(file1.getAbsolutePath(), opt);
            PKLog.verbose(TAG, new StringBuilder().append(opt.outWidth)
                    .append("").append(opt.outHeight).append(" ").append(opt.format)
                    .toString());

            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, (int) Math.floor(q), out);
            MessageSenderImpl.timingLogger.addSplit("compress 1 " + quality + " " + out.size());
            ret = ImageUtils.writeStreamToFile(cacheDirPath, "", out);
            File file2 = new File(cacheDirPath, "");
            MessageSenderImpl.timingLogger.addSplit("writeBitmap " + file2.length()
                    + "bitmap " + bitmap.getWidth() + "" + bitmap.getHeight());
            PKLog.verbose("photokit",
                    new StringBuilder().append("").append(bitmap.getWidth())
                            .append("").append(bitmap.getHeight()).append(" size=")
                            .append(out.size()).toString());

            BitmapsFactory.decodeFilePath(file2.getAbsolutePath(), opt);
            PKLog.verbose(TAG, new StringBuilder().append(opt.outWidth)
                    .append("").append(opt.outHeight).append(" ").append(opt.format)
                    .toString());

            if (ret) {
                compressedFile = file1;
            }
            return compressedFile;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                BitmapsFactory.recycle(bitmap);
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Rescales by sacle, encodes JPEG or PNG by extension at quality, and returns the new cache
     * path. On any failure, or unreadable bounds, it returns the original path, so callers always
     * get a usable path.
     */
    public String compressForH5(String path, float sacle, float quality) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        refreshNetworkKey();

        Bitmap inputBitmap = null;
        try {
            BitmapsFactory.Options p = new BitmapsFactory.Options();
            p.inJustDecodeBounds = true;
            BitmapsFactory.decodeFilePath(path, p);
            if (p.outWidth == -1 || p.outHeight == -1) {
                return path;
            }

            // Example: sacle 0.5 on 4000x3000 asks for 2000x1500, with inSampleSize 2 so the
            // decoder subsamples before scaling.
            p.targetWidth = (int) (p.outWidth * sacle);
            p.targetHeight = (int) (p.outHeight * sacle);
            p.inSampleSize = (int) (1 / sacle);
            p.inJustDecodeBounds = false;
            inputBitmap = BitmapsFactory.decodeFilePath(path, p);
            if (inputBitmap != null) {
                inputBitmap.setDensity(1);
            }

            boolean ret = false;
            ByteArrayOutputStream out = null;
            try {
                out = new ByteArrayOutputStream();
                // Case-sensitive extension test, as in compressToFileWithFlag; there is no
                // decoded-format override on this path.
                boolean isPng = path.endsWith(".png");
                writeBitmap(inputBitmap, out, isPng, quality);
                // The name comes from the network key refreshed at the top, so a repeat call with
                // the same key overwrites the same file.
                String cacheFileName = buildCacheFilePath(path);
                try {
                    ret = ImageUtils.writeToFile(cacheFileName, out);
                } catch (IOException e) {
                    cacheFileName = toCacheFilePath(cacheFileName);
                    ret = ImageUtils.writeToFile(cacheFileName, out);
                }
                PKLog.info("photokit", StringUtils.concat("compressImageForH5 writeBitmap is ret=",
                        String.valueOf(ret)));
                if (ret) {
                    return cacheFileName;
                }
            } catch (Throwable e) {
                PKLog.info("photokit", CommonUtils.getStackMsg(e));
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (IOException e) {
            PKLog.info("photokit", CommonUtils.getStackMsg(e));
        } finally {
            if (inputBitmap != null) {
                BitmapsFactory.recycle(inputBitmap);
            }
        }

        return path;
    }

    /**
     * Types 0 to 2 are fixed thumbnail bounds. Type 3 keeps the original unless needsCompress says
     * otherwise, type 4 and up use the settings bound, and anything else leaves the bound at
     * Integer.MAX_VALUE. Returns null when encoding fails.
     */
    public String compressForSize(String imagePath, int type) {
        if (TextUtils.isEmpty(imagePath)) {
            return null;
        }
        // Integer.MAX_VALUE makes every scale factor 1.0 in decodeBitmap, so types 3 and negative
        // ones re-encode at full size.
        int maxWidth = Integer.MAX_VALUE;
        if (type == 0) {  // 缩略图:大小120x120
            maxWidth = 120;

        } else if (type == 1) {  // 缩略图:大小240x240
            maxWidth = 240;

        } else if (type == 2) {  // 缩略图:大小1280x1280
            maxWidth = 1280;

        } else if (type >= 4) {     // 大图预处理
            // Overwrites the shared quality object; only its pixel field is used here.
            CompressQuality webpParams = getQualityForScale(1.0F);
            if (webpParams != null) {
                maxWidth = webpParams.pixel;    // 最大的长度设置为终端控制的最大值
            }

        } else if (type == 3) { // 原图

            // Type 3 keeps its default bound, so an image that needs compressing is re-encoded
            // without resizing.
            boolean needsCompress = needsCompress(imagePath);
            if (!needsCompress) {   // 如果不需要执行有损压缩，直接返回
                return imagePath;
            }
        }

        CompressedObject compressedObject = new CompressedObject(imagePath);
        compressedObject.setOutputPath(buildCacheFilePath(imagePath));
        compressedObject.setCompressed(true);
        // Ratio 1.0 encodes at 100 and, since 1.0 is outside isScaleRange, never takes the second
        // shrink pass.
        compressedObject.setCompressRatio(1.0F);

        try {
            final File compressedFile = compressToFileByPixel(compressedObject, maxWidth);
            return compressedFile == null
                    ? null
                    : compressedFile.getAbsolutePath();
        } finally {
            if (compressedObject.getBitmap() != null) {
                BitmapsFactory.recycle(compressedObject.getBitmap());
            }
        }
    }

    /**
     * Quality is floored after scaling by 100, so 0.5 gives 50. Android ignores it for PNG.
     */
    private void writeBitmap(Bitmap bitmap, ByteArrayOutputStream out, boolean isPng, float quality) {
        if (isPng) {
            bitmap.compress(Bitmap.CompressFormat.PNG, (int) Math.floor(quality * 100), out);

        } else {
            bitmap.compress(Bitmap.CompressFormat.JPEG, (int) Math.floor(quality * 100), out);
        }
    }


    /**
     * Subtracts a size-based penalty from getLongPicBitPerPixel that grows with the amount over
     * getLongPicLimitSize and is capped at getBitPerPixel. At twice the limit or more, the result
     * is getLongPicBitPerPixel() minus getBitPerPixel().
     */
    public float computeQualityFor(long fileSize) {
        return settings.getLongPicBitPerPixel()
                - Math.min(settings.getBitPerPixel(), (fileSize - settings.getLongPicLimitSize()) * settings.getBitPerPixel() / settings.getLongPicLimitSize());
    }

    /**
     * Builds the cache dir, then the FileUtil.encodeName of the base name, an underscore, the
     * URL-safe Base64 of networkKey, and the original suffix. A name with no separator leaves both
     * base name and suffix empty.
     */
    private String buildCacheFilePath(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        final int lastIndexOfSeparator = fileName.lastIndexOf(File.separator);
        String cacheDirPath = getCacheDirPath();
        String pureFileName = "";
        String suffix = "";
        // Example: ".../DCIM/IMG_1.HEIC" gives base "IMG_1" and suffix ".HEIC", which the check
        // below turns into ".jpeg".
        if (lastIndexOfSeparator >= 0) {
            pureFileName = fileName.substring(lastIndexOfSeparator + 1);
            int lastIndexOfSeparatorSuffix = pureFileName.lastIndexOf(DOT);
            if (lastIndexOfSeparatorSuffix >= 0) {
                suffix = pureFileName.substring(lastIndexOfSeparatorSuffix);
                pureFileName = pureFileName.substring(0, lastIndexOfSeparatorSuffix);
            }
        }

        String lowerCaseSuffix = suffix.toLowerCase();
        // HEIC and HEIF are re-encoded by the JPEG/PNG writer, so their cache copies get a JPEG
        // suffix instead.
        if (".heic".equals(lowerCaseSuffix)
                || ".heif".equals(lowerCaseSuffix)) {
            suffix = ".jpeg";
        }

        // Makes sure networkKey has been set before its bytes are encoded into the name.
        if (TextUtils.isEmpty(networkKey)) {
            refreshNetworkKey();
        }

        String encodeResult = FileUtil.encodeName(pureFileName);
        DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
        sb.append(cacheDirPath).append(File.separator).append(encodeResult)
                .append(UNDERSCORE).append(Base64.encodeToString(networkKey.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE))
                .append(suffix);

        return sb.toString();
    }

    /**
     * FileUtil's cache dir, with an "image_compress" subfolder when the remote switch is on;
     * buildCacheFilePath, buildUriCachePath and compressLegacy all place their output here.
     */
    private String getCacheDirPath() {
        String cacheDirPath = FileUtil.getCacheDir(Doraemon.getContext())
                .getAbsolutePath();
        if (GaeaSwitchUtils.isCompressImageCacheDirOptEnabled()) {
            cacheDirPath = cacheDirPath
                    + File.separator + "image_compress";// 图片压缩文件夹
        }
        return cacheDirPath;
    }

    /**
     * Same scheme as buildCacheFilePath, but the encoded part is the full display name including
     * its extension, and the suffix is repeated after the key.
     */
    private String buildUriCachePath(Uri uri) {
        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            return null;
        }

        String cacheDirPath = getCacheDirPath();
        String fileName = MediaStoreUtils.getFileName(uri);
        int lastIndexOfSeparatorSuffix = -1;
        String suffix = "";
        if (!TextUtils.isEmpty(fileName)) {
            lastIndexOfSeparatorSuffix = fileName.lastIndexOf(DOT);
            if (lastIndexOfSeparatorSuffix >= 0) {
                suffix = fileName.substring(lastIndexOfSeparatorSuffix);
            }
        }

        String lowerCaseSuffix = suffix.toLowerCase();
        if (".heic".equals(lowerCaseSuffix)
                || ".heif".equals(lowerCaseSuffix)) {
            suffix = ".jpeg";
        }

        if (TextUtils.isEmpty(networkKey)) {
            refreshNetworkKey();
        }

        String encodeResult = FileUtil.encodeName(fileName);
        DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
        sb.append(cacheDirPath).append(File.separator).append(encodeResult)
                .append(UNDERSCORE).append(Base64.encodeToString(networkKey.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE))
                .append(suffix);

        return sb.toString();
    }

    /**
     * Fills the shared quality object. A ratio in (0, 1] is kept; otherwise the settings default
     * for the networkKey branch is used. The pixel bound starts from getMaxWidth or getMaxHeight,
     * then COMPRESS_QUALITY overrides it to -1 and the HD type to getTargetPixel.
     */
    private CompressQuality getQualitySetting(float scale, CompressType type) {
        // Created lazily and kept. The worker and synchronous callers on other threads write the
        // same object, so its fields are only reliable right after the call.
        if (quality == null) {
            quality = new CompressQuality();
        }

        if (type == CompressType.COMPRESS_NONE) {
            return quality;
        }

        // The two branches differ in both the default ratio and the pixel bound; an explicit valid
        // scale wins in either branch.
        if ("".equals(networkKey)) {
            quality.ratio = isValidScale(scale)
                    ? scale
                    : settings.getBitPerPixel();
            quality.pixel = settings.getMaxWidth();
        } else {
            quality.ratio = isValidScale(scale)
                    ? scale
                    : settings.getLongPicBitPerPixel();
            quality.pixel = settings.getMaxHeight();
        }

        if (type == CompressType.COMPRESS_QUALITY) {
            quality.pixel = -1;
        } else if (type == CompressType.COMPRESS_HD_QUALITY_PIXEL) {
            quality.pixel = settings.getTargetPixel();
        }
        return quality;
    }

    /**
     * Always the COMPRESS_QUALITY_PIXEL bound, whatever the source.
     */
    private CompressQuality getQualityForScale(float scale) {
        return getQualitySetting(scale, CompressType.COMPRESS_QUALITY_PIXEL);
    }

    /**
     * Reads the Wi-Fi RSSI and the network type before assigning networkKey. When WifiManager is
     * unavailable the key keeps its previous value.
     */
    private void refreshNetworkKey() {
        Context context = Doraemon.getContext().getApplicationContext();
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wm != null) {
            // Used in the comparison below when no WifiInfo is returned.
            int level = 120;
            WifiInfo wifiInfo = null;
            try {
                wifiInfo = wm.getConnectionInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (wifiInfo != null) {
                level = wifiInfo.getRssi();
                PKLog.info(TAG, "network level = " + level);
            }
            networkKey = AndTools.getNetworkType(Doraemon.getContext());
            if (("".equals(networkKey)
                    || "".equals(networkKey))
                    && level < -70) {
                networkKey = "";
            } else {
                networkKey = "";
            }
        }
    }

    /**
     * Compares the second value from MemoryUtil.getHeapDalvik, shifted by 10 bits like the VM
     * maximum, against that maximum. Above 70 percent it asks the image library to clear half of
     * its memory cache on the UI thread, without waiting.
     */
    private void checkMemory() {
        long maxVmMemorySpace = Runtime.getRuntime().maxMemory();
        maxVmMemorySpace = maxVmMemorySpace >> 10;

        long[] memory = MemoryUtil.getHeapDalvik();
        // Example: 180 out of a 256 maximum gives about 0.70, just under the limit; 200 out of 256
        // gives 0.78 and triggers the clear.
        double usedRatio = (double) (memory[1] >> 10) / maxVmMemorySpace;
        PKLog.debug(TAG, maxVmMemorySpace + " " + (memory[1] >> 10)
                + " " + usedRatio);

        if (usedRatio > 0.7) {
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
                    imageMagician.clearMemoryCache(0.5f);
                }
            });
        }
    }

    /**
     * Requires both a positive pixel bound and a ratio in (0, 1], so the byte and WebP helpers
     * refuse the -1 bound that COMPRESS_QUALITY uses.
     */
    private static boolean isValidQuality(CompressQuality params) {
        if (params == null) {
            return false;
        }
        boolean isValidScale = isValidScale(params.ratio);
        boolean isValidPixel = params.pixel > 0;

        return isValidPixel && isValidScale ? true : false;
    }

    /**
     * Open at 1.0, unlike isValidScale: full quality is valid but never takes the second shrink
     * pass in compressToFileWithFlag.
     */
    private static boolean isScaleRange(float scale) {
        return scale > 0 && scale < 1.0;
    }

    /**
     * Closed at 1.0 and open at 0: -1.0 and 0 fail and trigger the defaults, while 1.0 passes.
     */
    private static boolean isValidScale(float scale) {
        return scale > 0 && scale <= 1.0;
    }
}

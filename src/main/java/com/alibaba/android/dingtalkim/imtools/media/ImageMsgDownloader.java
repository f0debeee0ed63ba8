/*
 * Downloads the images behind a list of IM image messages and saves each one as a local file,
 * reporting a single outcome for the whole batch. download counts every message and sends each one
 * to one of two routes. Space images are copied from the ImageMagician cache or fetched through
 * SpaceInterface. Ordinary images are saved from the cache or pre-downloaded through ImageMagician
 * with one shared event listener. Every route ends in onItemDone or onItemFailed, which share
 * pendingCount and the reported flag, so the callback gets either the first failure or, after the
 * last item, the saved results.
 */
package com.alibaba.android.dingtalkim.imtools.media;

import android.view.View;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.FileTools;
import com.alibaba.android.dingtalkbase.utils.Lists;
import com.alibaba.android.dingtalkim.base.model.MediaDownloadParam;
import com.alibaba.android.dingtalkim.base.model.MediaDownloadResult;
import com.alibaba.android.dingtalkim.imtools.CallbackWrapper;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.models.MessageExtraPropertiesUtils;
import com.alibaba.android.dingtalkim.utils.CSpaceParamUtil;
import com.alibaba.android.dingtalkim.utils.IMMediaUtils;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.dingtalk.cspacebase.SpaceDownloadListener;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageEventListener;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.selrovel.photokit.PhotoMagician;
import com.alibaba.selrovel.photokit.browser.PhotoObject;
import com.alibaba.selrovel.photokit.utils.FileUtil;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.Message;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class ImageMsgDownloader implements IDownloader<List<MediaDownloadResult>> {

    private final ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");

    /**
     * Stored by download so the completion helpers can report to it from later asynchronous
     * callbacks.
     */
    private Callback<List<MediaDownloadResult>> callback;
    private static final String TAG = "ImageDownloadTask";
    /**
     * URLs still awaited from ImageMagician; the shared listener ignores events whose imageId is
     * not in this list, since it is registered on the shared magician and is not tied to these
     * requests.
     */
    private final List<String> pendingUrls = new ArrayList<>();
    /**
     * Maps each requested URL to the message it was requested for.
     */
    private final Map<String, Message> pendingMessages = new HashMap<>();
    /**
     * Set once the callback has been given an outcome, so it is reported only once.
     */
    private final AtomicBoolean reported = new AtomicBoolean();
    /**
     * Starts at the number of messages and drops as each message finishes through onItemDone or
     * onItemFailed; success can only be sent when it reaches 0.
     */
    private final AtomicInteger pendingCount = new AtomicInteger();

    /**
     * Created on the first uncached ordinary image and reused by later ones; detachListener
     * unregisters and clears it.
     */
    private ImageEventListener imageListener;

    /**
     * Filled by addResult as items are saved; null messages and failed items add nothing.
     */
    private List<MediaDownloadResult> results = new ArrayList<>();

    private List<Message> messages;
    /**
     * Per-message options keyed by message id; when null, needsCompression returns false and every
     * image uses its original URL.
     */
    private Map<Long, MediaDownloadParam> paramMap;

    public ImageMsgDownloader(List<Message> messages, Map<Long, MediaDownloadParam> paramMap) {
        this.messages = messages;
        this.paramMap = paramMap;
    }

    @Override
    public void download(Callback<List<MediaDownloadResult>> callback) {
        this.callback = callback;

        // Without this early exit the count would start at 0, and since a decrement from 0 never
        // yields 0 again, the callback would never be answered.
        if(Lists.isEmpty(messages)){
            IMTraceUtils.trace(TAG, "image messages is null");
            CallbackUtils.onException(callback, "", "image messages is null");
            return;
        }

        // Set before any item starts, so an item finishing during the loop decrements a count that
        // already covers the batch. Example: three messages, one null, go 3 to 2 at once and reach
        // 0 when the other two are saved.
        pendingCount.set(messages.size());

        for (Message message : messages) {
            // A null message counts as finished without a result, so it neither blocks nor fails
            // the batch.
            if (message == null) {
                onItemDone();
                continue;
            }

            if (MessageUtils.isSpaceImageMessage(message) || MessageUtils.isSpaceFileImageMessage(message)) {
                downloadSpaceImage(message);
            } else {
                downloadImage(message);
            }
        }
    }

    /**
     * 空间图片消息单独处理，这里处理普通图片消息
     */
    private void downloadImage(final Message message) {
        // The chosen URL is the big-image URL when the caller asked for compression, otherwise the
        // original one, and the same string serves as cache key and as the imageId the listener
        // matches.
        final PhotoObject photoObject = MessageExtraPropertiesUtils.getPhotoObject(message);
        String downloadUrl = needsCompression(message, paramMap) ? IMMediaUtils.getBigImageUrl(photoObject) : IMMediaUtils.getOriginalImageUrl(photoObject);

        // On a cache hit the image is saved at once with the message's own file name, without the
        // listener.
        if (imageMagician.hasImageCache(downloadUrl)) {
            //取消息里带的filename存到下载目录
            saveOriginImage(message, downloadUrl, photoObject.filename);
        } else {
            //如果imageListener已经存在了，跳过初始化过程
            if (imageListener == null) {
                imageListener = new ImageEventListener() {
                    @Override
                    public void onError(int event, String reason, String imageId, View imageView) {
                        if(imageId == null || !pendingUrls.contains(imageId)){
                            //不是本次下载任务展示
                            return;
                        }
                        IMTraceUtils.trace(TAG, "download image error, code:", String.valueOf(event), ", reason:", reason);
                        // A download error fails the whole batch through onItemFailed.
                        onItemFailed(String.valueOf(event), reason);
                    }

                    @Override
                    public void onImageProcessListener(int event, View imageView, String imageId, long extime) {
                        if(imageId == null || !pendingUrls.contains(imageId)){
                            //不是本次下载任务展示
                            return;
                        }

                        // The message is found by the URL recorded when the request was made, so
                        // the saved file is named from that message's PhotoObject.
                        final Message pendingMessage = pendingMessages.get(imageId);
                        // Events 3, 8 and 6 lead to saving the image; any other event reported
                        // here fails the item.
                        switch (event) {
                            case 3:
                            case 8:
                            case 6:
                                saveOriginImage(pendingMessage, imageId, MessageExtraPropertiesUtils.getPhotoObject(pendingMessage).filename);
                                break;
                            default:
                                IMTraceUtils.trace(TAG, "download image error, event:", String.valueOf(event), ", url:", imageId);
                                onItemFailed("", "download image error:" + event);
                                break;
                        }
                        // Removing the URL after handling makes a repeated event for the same
                        // image fall into the ignore check above.
                        pendingUrls.remove(imageId);
                    }

                    @Override
                    public void onMemoryOverflow(long arg0, long arg1, String[] args) {
                    }

                    @Override
                    public void onDownloadProgressListener(View imageView, int progress, String uri) {
                    }
                };
                imageMagician.registerEventListener(imageListener);
            }
            // The URL is mapped to its message before preDownloadImage is called, so the listener
            // can always resolve it.
            pendingMessages.put(downloadUrl, message);
            pendingUrls.add(downloadUrl);
            imageMagician.preDownloadImage(downloadUrl, TAG, true, IMMediaUtils.getOriginUrlParams(photoObject), IMMediaUtils.getOriginUrlHeaders(photoObject));
        }
    }

    private void downloadSpaceImage(final Message message) {
        // Without a SpaceDo there is nothing to fetch, so the item fails.
        final SpaceDo spaceDo = MessageUtils.getSpaceDo(message);
        if (spaceDo == null) {
            IMTraceUtils.trace(TAG, "spaceDo is null");
            onItemFailed("", "spaceDo is null");
            return;
        }

        // Space images are cached under a media id built from space id, file id and file type, not
        // under a URL.
        final String cacheKey = MessageExtraPropertiesUtils.getMediaId(spaceDo.spaceId, spaceDo.fileId, spaceDo.fileType);
        if (imageMagician.hasImageCache(cacheKey)) {
            IMTraceUtils.trace(TAG, "has image cache, mid:", message.messageId());
            // The cache is copied to a file on a new thread, and results and counters are then
            // updated back on the UI thread.
            AndTools.newThread(TAG).start(new Runnable() {
                @Override
                public void run() {
                    File file = new File(FileUtil.getSaveDir(DingtalkBase.getInstance().getApplication()), spaceDo.fileName);
                    try {
                        // A name with a path separator, or . or .., would place the copy outside
                        // the save directory, so it is rejected as an IOException and reported as
                        // a failure.
                        if (!isPlainFileName(spaceDo.fileName)) {
                            throw new IOException("invalid file name: " + spaceDo.fileName);
                        }
                        FileTools.copyStream(imageMagician.getImageCache(cacheKey), file);
                        CallbackUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Cache copies record an empty url in their result.
                                addResult(message, "", file.getAbsolutePath());
                                onItemDone();
                            }
                        });
                    } catch (IOException e) {
                        IMTraceUtils.trace(TAG, "save space image cache exception:", e.getMessage());
                        final String failReason = "save exception:" + e.getMessage();
                        CallbackUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onItemFailed("", failReason);
                            }
                        });
                    }
                }
            });
        } else {
            // The returned local path is passed to saveOriginImage as the source, named with the
            // SpaceDo's file name.
            SpaceInterface.getInterfaceImpl().downloadFile(CSpaceParamUtil.buildDownloadParam(spaceDo, message), new SpaceDownloadListener() {
                @Override
                public void onSuccess(String path) {
                    saveOriginImage(message, path, spaceDo.fileName);
                }

                @Override
                public void onError(String code, String reason) {
                    IMTraceUtils.trace(TAG, "download space image error, code:", code, ", reason:", reason);
                    onItemFailed(code, reason);
                }

                @Override
                public void onProgress(int i, long l, long l1) {

                }
            });
        }
    }

    /**
     * True only for a bare file name that equals its own File.getName(). Example: photo.jpg
     * passes, while a/photo.jpg gives photo.jpg, which differs, so it fails.
     */
    private static boolean isPlainFileName(String name) {
        return name != null && !name.isEmpty() && !".".equals(name) && !"..".equals(name)
                && name.equals(new File(name).getName());
    }

    /**
     * Compression applies only when the map has an entry for the message id with needCompress set;
     * a missing map or entry means none.
     */
    private boolean needsCompression(Message message, Map<Long, MediaDownloadParam> paramMap) {
        if (null != paramMap) {
            MediaDownloadParam param = paramMap.get(message.messageId());
            if (param != null && param.needCompress) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every failure decrements the count, but only the first reaches the callback; later failures
     * and successes are dropped because reported is already set.
     */
    private void onItemFailed(String errorMessage, String reason) {
        pendingCount.decrementAndGet();
        if (reported.compareAndSet(false, true)) {
            CallbackUtils.onException(callback, errorMessage, reason);
            detachListener();
        }
    }

    /**
     * Success is reported when the last counted item completes, unless a failure was already
     * reported. The results hold only the items that were saved.
     */
    private void onItemDone() {
        // Example: with two items, a failure then a success take the count 2, 1, 0, but reported
        // is already true, so no success is sent.
        if (pendingCount.decrementAndGet() == 0 && reported.compareAndSet(false, true)) {
            CallbackUtils.onSuccess(callback, results);
            detachListener();
        }
    }

    /**
     * Unregistering stops the shared ImageMagician from calling this listener after the batch has
     * an outcome; clearing the field makes a second call do nothing.
     */
    private void detachListener() {
        if (imageListener != null) {
            imageMagician.unregisterEventListener(imageListener);
            imageListener = null;
        }
    }

    private void saveOriginImage(final Message message, final String url, final String fileName) {
        // A null or empty name passes to PhotoMagician unchanged; only a non-empty name must be a
        // plain file name, otherwise the item fails before saving.
        if (fileName != null && !fileName.isEmpty() && !isPlainFileName(fileName)) {
            onItemFailed("", "invalid file name: " + fileName);
            return;
        }
        // url is the image source, either a download URL or a local path from the space download,
        // and is also stored in the result.
        PhotoMagician.getInstance().saveImage(url, null, fileName, new CallbackWrapper<String>() {
            @Override
            public void onSuccess(String filePath) {
                addResult(message, url, filePath);
                onItemDone();
            }

            @Override
            public void onException(String code, String reason) {
                IMTraceUtils.trace(TAG, "save origin url error, code:", code, ", reason:", reason);
                onItemFailed(code, reason);
            }
        });
    }


    private void addResult(Message message, String url, String filePath) {
        MediaDownloadResult result = new MediaDownloadResult();
        result.url = url;
        result.filePath = filePath;
        result.mid = message.messageId();
        results.add(result);
    }

}

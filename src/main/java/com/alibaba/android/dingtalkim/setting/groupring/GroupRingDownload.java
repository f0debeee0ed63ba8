/*
 * Downloads an .mp3 audio file and caches it on disk under the MD5 of its URL, then reports the
 * local path to an ApiEventListener. download resolves a media id to a URL and checks for a cached
 * file on a new thread. If there is none, it starts an immediate-priority request whose finished
 * response writeResponseToFile copies into the cache file. Files go in a group_voice folder under
 * the external cache when storage is mounted and that directory exists; otherwise they go under
 * the internal cache. Results are posted through MainLooperHandler rather than delivered on the
 * worker thread.
 */
package com.alibaba.android.dingtalkim.setting.groupring;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.imtools.MediaIdUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.image.memory.PoolFactory;
import com.alibaba.doraemon.image.memory.PooledByteBufferInputStream;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.RequestInputStream;
import com.alibaba.doraemon.request.Response;
import com.alibaba.doraemon.request.ResponseReceiver;
import com.alibaba.doraemon.utils.ByteArrayPool;
import com.alibaba.selrovel.photokit.utils.MainLooperHandler;
import com.selrovel.protocol.media.MediaIdManager;
import com.selrovel.update.base.MD5Utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import lombok.SneakyThrows;

/**
 * Function: 单例组铃声下载
 *
 */
public class GroupRingDownload {

    private static final String TAG = "GroupRingDownload";

    private static final String LOG_PREFIX = "[GroupRingDownload]";

    private static final String AUDIO_SUFFIX = ".mp3";
    /**
     * Volatile, so that the double-checked lazy creation in getInstance publishes a fully
     * constructed object to other threads.
     */
    private static volatile GroupRingDownload instance;
    /**
     * Subfolder of the chosen cache directory that holds every ring file.
     */
    private String cacheDirName = "group_voice";

    private GroupRingDownload() {

    }

    public static GroupRingDownload getInstance() {
        if (instance == null) {
            synchronized (GroupRingDownload.class) {
                if (instance == null) {
                    instance = new GroupRingDownload();
                }
            }
        }
        return instance;
    }

    public void download(final Context context,
                         final String resourceMediaId,
                         final ApiEventListener<String> listener) {
        // Invalid input is reported through the listener with code 101002 and the localized
        // unknown-error text instead of being thrown.
        if (context == null || TextUtils.isEmpty(resourceMediaId)) {
            notifyError(
                    "101002",
                    DingtalkBase.getInstance()
                            .getApplication()
                            .getString(R.string.unknown_error),
                    listener);
            return;
        }
        String url;
        // Media id strings are turned into URLs, and anything else is used as the URL directly.
        // This URL is the request cache key and also the source of the file name.
        if (MediaIdManager.isMediaIdString(resourceMediaId)) {
            url = MediaIdUtils.toUrl(resourceMediaId);
        } else {
            url = resourceMediaId;
        }
        final String finalUrl = url;
        // The file checks and the request start run on a new background thread, so disk access
        // stays off the caller's thread.
        AndTools.newThread(TAG, 1)
                .start(LOG_PREFIX, new Runnable() {
                    @Override
                    public void run() {
                        File groupRingFile = getRingFile(context, finalUrl);
                        if (groupRingFile != null) {
                            String filePath = groupRingFile.getAbsolutePath();
                            boolean isExists = groupRingFile.exists();
                            // An existing file is returned as is, without checking its size; only
                            // a missing file leads to a network request.
                            if (isExists) {
                                notifySuccess(listener, filePath);
                                return;
                            }
                        }

                        Request request = (Request) Doraemon
                                .getArtifact("REQUEST");
                        request.setCacheKey(finalUrl).setRequestUrl(finalUrl)
                                .setPriority(Priority.IMMEDIATE)
                                .setResponseReceiver(new ResponseReceiver() {
                                    @Override
                                    public void onRequestStarted(Request request) {

                                    }

                                    @Override
                                    public void onRequestFinsh(Request request,
                                                               Response response) {
                                        // A failed response reports "500" and a null response
                                        // reports "400". Both send a null message, and the detail
                                        // goes only to the trace log.
                                        if (response != null
                                                && response.isSuccess()) {
                                            writeResponseToFile(context, finalUrl, response, listener);
                                        } else {
                                            if (response != null) {
                                                notifyError("500", null, listener);
                                                TraceUtils.trace("im", null, StringUtils.concat(LOG_PREFIX, " download audio error:", response.getErrorDescription()));
                                            } else {
                                                notifyError("400", null, listener);
                                                TraceUtils.trace("im", null, StringUtils.concat(LOG_PREFIX, " download audio error:", "response is null!"));
                                            }
                                        }
                                    }

                                    @Override
                                    public void onProgressChange(Request request,
                                                                 long current, long total) {

                                    }
                                });
                        request.start();
                    }
                });
    }


    /**
     * 将下载的response写入本地缓存文件
     */
    @SneakyThrows
    private void writeResponseToFile(final Context context,
                                     String mediaId,
                                     Response response,
                                     ApiEventListener<String> listener) {
        if (context == null || TextUtils.isEmpty(mediaId)) {
            return;
        }
        boolean result = false;
        String localPath = null;
        // The body is copied into a pooled buffer. Its available() count is used as the expected
        // length and compared with any cached file.
        PooledByteBufferInputStream inputStream = openResponseStream(response);
        if (inputStream != null) {
            try {
                long len = inputStream.available();
                File localFile = getRingFile(context, mediaId);
                if (localFile != null) {
                    localPath = localFile.getAbsolutePath();
                    boolean exist = localFile.exists();
                    if (exist) {
                        //远端文件与缓存文件字节数不同，就删除本地缓存，走强制刷新逻辑
                        if (len != localFile.length()) {
                            localFile.delete();
                        }
                    }
                    // Reaching here means the file never existed or was just deleted for a size
                    // mismatch. If it still exists, its length already equals len.
                    if (!localFile.exists()) {
                        try {
                            // A failed create is only traced. FileOutputStream tries to create the
                            // file anyway, and an IOException from it is what marks the write as
                            // failed.
                            localFile.createNewFile();
                        } catch (IOException e) {
                            TraceUtils.trace("im", null, StringUtils.concat(LOG_PREFIX, " create file exception:", e.toString()));
                        }
                        // A 1024-byte buffer is borrowed from the pool and handed back in finally,
                        // whatever the outcome.
                        byte[] buf = ByteArrayPool.getBuf(1024);
                        FileOutputStream fos = null;
                        int numRead = 0;
                        try {
                            fos = new FileOutputStream(localFile);
                            while ((numRead = inputStream.read(buf)) != -1) {
                                fos.write(buf, 0, numRead);
                            }
                            result = true;
                        } catch (IOException e) {
                            TraceUtils.trace("im", null, StringUtils.concat(LOG_PREFIX, " write file exception:", e.toString()));
                            result = false;
                            // The partly written file is deleted; otherwise a later download call
                            // would find it and return it as a cached hit.
                            localFile.delete();
                        } finally {
                            closeQuietly(fos);
                            ByteArrayPool.returnBuf(buf);
                        }
                    } else {
                        // An existing file of zero length counts as failure. For example, len 0
                        // with an empty cached file gives result false and error 100004.
                        if (len == localFile.length() && localFile.length() > 0) {
                            result = true;
                        } else {
                            result = false;
                        }
                        if (result) {
                            TraceUtils.trace("im", null, StringUtils.concat(LOG_PREFIX, " read from localFile succeed:"));
                        } else {
                            TraceUtils.trace("im", null, StringUtils.concat(LOG_PREFIX, " delete exist file error:"));
                        }
                    }
                } else {
                    TraceUtils.trace("im", null, StringUtils.concat(LOG_PREFIX, " build file is null"));
                }
            } finally {
                closeQuietly(inputStream);
            }
        } else {
            TraceUtils.trace("im", null, StringUtils.concat(LOG_PREFIX, " inputstream is null"));
        }
        // Every failure here, including a null stream or a null file, reports "100004"; success
        // reports the absolute path.
        if (result == false || TextUtils.isEmpty(localPath)) {
            notifyError("100004", null, listener);
        } else {
            notifySuccess(listener, localPath);
        }
    }

    private File getRingFile(Context context, String mediaId) {
        if (context == null || TextUtils.isEmpty(mediaId)) {
            return null;
        }
        // Hashing the URL gives one fixed file per URL, so repeated downloads of the same URL
        // share the same .mp3 path.
        String name = toMd5Key(mediaId);
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        File dir = null;
        //外部存储可用时使用外部缓存目录，否则使用内部缓存目录
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            // getExternalCacheDir can return null even while storage is mounted, so the internal
            // cache directory is the fallback.
            if (context.getExternalCacheDir() != null) {
                dir = new File(StringUtils.concat(context
                        .getExternalCacheDir().getAbsolutePath(),
                        File.separator, cacheDirName
                ));
            } else {
                dir = new File(StringUtils.concat(context
                        .getCacheDir().getAbsolutePath(),
                        File.separator, cacheDirName
                ));
            }
        } else {
            dir = new File(StringUtils.concat(context
                    .getCacheDir().getAbsolutePath(),
                    File.separator, cacheDirName
            ));
        }
        // The result of mkdirs is ignored; the second exists() check decides, and null is returned
        // if the folder is still missing.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (!dir.exists()) {
            TraceUtils.trace("im", null, StringUtils.concat(LOG_PREFIX, " buildImageFileFromUrl dir create failed"));
            return null;
        }
        String filepath = StringUtils.concat(dir.getAbsolutePath(),
                File.separator, name, AUDIO_SUFFIX);
        return new File(filepath);
    }

    private static String toMd5Key(String url) {
        return MD5Utils.getMd5(url);
    }

    /**
     * With a null listener the value is dropped. Otherwise it is posted, so the caller returns
     * before the listener runs.
     */
    private <T> void notifySuccess(final ApiEventListener<T> listener, final T value) {
        if (listener != null) {
            MainLooperHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    listener.onDataReceived(value);
                }
            });
        }
    }

    private void notifyError(final String code, final String msg, final ApiEventListener listener) {
        if (listener != null) {
            MainLooperHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    listener.onException(code, msg);
                }
            });
        }
    }


    /**
     * Returns null for a null, failed or bodiless response, and also when copying the body throws.
     */
    private PooledByteBufferInputStream openResponseStream(Response response) {
        if (response == null || !response.isSuccess() || response.getResponseBody() == null) {
            return null;
        }
        PooledByteBufferInputStream result = null;
        RequestInputStream responseInputStream = response.getResponseBody();
        try {
            // Marking with the full length and resetting in finally rewinds the original body
            // stream to its start once it has been copied into the pooled buffer.
            responseInputStream.mark(responseInputStream.length());
            result = new PooledByteBufferInputStream(PoolFactory.getInstance().getPooledByteBufferFactory().newByteBuffer(responseInputStream));
        } catch (Throwable e) {
            result = null;
            TraceUtils.trace("im", null, StringUtils.concat(LOG_PREFIX, " readFromResponse error", e.toString()));
        } finally {
            try {
                responseInputStream.reset();
            } catch (IOException e) {
                // A failed reset is only printed; the pooled copy made before it is still
                // returned.
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Close errors are printed and swallowed, so cleanup in a finally block cannot replace the
     * result already decided.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

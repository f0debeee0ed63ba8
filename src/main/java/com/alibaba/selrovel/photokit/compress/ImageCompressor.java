/*
 * Compresses a batch of images, either on worker threads with callbacks or synchronously. A
 * Builder collects input-stream providers for paths, files or URIs, plus settings. start runs
 * launch, which gives each provider its own thread; that thread calls compressAndClose and posts
 * start, processing, complete or error messages to a main-thread handler, which forwards them to
 * the listener. compressToFile and compressToFiles run on the caller's thread instead. launch and
 * compressToFiles reuse an output file that already exists under the computed name, and
 * runningTasks lets cancel reach every worker still running.
 */
package com.alibaba.selrovel.photokit.compress;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.impl.request.InputStreamAdapter;
import com.alibaba.doraemon.impl.request.InputStreamProvider;
import com.alibaba.doraemon.threadpool.Thread;
import com.alibaba.selrovel.photokit.utils.AndTools;
import com.alibaba.selrovel.photokit.utils.FileUtil;
import com.alibaba.laiwang.photokit.utils.GaeaSwitchUtils;
import com.alibaba.selrovel.photokit.utils.PKLog;
import com.alibaba.selrovel.photokit.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImageCompressor implements Handler.Callback {
    private static final String TAG = "ImageCompressor";
    /**
     * Message codes sent from worker threads; handleMessage maps each to one listener callback.
     */
    private static final int MSG_COMPLETE = 0;
    private static final int MSG_START = 1;
    private static final int MSG_PROCESSING = 2;
    private static final int MSG_ERROR = 3;
    private static final int MSG_CANCEL = 4;
    /**
     * Maps each worker to its provider so cancel can stop and close it. A task removes its own
     * entry when it ends.
     */
    private Map<Thread, InputStreamProvider> runningTasks = new ConcurrentHashMap<Thread, InputStreamProvider>();
    /**
     * Bound to the main looper, so every listener callback runs on the main thread, whichever
     * thread posted it.
     */
    private Handler handler;
    private OnCompressListener listener;
    private List<InputStreamProvider> providers;
    private int quality;
    private String targetDir;
    private CompressConfig config;
    private String prefix;
    /**
     * Volatile because cancel writes it on one thread while workers read it on theirs.
     */
    private volatile boolean cancelled;

    private ImageCompressor(Builder builder) {
        this.targetDir = builder.targetDir;
        this.providers = builder.providers;
        this.listener = builder.listener;
        this.quality = builder.quality;
        this.config = builder.config;
        this.prefix = builder.prefix;

        if (config == null) {
            config = new CompressConfig();
        }
        handler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * Always returns false, and with no listener set the messages are dropped. message.obj is a
     * path string, except for complete, which carries a CompressedObject, and error, which carries
     * an ErrorWrap.
     */
    @Override
    public boolean handleMessage(Message message) {
        if (listener == null) {
            return false;
        }

        switch (message.what) {
            case MSG_START:
                listener.onStart((String) message.obj);
                break;
            case MSG_COMPLETE:
                listener.onSuccess((CompressedObject) message.obj);
                break;
            case MSG_PROCESSING:
                listener.onProcessing((String) message.obj);
                break;
            case MSG_ERROR:
                ErrorWrap wrap = (ErrorWrap) message.obj;
                listener.onError(wrap.path, wrap.error);
                break;
            case MSG_CANCEL:
                listener.onCancel((String) message.obj);
                break;
        }

        return false;
    }

    public void launch(final Context context) {
        // With an empty list and a listener, the error is reported and the loop below finds
        // nothing to run.
        if (providers == null || (providers.size() == 0 && listener != null)) {
            listener.onError(null, new NullPointerException("image file cannot be null"));
        }

        Iterator<InputStreamProvider> iterator = providers.iterator();

        while (iterator.hasNext()) {
            final Thread thread = AndTools.createThread("ImageCompressor", 1, Priority.HIGH);
            final InputStreamProvider provider = iterator.next();
            // Registered before the thread starts, so a cancel issued right after launch already
            // sees the task.
            runningTasks.put(thread, provider);

            thread.start("image_compress", new Runnable() {
                @Override
                public void run() {
                    try {
                        handler.sendMessage(handler.obtainMessage(MSG_START, provider.getPath()));

                        // Returns the existing target, the untouched source file or a fresh
                        // output. A null from the engine makes the next lines throw and is
                        // reported as an error.
                        File file = compressAndClose(context, provider);

                        CompressedObject object = new CompressedObject(provider.getPath());
                        object.setCompressed(true);
                        object.setOutputPath(file.getAbsolutePath());

                        // Cancellation is checked only after compression finishes. A cancelled
                        // task posts no completion, but a task that fails still posts its error.
                        if (cancelled) {
                            return;
                        }
                        handler.sendMessage(handler.obtainMessage(MSG_COMPLETE, object));
                    } catch (Throwable e) {
                        ErrorWrap wrap = new ErrorWrap();
                        wrap.path = provider.getPath();
                        wrap.error = e;
                        handler.sendMessage(handler.obtainMessage(MSG_ERROR, wrap));
                        PKLog.error(TAG, StringUtils.concat("compress failed: url", provider.getPath(), " targetDir:", targetDir, " msg:", Log.getStackTraceString(e)));
                    } finally {
                        // Runs on success, failure and early return alike, so the map holds only
                        // tasks that are still running.
                        runningTasks.remove(thread);
                    }
                }
            });

            // remove buffered input stream item to avoid compressing file repeatedly
            iterator.remove();
        }
    }

    /**
     * Sets the flag, then for each running task cancels its thread, posts a cancel message with
     * its path and closes its provider, and finally clears the map. Iterating a ConcurrentHashMap
     * tolerates workers removing their own entries at the same time.
     */
    public void cancel(){
        // 禁止服务新任务状态
        cancelled = true;

        // 停止任务状态
        for (Map.Entry<Thread, InputStreamProvider> item : runningTasks.entrySet()) {

            Thread thread = item.getKey();

            thread.cancel(true);

            handler.sendMessage(handler.obtainMessage(MSG_CANCEL, item.getValue().getPath()));

            item.getValue().close();
        }

        // 清除数据
        runningTasks.clear();
    }

    /**
     * Puts the output in targetDir, falling back to the default storage dir and keeping that
     * choice in the field. Any extension other than .png becomes .jpg. With the switch on, the
     * name is built from the full path, last-modified time and config hash; otherwise from the
     * bare file name and config hash.
     */
    private File buildTargetFile(Context context, String path, String ext) {
        if (TextUtils.isEmpty(targetDir)) {
            targetDir = getDefaultDir().getAbsolutePath();
        }
        if (!".png".equals(ext)) {
            ext = ".jpg";
        }

        String file = null;

        if (GaeaSwitchUtils.isModifiedTimeNameEnabled()) {
            File fp = new File(path);
            file = FileUtil.toFileName(path + fp.lastModified() + config.hashCode());
            file = targetDir + "/" + file +ext;
        } else {
            file = new File(path).getName();
            file = FileUtil.toFileName(file + config.hashCode());
            file = targetDir + "/" + file +ext;
        }
        return new File(file);
    }

    private File getDefaultDir() {
        File dir;
        // The switch only decides whether outputs go into an image_compress subfolder of the
        // storage dir.
        if (GaeaSwitchUtils.isCompressSubDirEnabled()) {
            dir = new File(FileUtil.getStorageDir(Doraemon.getContext()).getAbsolutePath(), "image_compress");
        } else {
            dir = FileUtil.getStorageDir(Doraemon.getContext());
        }
        return dir;
    }

    /**
     * Used by compressToFile. It always runs the engine, with no existing-file or need-compress
     * check, and closes the provider whether or not it succeeds.
     */
    private File compressWithEngine(InputStreamProvider provider, final Context context) throws IOException {
        try {
            CompressEngine compressEngine = new CompressEngine(provider, buildTargetFile(context, provider.getPath(), Checker.SINGLE.extSuffix(provider)), config);
            return compressEngine.compress();
        } finally {
            provider.close();
        }
    }

    /**
     * Runs on the calling thread, one image after another. Each provider is removed once its file
     * is produced; if one throws, the finished ones are already gone from the list and the rest
     * stay.
     */
    private List<File> compressAll(Context context) throws IOException {
        List<File> results = new ArrayList<>();

        Iterator<InputStreamProvider> iterator = providers.iterator();

        while (iterator.hasNext()) {
            File file = compressAndClose(context, iterator.next());
            results.add(file);
            // 清除已完成的图片压缩任务
            iterator.remove();
        }
        return results;
    }

    private File compressAndClose(Context context, InputStreamProvider provider) throws IOException {
        try {
            return compressIfNeeded(context, provider);
        } finally {
            provider.close();
        }
    }

    private File compressIfNeeded(final Context context, InputStreamProvider provider) throws IOException {
        File targetFile = buildTargetFile(context, provider.getPath(), Checker.SINGLE.extSuffix(provider));
        // An output already on disk under the computed name is returned as is, so repeat calls
        // with the same source and config hash skip compression.
        if (targetFile.exists()) {
            return targetFile;
        }
        handler.sendMessage(handler.obtainMessage(MSG_PROCESSING, provider.getPath()));

        // When no compression is needed, the source itself is returned as the result, so callers
        // can get back their input path.
        return Checker.SINGLE.needCompress(quality, provider.getPath())
                ? new CompressEngine(provider, targetFile, config).compress()
                : new File(provider.getPath());
    }

    public static class Builder {
        private Context context;
        private String targetDir;
        private int quality = 100;
        private String prefix;
        private OnCompressListener listener;
        private List<InputStreamProvider> providers;
        private CompressConfig config;

        Builder(Context context) {
            this.context = context;
            this.providers = new ArrayList<>();
        }

        public static Builder create(Context context) {
            return new Builder(context);
        }

        public ImageCompressor build() {
            return new ImageCompressor(this);
        }

        public Builder addProvider(InputStreamProvider provider) {
            providers.add(provider);
            return this;
        }

        public Builder addFile(final File sourceFile) {
            // Each adapter opens its stream lazily in openInternal, so nothing is opened until
            // compression starts. getPath names the image in callbacks and output names.
            providers.add(new InputStreamAdapter() {
                @Override
                public InputStream openInternal() throws IOException {
                    return new FileInputStream(sourceFile);
                }

                @Override
                public String getPath() {
                    return sourceFile != null ? sourceFile.getAbsolutePath() : null;
                }
            });
            return this;
        }

        public Builder addPath(final String path) {
            providers.add(new InputStreamAdapter() {
                @Override
                public InputStream openInternal() throws IOException {
                    return new FileInputStream(path);
                }

                @Override
                public String getPath() {
                    return path;
                }
            });
            return this;
        }

        /**
         * Dispatches by runtime type. An unsupported item throws, and the items before it stay
         * added.
         */
        public <T> Builder addAll(List<T> imageData) {
            for (T item : imageData) {
                if (item instanceof String) {
                    addPath((String) item);
                } else if (item instanceof File) {
                    addFile((File) item);
                } else if (item instanceof Uri) {
                    addUri((Uri) item);
                } else {
                    throw new IllegalArgumentException("Incoming data type exception, it must be String, File, Uri or Bitmap");
                }
            }
            return this;
        }

        public Builder addUri(final Uri sourceUri) {
            providers.add(new InputStreamAdapter() {
                @Override
                public InputStream openInternal() throws IOException {
                    return context.getContentResolver().openInputStream(sourceUri);
                }

                @Override
                public String getPath() {
                    // For a URI this is its path component, which also feeds the output name and
                    // the callbacks.
                    return sourceUri != null ? sourceUri.getPath() : null;
                }
            });
            return this;
        }

        public Builder setListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setConfig(CompressConfig config) {
            this.config = config;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder setPrefix(String prefix) {
            this.prefix = prefix;
            return this;
        }

        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        /**
         * Builds a new compressor on each call and starts its worker threads; results arrive only
         * through the listener.
         */
        public void start() {
            build().launch(context);
        }

        public File compressToFile(final String path) throws IOException {
            return build().compressWithEngine(new InputStreamAdapter() {
                @Override
                public InputStream openInternal() throws IOException {
                    return new FileInputStream(path);
                }

                @Override
                public String getPath() {
                    return path;
                }
            }, context);
        }

        /**
         * Blocks until every image is done and returns the files in input order.
         */
        public List<File> compressToFiles() throws IOException {
            return build().compressAll(context);
        }
    }

    /**
     * Bundles the path and the error because a Message carries a single object.
     */
    static final class ErrorWrap {
        String path;
        Throwable error;

        private ErrorWrap() {}
    }
}

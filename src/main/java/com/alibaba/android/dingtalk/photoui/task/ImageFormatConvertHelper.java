package com.alibaba.android.dingtalk.photoui.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.utils.CallbackUtils;
import com.alibaba.laiwang.photokit.convert.ConvertedObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Converts images (heic/heif from the album) to another format on a worker thread: each file is
 * decoded and re-encoded at full quality into the cache dir. The callback runs on the UI thread.
 */
public class ImageFormatConvertHelper {

    public interface ImageFormatConvertCallback {
        void onStart();

        /** One object per path; allSuccess is false when any of them has no output. */
        void onComplete(List<ConvertedObject> convertedObjects, boolean allSuccess);

        void onCancel();
    }

    private ImageFormatConvertCallback callback;
    private volatile boolean cancelled;
    private volatile AtomicBoolean currentBatch = new AtomicBoolean();

    public void setCallback(ImageFormatConvertCallback callback) {
        this.callback = callback;
    }

    public void convert(final List<String> paths, final Bitmap.CompressFormat format) {
        cancelled = false;
        final AtomicBoolean batchCancelled = new AtomicBoolean();
        currentBatch = batchCancelled;
        if (callback != null) {
            callback.onStart();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ConvertedObject> results = new ArrayList<>();
                boolean allSuccess = true;
                for (String path : paths) {
                    if (batchCancelled.get()) {
                        return;
                    }
                    ConvertedObject object = new ConvertedObject(path);
                    object.setOutputPath(convertFile(path, format));
                    allSuccess &= object.getOutputPath() != null;
                    results.add(object);
                }
                final boolean success = allSuccess;
                CallbackUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!batchCancelled.get() && callback != null) {
                            callback.onComplete(results, success);
                        }
                    }
                });
            }
        }, "ImageFormatConvert").start();
    }

    public void cancel() {
        if (cancelled) {
            return;
        }
        cancelled = true;
        currentBatch.set(true);
        if (callback != null) {
            callback.onCancel();
        }
    }

    /**
     * The output is named after the source's path hash and name, with the format's extension, so
     * pictures of one name from two folders keep their own outputs; null when the source cannot be
     * decoded or written.
     */
    private static String convertFile(String path, Bitmap.CompressFormat format) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        String extension = format == Bitmap.CompressFormat.PNG ? ".png" : format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
        File dir = new File(Doraemon.getContext().getCacheDir(), "image_convert");
        File out = new File(dir, Integer.toHexString(new File(path).getAbsolutePath().hashCode()) + "_" + new File(path).getName() + extension);
        try {
            dir.mkdirs();
            try (OutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(format, 100, stream);
            }
            return out.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
        }
    }
}

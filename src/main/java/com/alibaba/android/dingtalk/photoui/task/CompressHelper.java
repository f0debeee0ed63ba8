package com.alibaba.android.dingtalk.photoui.task;

import com.alibaba.selrovel.photokit.compress.CompressedObject;
import com.alibaba.selrovel.photokit.compress.Compressor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Compresses a batch of images one after another on a worker thread, through the shared
 * Compressor (which decodes each image down to its target size and re-encodes it into the cache
 * dir, or keeps a file that needs no compression). The callback is called on the worker thread.
 */
public class CompressHelper {

    public interface CompressAllCallback {
        void onStart();

        /** One object per path, in the order given; an uncompressed one keeps its source as output. */
        void onComplete(List<CompressedObject> resultMap);

        void onCancel();

        void onError();
    }

    private CompressAllCallback callback;
    private volatile boolean cancelled;
    private volatile AtomicBoolean currentBatch = new AtomicBoolean();

    public void setCallback(CompressAllCallback callback) {
        this.callback = callback;
    }

    /**
     * A path the compressor cannot read ends the batch with onError. After cancel, the running
     * batch reports nothing more.
     */
    public void compressAll(final List<String> paths) {
        cancelled = false;
        final AtomicBoolean batchCancelled = new AtomicBoolean();
        currentBatch = batchCancelled;
        final CompressAllCallback cb = callback;
        if (cb != null) {
            cb.onStart();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<CompressedObject> results = new ArrayList<>();
                if (paths != null) {
                    for (String path : paths) {
                        if (batchCancelled.get()) {
                            return;
                        }
                        File file = Compressor.getInstance().compressImageIfNeeded(path);
                        if (file == null) {
                            if (cb != null && !batchCancelled.get()) {
                                cb.onError();
                            }
                            return;
                        }
                        CompressedObject object = new CompressedObject(path, file.getAbsolutePath());
                        object.setCompressed(!file.getAbsolutePath().equals(new File(path).getAbsolutePath()));
                        results.add(object);
                    }
                }
                if (cb != null && !batchCancelled.get()) {
                    cb.onComplete(results);
                }
            }
        }, "CompressHelper").start();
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
}

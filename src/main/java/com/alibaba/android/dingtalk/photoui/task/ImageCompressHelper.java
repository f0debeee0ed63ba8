package com.alibaba.android.dingtalk.photoui.task;

import com.alibaba.android.dingtalk.photoui.activitys.CompressorViewImpl;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.selrovel.photokit.compress.CompressedObject;
import com.alibaba.selrovel.photokit.compress.ImageCompressor;
import com.alibaba.selrovel.photokit.compress.OnCompressListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Compresses a batch with ImageCompressor under the view's CompressConfig, and tells the view once
 * every image has ended (on the main thread, where ImageCompressor posts its events): onComplete
 * with the results in the order of the paths, or onError when any image failed.
 */
public class ImageCompressHelper {

    private final CompressorViewImpl view;
    private ImageCompressor compressor;
    private boolean cancelled;

    public ImageCompressHelper(CompressorViewImpl view) {
        this.view = view;
    }

    public void compress(final List<String> paths) {
        cancelled = false;
        if (paths == null || paths.isEmpty()) {
            view.onComplete(new ArrayList<CompressedObject>());
            return;
        }
        final Map<String, CompressedObject> results = new HashMap<>();
        final int[] ended = {0};
        final boolean[] failed = {false};
        view.onStart();
        compressor = ImageCompressor.Builder.create(Doraemon.getContext())
                .addAll(paths)
                .setConfig(view.getCompressConfig())
                .setListener(new OnCompressListener() {
                    @Override
                    public void onStart(String path) {
                    }

                    @Override
                    public void onSuccess(CompressedObject object) {
                        results.put(object.getSourcePath(), object);
                        onEnded();
                    }

                    @Override
                    public void onProcessing(String path) {
                    }

                    @Override
                    public void onError(String path, Throwable e) {
                        failed[0] = true;
                        onEnded();
                    }

                    @Override
                    public void onCancel(String path) {
                    }

                    private void onEnded() {
                        if (cancelled || ++ended[0] < paths.size()) {
                            return;
                        }
                        if (failed[0]) {
                            view.onError();
                            return;
                        }
                        List<CompressedObject> list = new ArrayList<>();
                        for (String path : paths) {
                            list.add(results.get(path));
                        }
                        view.onComplete(list);
                    }
                })
                .build();
        compressor.launch(Doraemon.getContext());
    }

    public void cancel() {
        if (cancelled || compressor == null) {
            return;
        }
        cancelled = true;
        compressor.cancel();
        view.onCancel();
    }
}

/*
 * Adapts a CompressorPresenter view to one of two compression backends, chosen once in the
 * constructor. ImageCompressHelper is used when the view extends CompressorViewImpl and reports
 * compression enabled; otherwise CompressHelper is used. compress and cancel both dispatch to that
 * same choice. On the CompressHelper path, each callback is relayed to the view through
 * CallbackUtils.runOnUiThread.
 */
package com.alibaba.android.dingtalk.photoui.activitys;

import com.alibaba.android.dingtalk.photoui.task.CompressHelper;
import com.alibaba.android.dingtalk.photoui.task.ImageCompressHelper;
import com.alibaba.dingtalk.launcherbase.CompressorPresenter;
import com.alibaba.doraemon.utils.CallbackUtils;
import com.alibaba.selrovel.photokit.compress.CompressedObject;

import java.util.List;

/**
 * 图片压缩适配层，支持切换压缩实现类
 *
 */
public final class CompressorWrap implements CompressorPresenter.ICompressorFactory.ICompressor {
    private final CompressorPresenter.ICompressorFactory.ICompressorView view;
    private final CompressHelper compressHelper;
    private ImageCompressHelper imageCompressHelper;
    /**
     * Fixed at construction; it stays false for any view that does not extend CompressorViewImpl.
     */
    private boolean useImageCompressHelper;

    public CompressorWrap(CompressorPresenter.ICompressorFactory.ICompressorView view) {
        // Created unconditionally, so the fallback backend is never null even when the other
        // helper is selected.
        compressHelper = new CompressHelper();
        if (view instanceof CompressorViewImpl) {
            CompressorViewImpl v = (CompressorViewImpl) view;
            useImageCompressHelper = v.isCompressEnabled();
            if (useImageCompressHelper) {
                // The view is also the config source, so the helper can read its CompressConfig
                // and config name.
                imageCompressHelper = new ImageCompressHelper(v);
            }
        }

        this.view = view;
    }

    @Override
    public void compress(List<String> paths) {
        if (useImageCompressHelper && imageCompressHelper != null) {
            imageCompressHelper.compress(paths);
        } else {
            // A new callback is set on every compress call, replacing the previous one. Each event
            // is re-posted to the UI thread and dropped if the view is null.
            compressHelper.setCallback(new CompressHelper.CompressAllCallback() {
                @Override
                public void onStart() {
                    CallbackUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null) {
                                view.onStart();
                            }
                        }
                    });
                }

                @Override
                public void onComplete(final List<CompressedObject> resultMap) {
                    CallbackUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null) {
                                view.onComplete(resultMap);
                            }
                        }
                    });
                }

                @Override
                public void onCancel() {
                    CallbackUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null) {
                                view.onCancel();
                            }
                        }
                    });
                }

                @Override
                public void onError() {
                    CallbackUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != view) {
                                view.onError();
                            }
                        }
                    });
                }
            });
            compressHelper.compressAll(paths);
        }
    }

    /**
     * Cancels on the backend chosen at construction, matching where compress sent the work.
     */
    @Override
    public void cancel() {
        if (useImageCompressHelper && imageCompressHelper != null) {
            imageCompressHelper.cancel();
        } else {
            compressHelper.cancel();
        }
    }
}

/*
 * Base for compressor views that supplies config defaults: optimization off, no CompressConfig and
 * no config name. Subclasses then implement only the view callbacks unless they opt in.
 */
package com.alibaba.android.dingtalk.photoui.activitys;

import com.alibaba.dingtalk.launcherbase.CompressorPresenter;
import com.alibaba.selrovel.photokit.compress.CompressConfig;
import com.alibaba.selrovel.photokit.compress.ICompressConfigInterface;

public abstract class CompressorViewImpl implements CompressorPresenter.ICompressorFactory.ICompressorView, ICompressConfigInterface {

    @Override
    public boolean isCompressEnabled() {
        return false;
    }

    @Override
    public CompressConfig getCompressConfig() {
        return null;
    }

    @Override
    public String getConfigName() {
        return null;
    }
}

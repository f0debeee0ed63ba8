/*
 * Parses a JSON array of bundle descriptions, starts a BasicBundle for each entry that names an
 * activator class, and keeps the started bundles so stopAllBundles can stop and drop them
 * together.
 */
package com.alibaba.dinggov.bundle.framework;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.framework.bundle.BasicBundle;
import com.alibaba.dinggov.bundle.framework.bundle.BundleBean;
import com.alibaba.dinggov.bundle.framework.bundle.IBundle;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class BundleManager {

    private final List<IBundle> bundles = new ArrayList<>();

    public void loadBundles(String raw) {
        final List<BundleBean> bundleBeans = JSON.parseArray(raw, BundleBean.class);
        for (BundleBean bundleBean : bundleBeans) {
            if (bundleBean.activator == null || TextUtils.isEmpty(bundleBean.activator.className)) {
                // 至少有一个 IBundleActivator 否则不认为是一个 Bundle
                continue;
            }
            // Start runs before the bundle is listed, so an exception from start leaves it out of
            // the list and ends the loop.
            IBundle bundle = new BasicBundle();
            bundle.start(bundleBean);
            bundles.add(bundle);
        }
    }

    public void stopAllBundles() {
        synchronized (bundles) {
            for (IBundle bundle : bundles) {
                bundle.stop();
            }
            // Clearing after stopping means a second call finds nothing to stop.
            bundles.clear();
        }
    }

}

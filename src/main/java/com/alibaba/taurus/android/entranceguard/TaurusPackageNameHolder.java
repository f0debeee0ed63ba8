package com.alibaba.taurus.android.entranceguard;

import com.alibaba.taurus.android.entranceguard.model.BundlePackageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The bundles whose code the guard recognises on a call stack, each with its package names and
 * package fragments. This build registers none, so every stack check finds no bundle.
 */
public class TaurusPackageNameHolder {

    private final List<BundlePackageInfo> bundlePackageInfoList = new ArrayList<>();

    public List<BundlePackageInfo> getBundlePackageInfoList() {
        return bundlePackageInfoList;
    }
}

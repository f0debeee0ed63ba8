/*
 * Finds which BundlePackageInfo in the manager's package name holder belongs to a caller, either
 * by package fragment or by exact package name. Both scans walk the list in order, skip entries
 * whose list is null, and return the first match, or null if nothing matches. The holder must
 * already exist, which needs TaurusEntranceGuardManager.init to have run first.
 */
package com.alibaba.taurus.android.entranceguard;

import com.alibaba.taurus.android.entranceguard.model.BundlePackageInfo;

import java.util.List;
import java.util.Objects;

public class TaurusPackageNameParser {

  /**
   * 根据调用方的包名片段查询Bundle信息
   */
  public BundlePackageInfo findBundleByPackageFragment(String packageFragment) {
    List<BundlePackageInfo> bundlePackageInfos = TaurusEntranceGuardManager.getInstance()
        .getPackageNameHolder().getBundlePackageInfoList();
    if (bundlePackageInfos != null) {
      for (BundlePackageInfo bundlePackageInfo : bundlePackageInfos) {
        if (bundlePackageInfo.packageFragments == null) {
          continue;
        }
        List<String> customPkgs = bundlePackageInfo.packageFragments;
        for (String pkg : customPkgs) {
          // Substring test: the caller string must contain the entry, so com.foo.bar.Baz matches
          // an entry com.foo; packageFragment must be non-null here.
          if (packageFragment.contains(pkg)) {
            return bundlePackageInfo;
          }
        }
      }
    }
    return null;
  }

  /**
   * 根据调用方的包名查询Bundle信息
   */
  public BundlePackageInfo findBundleByPackageName(String packageName) {
    List<BundlePackageInfo> bundlePackageInfos =
        TaurusEntranceGuardManager.getInstance().getPackageNameHolder().getBundlePackageInfoList();
    if (bundlePackageInfos != null) {
      for (BundlePackageInfo bundlePackageInfo : bundlePackageInfos) {
        if (bundlePackageInfo.packageNames == null) {
          continue;
        }
        List<String> customPkgs = bundlePackageInfo.packageNames;
        for (String pkg : customPkgs) {
          // Exact match; Objects.equals also lets a null packageName match a null entry.
          if (Objects.equals(pkg, packageName)) {
            return bundlePackageInfo;
          }
        }
      }
    }
    return null;
  }
}

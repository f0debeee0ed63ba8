package com.alibaba.taurus.android.entranceguard.model;

import java.io.Serializable;
import java.util.List;

/**
 * A bundle of the app as the entrance guard knows it: its id, its vendor, its main package, the
 * exact package names and the package fragments that tell its code apart.
 */
public class BundlePackageInfo implements Serializable {
    public String bundleId;
    public String vendor;
    public String packageName;
    public List<String> packageNames;
    public List<String> packageFragments;
}

package com.alibaba.android.dingtalkbase.dynamicbundle;

import java.util.List;

/**
 * Payload of a DynamicBundleInstallTask: the split modules to install together.
 */
public class DynamicBundleInstallData {
    public List<String> bundleNames;
}

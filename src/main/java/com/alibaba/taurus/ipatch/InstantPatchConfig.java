/*
 * Serializable holder for one patch configuration. InstantPatchManager stores it as JSON in
 * preferences and reads it back. When upgrade is false, the installed patch is purged instead of
 * applied, and toString supplies the logged form.
 */
package com.alibaba.taurus.ipatch;

import java.io.Serializable;

public class InstantPatchConfig implements Serializable {
    public boolean upgrade;
    public String baseAppVersion;
    public String patchVersion;
    public String mediaId;
    public String md5;
    public String buildId;

    @Override
    public String toString() {
        return "InstantPatchConfig{" +
                "upgrade=" + upgrade +
                ", baseAppVersion='" + baseAppVersion + '\'' +
                ", patchVersion='" + patchVersion + '\'' +
                ", mediaId='" + mediaId + '\'' +
                ", md5='" + md5 + '\'' +
                ", buildId='" + buildId + '\'' +
                '}';
    }
}

// Stand-in for the maker's instant-patch PatchInfo: what a patch is (base and patch versions, URL, checksum, size, priority, rollback)
package com.android.alibaba.ip.common;

public class PatchInfo {
    public String baseVersion;
    public int patchVersion;
    public int priority;
    public String patchUrl;
    public String md5;
    public long size;
    public String type;
    public boolean rollback;

    public String getBaseVersion() {
        return baseVersion;
    }

    public void setBaseVersion(String baseVersion) {
        this.baseVersion = baseVersion;
    }

    public int getPatchVersion() {
        return patchVersion;
    }

    public void setPatchVersion(int patchVersion) {
        this.patchVersion = patchVersion;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getPatchUrl() {
        return patchUrl;
    }

    public void setPatchUrl(String patchUrl) {
        this.patchUrl = patchUrl;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isRollback() {
        return rollback;
    }
}

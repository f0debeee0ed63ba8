package com.alibaba.android.dingtalkbase.dso;

import java.io.File;

/**
 * A native library that is downloaded when first needed: its name, the SHA-256 digest of its file,
 * the ABI it is built for, where to fetch it and its size. It is stored as lib{name}.so in the dso
 * folder, which the class loader searches for native libraries.
 */
public class DynamicSo {
    private final String name;
    private final String digest;
    private final String abi;
    private final String url;
    private final long size;
    private String soDir;

    public DynamicSo(String name, String digest, String abi, String url, long size) {
        this.name = name;
        this.digest = digest;
        this.abi = abi;
        this.url = url;
        this.size = size;
    }

    public static String buildKey(String name, String abi) {
        return name + "_" + abi;
    }

    public String getKey() {
        return buildKey(name, abi);
    }

    public String getName() {
        return name;
    }

    public String getDigest() {
        return digest;
    }

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }

    public void setSoDir(String soDir) {
        this.soDir = soDir;
    }

    public String getFilePath() {
        return soDir == null ? null : new File(soDir, "lib" + name + ".so").getPath();
    }

    @Override
    public String toString() {
        return "DynamicSo{name=" + name + ", abi=" + abi + ", size=" + size + ", url=" + url + "}";
    }
}

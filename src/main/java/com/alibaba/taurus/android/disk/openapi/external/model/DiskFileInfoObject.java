package com.alibaba.taurus.android.disk.openapi.external.model;

import java.io.Serializable;

/**
 * Serializable result of the dingtalk.disk.getDentryInfo open API; GetDentryInfoHandler copies each
 * field from the server's DiskFile.
 */
public class DiskFileInfoObject implements Serializable {
    public String spaceId;
    public String dentryId;
    public long size;
    public String path;
    public String name;
    /** 0 for a file, as DiskFile.isFile reads it. */
    public int dentryType;
    public long createTime;
    public long modifiedTime;
    public String extension;
}

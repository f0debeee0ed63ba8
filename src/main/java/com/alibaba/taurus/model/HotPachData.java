/*
 * Holds hot patch data: upgrade flag, version, MD5, media id, build id and description.
 */
package com.alibaba.taurus.model;

public class HotPachData {
    public boolean upgrade;
    public String version;
    public String md5;
    public String mediaId;
    public String buildId;

    public String desc;
}

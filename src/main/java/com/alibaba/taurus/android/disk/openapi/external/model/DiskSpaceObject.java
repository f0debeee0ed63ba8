/*
 * Serializable space ID and type pair; both fields start as empty strings, not null.
 */
package com.alibaba.taurus.android.disk.openapi.external.model;

import java.io.Serializable;

@Deprecated
public class DiskSpaceObject implements Serializable {

    /**
     * 钉盘空间ID
     */
    public String spaceId = "";

    /**
     * 钉盘空间类型
     */
    public String spaceType = "";
}

/*
 * Serializable pairing of a space id and a space type; Type lists four type strings, and both
 * fields start empty rather than null.
 */
package com.alibaba.taurus.disk.core.model;

import java.io.Serializable;

public class DiskSpace implements Serializable {
    public String spaceId = "";

    public String spaceType = "";

    public interface Type {
        String typeOperator = "operator";
        String typeIm = "im";
        String typeOrg = "org";
        String typeApp = "app";
    }
}

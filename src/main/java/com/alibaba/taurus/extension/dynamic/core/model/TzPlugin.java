/*
 * Holds one plugin's id, name, ak, bundle id and version, all as strings.
 */
package com.alibaba.taurus.extension.dynamic.core.model;

import java.io.Serializable;

public class TzPlugin implements Serializable {
    public String id;
    public String name;
    public String ak;
    public String bundleId;
    public String version;
}

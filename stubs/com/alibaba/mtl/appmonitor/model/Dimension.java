// Stand-in for the maker's AppMonitor Dimension: a named dimension of a monitor point
package com.alibaba.mtl.appmonitor.model;

public class Dimension {
    private final String name;
    /** The value the dimension takes where a record gives none; null for none. */
    private final String constantValue;

    public Dimension(String name) {
        this(name, null);
    }

    public Dimension(String name, String constantValue) {
        this.name = name;
        this.constantValue = constantValue;
    }

    public String getName() {
        return name;
    }
}

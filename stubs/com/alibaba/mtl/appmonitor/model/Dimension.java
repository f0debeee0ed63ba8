// Stand-in for the maker's AppMonitor Dimension: a named dimension of a monitor point
package com.alibaba.mtl.appmonitor.model;

public class Dimension {
    private final String name;

    public Dimension(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

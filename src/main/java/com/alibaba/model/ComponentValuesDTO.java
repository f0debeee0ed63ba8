package com.alibaba.model;

/** One label and value row of a to-do window. */
public class ComponentValuesDTO {
    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}

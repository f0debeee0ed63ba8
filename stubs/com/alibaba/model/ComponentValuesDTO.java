// Stand-in for the maker's notification model ComponentValuesDTO: one label/value line of a to-do notification
package com.alibaba.model;

public class ComponentValuesDTO {
    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

package com.alibaba.taurus.ding.model.createding;

/**
 * A ding type that the user may pick when creating a ding: its code, title, description and icon
 * index, whether it can be picked, and why not.
 */
public class DingTypeModel {
    public String type;
    public String title;
    public String description;
    public int typeIndex;
    public boolean canSelect;
    /** shown when the type can't be picked */
    public String reason;
    /** whether the user holds the permission that the type needs */
    public boolean isPermission;

    public DingTypeModel(String type, String title, String description, int typeIndex, boolean canSelect, String reason) {
        this(type, title, description, typeIndex, canSelect, reason, true);
    }

    public DingTypeModel(String type, String title, String description, int typeIndex, boolean canSelect, String reason, boolean isPermission) {
        this.type = type;
        this.title = title;
        this.description = description;
        this.typeIndex = typeIndex;
        this.canSelect = canSelect;
        this.reason = reason;
        this.isPermission = isPermission;
    }
}

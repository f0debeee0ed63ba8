/*
 * Serializable category record with an id, name, description and type, all null until set.
 */
package com.alibaba.taurus.android.bundle.model;

import java.io.Serializable;

public class ModuleCategory implements Serializable {

    public String categoryId;
    public String name;
    public String description;
    public String type;

}

package com.alibaba.taurus.user.kit.widget.bean;

import java.io.Serializable;

/** A country or region and its telephone area code, as the country/region picker returns it. */
public class AreaItem implements RecycleSection.Model<AreaItem>, Serializable {

    private final String areaName;
    private final String areaCode;

    public AreaItem(String areaName, String areaCode) {
        this.areaName = areaName;
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAreaCode() {
        return areaCode;
    }
}

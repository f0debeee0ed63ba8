/*
 * Plain data holder for device restriction settings: an app allow list of string maps plus integer
 * flags. conversation, message and allowGPS start at -1, while forceOpenGPS starts at 0; toString
 * prints every field.
 */
package com.zenraria.emmsdk.component.huawei.model;

import java.util.List;
import java.util.Map;

public class HuaweiEMUIModel {

    public List<Map<String, String>> appWhiteList;

    public int conversation = -1;

    public int message = -1;

    public int allowGPS = -1;

    public int forceOpenGPS;


    @Override
    public String toString() {
        return "HuaweiEMUIModel{" +
                "appWhiteList=" + appWhiteList +
                ", conversation=" + conversation +
                ", message=" + message +
                ", allowGPS=" + allowGPS +
                ", forceOpenGPS=" + forceOpenGPS +
                '}';
    }
}

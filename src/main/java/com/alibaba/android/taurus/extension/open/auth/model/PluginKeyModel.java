package com.alibaba.android.taurus.extension.open.auth.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * plugin模块对应的AK
 */

public class PluginKeyModel implements Serializable {

    /**
     * openApi的标识ID
     */
    public String id = "";

    /**
     * openApi的AppKey
     */
    public String key = "";

    /**
     * 该key能应用的域名
     */
    public List<String> hosts = new ArrayList<>();

}

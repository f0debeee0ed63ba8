/*
 * Names a skin attribute by its group-qualified full name, the key used to look it up in the skin
 * config.
 */
package com.alibaba.android.dingtalkui.skin.attribute;

import android.text.TextUtils;

public class DtSkinAttribute {
    protected String fullName;
    protected String key;
    protected String resourceName;

    public DtSkinAttribute(String group, String attr, String resName) {
        this.key = attr;
        this.resourceName = resName;
        // Example: group "title" and resName "bg" give "title@bg"; an empty or null group gives
        // just "bg".
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(group)) {
            sb.append(group).append("@");
        }
        sb.append(resName);
        this.fullName = sb.toString();
    }

    public String getFullName() {
        return this.fullName;
    }

}

// Stand-in for the DinamicX rendering engine (maker SDK, not served): a template named by name and version
package com.taobao.android.dinamicx.template.download;

public class DXTemplateItem {
    public String name;
    public long version;
    public String templateUrl;

    public String getIdentifier() {
        return name + "_" + version;
    }

    @Override
    public String toString() {
        return getIdentifier();
    }
}

// Stand-in for the DinamicX rendering engine (maker SDK, not served): a template download result: a holds the templates that arrived, b those that failed
package com.taobao.android.dinamicx.notification;

import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.ArrayList;
import java.util.List;

public class DXNotificationResult {
    public List<DXTemplateItem> a = new ArrayList<>();
    public List<DXTemplateItem> b = new ArrayList<>();

    @Override
    public String toString() {
        return "success=" + a + ", fail=" + b;
    }
}

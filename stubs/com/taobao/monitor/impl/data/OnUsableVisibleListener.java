// Stand-in for the APM SDK (page-load monitor; not served by any registry): a listener of a
// page's render progress, usability and visibility, as the SDK's usable/visible dispatchers call it.
package com.taobao.monitor.impl.data;

public interface OnUsableVisibleListener<T> {
    void onVisibleChanged(T page, int visible, long timestamp);

    void onUsableChanged(T page, int usable, long timestamp);

    void onRenderStart(T page, long timestamp);

    void onRenderPercent(T page, float percent, long timestamp);
}

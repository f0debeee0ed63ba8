// Stand-in for the DinamicX rendering engine (maker SDK, not served): a listener of template download results
package com.taobao.android.dinamicx.notification;

public interface IDXNotificationListener {
    void onNotificationListener(DXNotificationResult result);
}

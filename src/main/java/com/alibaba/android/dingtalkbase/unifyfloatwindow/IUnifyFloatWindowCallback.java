/*
 * Notified with the show object once its window has been shown or hidden.
 */
package com.alibaba.android.dingtalkbase.unifyfloatwindow;

public interface IUnifyFloatWindowCallback {
    void onWindowShown(DDUnifyFloatWindowShowObject showObject);

    void onWindowHidden(DDUnifyFloatWindowShowObject showObject);
}

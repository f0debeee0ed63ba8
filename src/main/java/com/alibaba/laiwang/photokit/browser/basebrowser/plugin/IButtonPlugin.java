package com.alibaba.laiwang.photokit.browser.basebrowser.plugin;

import android.content.Context;
import android.view.View;

/**
 * A button that the photo browser shows in its plugin row; createView may return null to show
 * nothing.
 */
public interface IButtonPlugin {
    View createView(Context context);
}

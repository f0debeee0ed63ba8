package com.alibaba.laiwang.photokit.browser.basebrowser.plugin.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.laiwang.photokit.browser.basebrowser.plugin.IButtonPlugin;

/**
 * The photo browser's row of plugin buttons, in the order they are added.
 */
public class BrowserPluginContainerLayout extends LinearLayout {

    public BrowserPluginContainerLayout(Context context) {
        super(context);
    }

    public BrowserPluginContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds the plugin's button; a plugin without a view, or null, adds nothing. */
    public void addPlugin(IButtonPlugin plugin) {
        View view = plugin == null ? null : plugin.createView(getContext());
        if (view != null) {
            addView(view);
        }
    }
}

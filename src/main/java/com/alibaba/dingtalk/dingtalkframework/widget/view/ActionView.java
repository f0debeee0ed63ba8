/*
 * Plugin contract registered as actionView: everything in ActionText plus a view built for a given
 * holder.
 */
package com.alibaba.dingtalk.dingtalkframework.widget.view;

import android.view.View;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

@Deprecated
@RegisterPlugin(value = "actionView")
public interface ActionView<H> extends ActionText<H> {
    View getView(H holder);
}

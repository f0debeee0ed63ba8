/*
 * Lets a plugin ask whether the host's OneBox view is visible.
 */
package com.alibaba.android.dingtalkim.plugin.host;

public interface IOneBoxHost {
    boolean isOneBoxVisible();
}

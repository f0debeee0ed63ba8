/*
 * Abstract callback base whose onEvent does nothing until a subclass overrides it.
 */
package com.alibaba.android.dingtalk.userbase.wigdet;

public abstract class IMiniProfileListener {
    public void onEvent(){}
}

/*
 * Adds onBindData to a stateless action, giving it data of type D to show.
 */
package com.alibaba.android.dingtalk.extension.action;

/**
 * Stateful Action
 *
 */
public abstract class EpStatefulAction<V extends ViewObject, D>
        extends EpStatelessAction<V> {

    public abstract void onBindData(D data);

}

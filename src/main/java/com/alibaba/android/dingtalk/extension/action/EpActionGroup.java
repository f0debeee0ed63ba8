/*
 * Deprecated slot supplying a list of actions; SLOT_NAME equals the method name getEpActions.
 */
package com.alibaba.android.dingtalk.extension.action;

import java.util.List;

/**
 * ActionGroup插槽
 *
 */
@Deprecated
public interface EpActionGroup<T extends EpAction> {

    public static final String SLOT_NAME = "getEpActions";

    public List<T> getEpActions();

}

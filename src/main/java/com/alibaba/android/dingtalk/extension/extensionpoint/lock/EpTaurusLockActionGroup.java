/*
 * Abstract extension point, registered under the id "taurus_lock_action_group_extension_point",
 * that supplies a list of EpTaurusLockSettingAction items through its getEpActions slot.
 */
package com.alibaba.android.dingtalk.extension.extensionpoint.lock;

import com.alibaba.android.dingtalk.extension.action.EpActionGroup;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;

import java.util.List;

@RegisterPlugin("taurus_lock_action_group_extension_point")
@Deprecated
public abstract class EpTaurusLockActionGroup implements EpActionGroup<EpTaurusLockSettingAction> {

    @Override
    @Slot("getEpActions")
    public abstract List<EpTaurusLockSettingAction> getEpActions();
}

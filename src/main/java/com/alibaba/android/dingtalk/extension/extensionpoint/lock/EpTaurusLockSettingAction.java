package com.alibaba.android.dingtalk.extension.extensionpoint.lock;

import com.alibaba.android.dingtalk.extension.action.EpAction;

/**
 * One entry that a lock action group adds to the account security page. An entry is also a text
 * or switch action (EpTextAction, EpSwitchAction), which decides how the page shows it.
 */
@Deprecated
public interface EpTaurusLockSettingAction extends EpAction {
}

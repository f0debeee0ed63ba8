/*
 * Keeps the user's at-me on/off choice in app preferences, gated by a feature switch, and sends a
 * local broadcast after each change.
 */
package com.alibaba.android.dingtalkim.at;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;

class AtUtil {

	private static final String atMeOpenKey = "sp_at_me_open";

	public static boolean isAtMeEnabled() {
		return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_lab_at_me_enable");
	}

	public static void setAtMeOpen(boolean open) {
		// The choice is stored even when the feature switch is off, but isAtMeOpen still reports
		// false in that case.
		PreferenceUtils.putAppBoolean(atMeOpenKey, open);

		// 变更通知
		broadcastAtMeOpenChange();
	}

	public static boolean isAtMeOpen() {
		if (!isAtMeEnabled()) {
			return false;
		}
		// An unset preference counts as closed.
		return PreferenceUtils.getAppBoolean(atMeOpenKey, false);
	}

	private static void broadcastAtMeOpenChange() {
		// LocalBroadcastManager delivers this action only within the app process; receivers must
		// register for action_at_me_open_change to refresh.
		Intent intent = new Intent("action_at_me_open_change");
		LocalBroadcastManager broadcastManager
				= LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication());
		broadcastManager.sendBroadcast(intent);
	}


}

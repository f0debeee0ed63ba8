/*
 * Lazily created singleton that binds the plugin service through EmmCore and runs it. getInstance
 * uses double-checked locking on a volatile field, and the context from the first call is the one
 * kept.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.business.EmmCore;
import com.zenraria.emmsdk.component.mam.util.AppUtil;
import com.zenraria.emmsdk.consts.NsLog;

public class YuanXinPolicyManager {
	private Context context;
	private static volatile YuanXinPolicyManager instance;

	public YuanXinPolicyManager(Context context) {
		this.context = context;
	}

	public static YuanXinPolicyManager getInstance(Context context) {
		if (instance == null) {
			synchronized (YuanXinPolicyManager.class) {
				if (instance == null) {
					instance = new YuanXinPolicyManager(context);
				}
			}
		}
		return instance;
	}

	public void enableSpace() {
		if (getYuanXinService() != null) {
			NsLog.d("YuanXinPolicyManager", "enableSwitch space");
			try {
				getYuanXinService().run();
			} catch (Exception e) {
				NsLog.d("YuanXinPolicyManager", "yuanxin disable switch exception:" + e);
			}
		}
	}

	/**
	 * Tries to bind up to 4 times with a 700 ms sleep after each failure, including the last, so a
	 * thread can block about 2.8 s before getting null. An interrupt restores the interrupt flag
	 * and stops the retries early.
	 */
	public YuanXinService getYuanXinService() {
		YuanXinService yuanXinService = null;
		int REMAINING_BIND_TIMES = 4;
		for (;;) {
			if (REMAINING_BIND_TIMES <= 0) {
				break;
			}
			if (EmmCore.bindYuanxinService() && (EmmCore.getYuanXinService() != null)) {
				yuanXinService = EmmCore.getYuanXinService();
				break;
			}
			NsLog.d("YuanXinPolicyManager", "current thead: " + Thread.currentThread() + " bind yuanxin plugin service failure! remaining " + REMAINING_BIND_TIMES + " times try binding ...");

			REMAINING_BIND_TIMES--;
			try {
				Thread.sleep(700L);
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
				break;
			}
		}

		NsLog.d("YuanXinPolicyManager", " yuanxin service :" + yuanXinService);
		return yuanXinService;
	}

	public boolean isYuanXinInstalled()
	{
		// The plugin counts as installed when its package reports a version code above 0.
		return AppUtil.getInstalledAppVersionCode(EmmCore.getContext(), "com.zenraria.emm.yuanxinplugin") > 0;
	}
}

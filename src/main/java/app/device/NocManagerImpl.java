/*
 * Lazily created singleton implementing NocManager in which nothing takes effect: the boolean
 * queries all return false, getNocInfo returns null, and activate and setEnterpriseId ignore their
 * arguments.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.api.ActivationManager;
import com.zenraria.emmsdk.api.NocManager;
import com.zenraria.emmsdk.api.model.ActivationInfo;
import com.zenraria.emmsdk.business.EmmCore;
import com.zenraria.emmsdk.service.aidl.NocConfigInfo;

/**
 * 对外的NocManager接口实现
 */
public class NocManagerImpl implements NocManager {
	private static NocManagerImpl instance;

	public NocManagerImpl(Context context) {

	}
	public static NocManagerImpl getInstance(){
		if (instance == null){
			synchronized (NocManagerImpl.class){
				if (instance == null){
					// The constructor does not use its context, so a null context from EmmCore
					// still yields an instance.
					instance = new NocManagerImpl(EmmCore.getContext());
				}
			}
		}
		return instance;
	}

    public void activate(final ActivationInfo details,
                         final ActivationManager.ActivationListener listener) {

	}

	public boolean isActivated() {
		return false;
	}
	
	public boolean isUsable() {
		return false;
	}

	@Override
	public NocConfigInfo getNocInfo() {
		return null;
	}

	@Override
	public boolean isNocEnable() {
		return false;
	}
	@Override
	public void setEnterpriseId(String enterpriseId) {

	}
}

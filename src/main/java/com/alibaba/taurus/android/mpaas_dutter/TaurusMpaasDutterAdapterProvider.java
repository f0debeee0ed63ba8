/*
 * When the provider is initialised, it registers a new TaurusLightAppRuntimeReverseInterfceImpl
 * with the shared InterfaceFactory under the LightAppRuntimeReverseInterface class name, so
 * lookups by that name return it.
 */
package com.alibaba.taurus.android.mpaas_dutter;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;

public class TaurusMpaasDutterAdapterProvider implements IProvider {

	@Override
	public void init(Context context) {
		InterfaceFactory.getInstance()
				.register(
				LightAppRuntimeReverseInterface.class.getName(), new TaurusLightAppRuntimeReverseInterfceImpl());
	}

}

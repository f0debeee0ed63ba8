/*
 * Plugin class registered under "module_alipayAccount" whose instance methods are empty defaults
 * that subclasses override to do real work.
 */
package com.alibaba.android.dingtalk.alipayinterface;

import android.app.Activity;

import com.alibaba.android.dingtalk.alipayinterface.idl.AlipayAuthInfoModel;
import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

@RegisterPlugin(value = "module_alipayAccount")
public class AlipayAccountInterface extends BaseInterface {
    /**
     * Asks the InterfaceFactory singleton for the instance registered for this class instead of
     * constructing one.
     */
    public static AlipayAccountInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().getInterface(AlipayAccountInterface.class);
    }

    public void authByInside(Activity activity, AlipayMyPassCallback alipayMyPassCallback) {
    }

    /**
     * The default returns null, so callers must handle absent bind info.
     */
    public AlipayAuthInfoModel getBindInfo() {
        return null;
    }

    public void unbindInside() {
    }

    public void onLogout() {
    }
}

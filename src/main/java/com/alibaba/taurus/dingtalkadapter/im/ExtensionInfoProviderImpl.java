/*
 * Supplies the IM library with the signed-in user's nickname by delegating to the user engine.
 */
package com.alibaba.taurus.dingtalkadapter.im;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.wukong.im.ExtensionInfoProvider;

public class ExtensionInfoProviderImpl implements ExtensionInfoProvider {


    @Override
    public String getCurrentNick() {
        return UserEngineInterface.getInterfaceImpl().getCurrentNick();
    }

}

package com.alibaba.dingtalk.globaltag.base;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.globaltag.base.model.GlobalTag;
import com.alibaba.dingtalk.globaltag.base.model.GlobalTagEntityParam;
import com.alibaba.wukong.Callback;

import java.util.List;

/**
 * The global tag module's services: tagging a chat, message or user, and reading tags. The module
 * registers its implementation with DingtalkBase.registerInterface; until then tagging opens
 * nothing and reading tags fails at once.
 */
@RegisterPlugin("module_globaltag")
public class GlobalTagInterface extends BaseInterface {

    public GlobalTagInterface() {
    }

    protected GlobalTagInterface(boolean hasImpl) {
        super(hasImpl);
    }

    public static GlobalTagInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().getInterface(GlobalTagInterface.class);
    }

    public void nav2TagEntity(Activity activity, GlobalTagEntityParam param) {
    }

    public void getTags(List<String> tagCodes, Callback<List<GlobalTag>> callback) {
        if (callback != null) {
            callback.onException("", "global tag module not registered");
        }
    }
}

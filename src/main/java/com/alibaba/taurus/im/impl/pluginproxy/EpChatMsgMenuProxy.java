/*
 * Forwards message menu calls to a delegate plugin. When there is no delegate, or the delegate is
 * switched off, it answers with neutral defaults: hidden, disabled, a null menu, sort index 0, or
 * no action. The delegate is looked up lazily through provideDelegate and cached, but it is
 * rechecked against PluginProxyManager on every call. Sort indexes from a delegate are shifted up
 * by 1000.
 */
package com.alibaba.taurus.im.impl.pluginproxy;

import android.app.Activity;

import com.alibaba.android.dingtalk.extension.action.MenuObject;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.im.openservice.extensionpoint.EpChatMsgMenu;
import com.alibaba.dingtalk.im.openservice.model.Message;
import com.alibaba.taurus.im.impl.utils.ContextUtils;

@RegisterPlugin("ep_chat_msg_menu_proxy")
public class EpChatMsgMenuProxy extends EpChatMsgMenu {

	@Override
	public void bindData(Object data) {
		// The data must be a Message; any other type throws ClassCastException.
		this.bindMessage((Message) data);

	}

    private EpChatMsgMenu delegate = null;

    /**
     * A RawConfigHolder delegate reported disabled is dropped, so the next call asks
     * provideDelegate again; delegates that are not RawConfigHolder are never rechecked.
     */
    private boolean isDelegateUnavailable() {
        if (delegate == null) {
            delegate = this.provideDelegate();
        }
        if (delegate instanceof RawConfigHolder) {
            if (!PluginProxyManager.INSTANCE.isPluginEnabled((RawConfigHolder) delegate)) {
                delegate = null;
            }
        }
        return delegate == null;
    }

    @Override
    public boolean isVisible() {
        if (isDelegateUnavailable()) {
            return false;
        }
        return delegate.isVisible();
    }

    @Override
    public MenuObject getMenuObject() {
        if (isDelegateUnavailable()) {
            return null;
        }
        return delegate.getMenuObject();
    }

    @Override
    public boolean isEnabled(){
    	if(isDelegateUnavailable())
    		return false;

        return delegate.isEnabled();
    }

    @Slot
    public EpChatMsgMenu provideDelegate() {
        return null;
    }

	@Override
	public Integer getSortIndex() {
        if (isDelegateUnavailable()) {
            return 0;
        }
        // A null delegate index counts as 0 before the shift, so index 5 gives 1005 and null gives
        // 1000, while no delegate at all gives 0.
        int ret = delegate.getSortIndex() == null ? 0 : delegate.getSortIndex();
        ret += 1000;
        return ret;
	}

	public void bindMessage(Message data) {
		if (isDelegateUnavailable()) {
            return;
        }
        // The open-model message is converted by ContextUtils before the delegate sees it.
        delegate.bindData(ContextUtils.convertMessage(data));
	}

	@Override
	public void onSelected(Activity activity) {
		if(isDelegateUnavailable()){
			return;
		}
		delegate.onSelected(activity);
	}

}

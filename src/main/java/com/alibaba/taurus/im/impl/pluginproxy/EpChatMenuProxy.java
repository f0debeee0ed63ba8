/*
 * Forwards chat menu calls to a delegate plugin. When there is no delegate, or the delegate is
 * switched off, it answers with neutral defaults: hidden, disabled, a null menu, sort index 0, or
 * no action. The delegate is looked up lazily through provideDelegate and cached, but it is
 * rechecked against PluginProxyManager on every call.
 */
package com.alibaba.taurus.im.impl.pluginproxy;

import android.app.Activity;

import com.alibaba.android.dingtalk.extension.action.MenuObject;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.im.openservice.extensionpoint.EpChatMenu;
import com.alibaba.dingtalk.im.openservice.model.Conversation;
import com.alibaba.taurus.im.impl.utils.ContextUtils;

@RegisterPlugin("ep_chat_menu_proxy")
public class EpChatMenuProxy extends EpChatMenu {

	@Override
	public void bindData(Object data) {
		// The data must be a Conversation; any other type throws ClassCastException.
		this.bindConversation((Conversation) data);
	}

    private EpChatMenu delegate = null;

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

    @Override
    public Integer getSortIndex() {
        if (isDelegateUnavailable()) {
            return 0;
        }
        return delegate.getSortIndex();
    }

    @Slot
    public EpChatMenu provideDelegate() {
        return null;
    }

	public void bindConversation(Conversation data) {
		if (isDelegateUnavailable()) {
            return;
        }
        // The open-model conversation is converted by ContextUtils before the delegate sees it.
        delegate.bindData(ContextUtils.convertConversation(data));
	}

	@Override
	public void onSelected(Activity activity) {
		if(isDelegateUnavailable()){
			return;
		}
		delegate.onSelected(activity);
	}

}

/*
 * Wraps another IMService so that conversation ids are decrypted on the way in and encrypted on
 * the way out. The framework calls getService with the raw service, which is stored and used by
 * every later call. getService must therefore run before any IMService method. isWrapperOf accepts
 * IMService and any subtype.
 */
package com.alibaba.taurus.im.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.android.dingtalk.extension.service.BundleServiceWrapper;
import com.alibaba.android.dingtalkim.openapi.ConversationObject;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.im.openservice.model.Conversation;
import com.alibaba.dingtalk.im.openservice.model.NavConversationParam;
import com.alibaba.dingtalk.im.openservice.service.IMService;
import com.alibaba.taurus.im.impl.utils.EncryptUtils;

@RegisterPlugin(value = "im_service_wrapper")
public class IMServiceOpenWrapper implements BundleServiceWrapper<IMService>, IMService {
	
	private IMService service;
    
    @Override
    public IMService getService(String path, IMService rawService){
        this.service = rawService;

        return this;
    }

    @Override
    public boolean isWrapperOf(Class<?> serviceCls) {
        if(IMService.class.isAssignableFrom(serviceCls)) {
        	return true;
        } else {
        	return false;
        }
    }


	@Override
	public void navToConversationPage(Context context,
			NavConversationParam param) {
		if(param!=null){
			// The caller's param object is changed in place, so its conversationId holds the
			// decrypted value after this call.
			param.conversationId = EncryptUtils.decrypt(param.conversationId);
		}
		// A null param or context is passed to the wrapped service unchecked.
		service.navToConversationPage(context, param);
		
	}


	@Override
	public void chooseConversation(Context context,
			final ApiCallback<Conversation> apiCallback) {
		// A null context throws here rather than being passed on to the wrapped service.
		if( context==null || apiCallback ==null ){
			throw new NullPointerException("context or apiCallback is null");
		}
		service.chooseConversation(context, new ApiCallback<Conversation>() {

			@Override
			public void onSuccess(Conversation object) {
				handleConversation(object);
			}
			private void handleConversation(Conversation object){
				// A null result is reported to the caller as error 400.
				if(object==null){
					apiCallback.onException("400", "No Found Conversation");
				}else{
					// The cast expects ConversationObject instances from the wrapped service; any
					// other Conversation type throws ClassCastException.
					apiCallback.onSuccess(EncryptUtils.encryptConversation((ConversationObject) object));
				}
			}

			@Override
			public void onException(String errorCode, String errorMessage) {
				apiCallback.onException(errorCode, errorMessage);
				
			}
			
		});
		
	}
	
	@Override
	public void getConversation(String conversationId,
			final ApiCallback<Conversation> apiCallback) {
		if(apiCallback ==null ){
			throw new NullPointerException("apiCallback is null");
		}
		
		if(TextUtils.isEmpty(conversationId)){
			throw new IllegalArgumentException("conversationId is empty");
		}
		// The emptiness check runs on the encrypted id, and the wrapped service receives the
		// decrypted one.
		conversationId = EncryptUtils.decrypt(conversationId);
		service.getConversation(conversationId, new ApiCallback<Conversation>(){

			@Override
			public void onSuccess(Conversation object) {
				handleConversation(object);
			}
			private void handleConversation(Conversation object){
				
					// Unlike chooseConversation, a null result here is not turned into an error
					// and goes straight to encryption.
					apiCallback.onSuccess(EncryptUtils.encryptConversation((ConversationObject) object));
				
			}

			@Override
			public void onException(String errorCode, String errorMessage) {
				apiCallback.onException(errorCode, errorMessage);
				
			}
			
		});
	
	}

}

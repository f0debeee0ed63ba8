/*
 * Registers the module's four JavaScript API service implementations with the web service when
 * init is called. If the web service can already be looked up, all four are added at once, in a
 * fixed order. Otherwise a receiver for the web initialization message defers the same four
 * registrations until that message is delivered.
 */
package com.alibaba.taurus.contactselect;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.contactselect.jsapi.BizContactJsApiServiceImpl;
import com.alibaba.taurus.contactselect.jsapi.ContactJsApiServiceImpl;
import com.alibaba.taurus.contactselect.jsapi.InternalContactJsApiServiceImpl;
import com.alibaba.taurus.contactselect.jsapi.SelectGroupContactServiceImpl;
import com.alibaba.taurus.web.message.WebInitMessage;
import com.alibaba.taurus.web.service.WebService;

/**
 * 说明: 选人
 */
public class ContactSelectProvider implements IProvider {

    @Override
    public void init(Context context) {
        registerJsApiServices(context);
    }

    private void registerJsApiServices(Context context){
        WebService webService = BundlePlatform.getService(WebService.class);
        if(webService != null){
            webService.addJsApiService(new ContactJsApiServiceImpl());
            webService.addJsApiService(new BizContactJsApiServiceImpl());
            webService.addJsApiService(new InternalContactJsApiServiceImpl());
            webService.addJsApiService(new SelectGroupContactServiceImpl());
        } else {
            // Web 服务尚未就绪，等初始化消息后再注册
            BundlePlatform.registerReceiver(WebInitMessage.class, message -> registerOnWebInit(webService, message));
        }
    }

    private static void registerOnWebInit(WebService webService, WebInitMessage message){
        // Looks the service up again instead of using its parameter, which the only caller passes
        // as null; if this lookup still fails, nothing is registered.
        webService = BundlePlatform.getService(WebService.class);
        if(webService != null){
            webService.addJsApiService(new ContactJsApiServiceImpl());
            webService.addJsApiService(new BizContactJsApiServiceImpl());
            webService.addJsApiService(new InternalContactJsApiServiceImpl());
            webService.addJsApiService(new SelectGroupContactServiceImpl());
        }
    }
}

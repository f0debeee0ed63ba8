/*
 * Routes bridge calls for the actions declared by the services in WebJsApiRegister to those
 * services. onPrepare subscribes the event filter to each service's action names and initialises
 * TaurusJsApiService instances, and onRelease releases them again. Each intercepted call goes
 * through dispenseJsApi, which builds a JsApiContext, checks ApiAuthServiceImpl and the register's
 * intercept hook, and then runs the service inside a MonitorJsApiServiceProxy.
 */
package com.alibaba.taurus.web.core.open.jsapi;

import com.alibaba.taurus.mpaas.MpaasLogger;
import com.alibaba.taurus.web.core.JsApiCallBackImpl;
import com.alibaba.taurus.web.core.open.jsapi.auth.ApiAuthServiceImpl;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.jsapi.MonitorJsApiServiceProxy;
import com.alibaba.taurus.web.jsapi.TaurusJsApiService;
import com.alibaba.taurus.web.jsapi.WebJsApiRegister;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

/**
 * JsApi拦截
 */
public class JsApiPlugin extends H5SimplePlugin {
  private static final String TAG = "JsApiPlugin";
  
  @Override
  public void onPrepare(H5EventFilter eventFilter) {
    super.onPrepare(eventFilter);
    // With no registered services, the plugin subscribes to nothing.
    if (WebJsApiRegister.services == null) {
      return;
    }
    for (JsApiService service : WebJsApiRegister.services) {
      if (service instanceof TaurusJsApiService) {
        ((TaurusJsApiService) service).onInit();
      }
      for (String action : service.getApiNameList()) {
        eventFilter.addAction(action);
      }
    }
  }
  
  @Override
  public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
    return dispenseJsApi(event.getAction(), event, bridgeContext);
  }
  
  /**
   * All the work happens in interceptEvent, so handleEvent never claims an event.
   */
  @Override
  public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
    return false;
  }
  
  /**
   * Returns false for names with no service, so the container keeps handling them, and true when
   * the call was denied with "7" or taken by an intercept hook.
   */
  public static boolean dispenseJsApi(String api, H5Event event, H5BridgeContext bridgeContext) {
    JsApiService jsApiService = WebJsApiRegister.findService(api);
    if (jsApiService == null) {
      return false;
    }
    try {
        MpaasLogger.logError(TAG, TAG + " api:" + api + "  appId: " + event.getH5page().getParams().getString("appId") + "  url: " + event.getH5page().getUrl());
    } catch (Exception exception) {
        MpaasLogger.logError(TAG, "print " + TAG + " name fail");
    }
    JsApiContext jsApiContext = new JsApiContext.Builder().setActivity(bridgeContext.getActivity()).setParams(event.getParam()).setAppId(event.getH5page().getParams().getString("appId")).setUrl(event.getH5page().getUrl()).setWebView(event.getH5page().getWebView()).setAsync(event.getH5page().getParams().getBoolean("isTinyApp")).setWebViewClient(event.getH5page().getAPWebViewClient()).setH5Event(event).build();
    JsApiCallBack callback = new JsApiCallBackImpl(bridgeContext);
    if (!(ApiAuthServiceImpl.getInstance().hasPermission(api, jsApiContext))) {
      callback.onSuccessString("7");
      MpaasLogger.logError(TAG, "api:" + api + "无权限" + jsApiContext);
      return true;
    }
    if (WebJsApiRegister.intercept(api, jsApiContext, callback)) {
      MpaasLogger.logError(TAG, "api:" + api + "被拦截" + jsApiContext);
      return true;
    }

    MonitorJsApiServiceProxy monitorJsApiServiceProxy =
        new MonitorJsApiServiceProxy(jsApiService);
    // Otherwise the service's own result decides whether the event counts as handled.
    return monitorJsApiServiceProxy.processWithLocale(api, jsApiContext, callback);
  }
  
  @Override
  public void onRelease() {
    if (WebJsApiRegister.services == null) {
      return;
    }
    for (JsApiService service : WebJsApiRegister.services) {
      if (service instanceof TaurusJsApiService) {
        ((TaurusJsApiService) service).onRelease();
      }
    }
  }
}

/*
 * Wraps the H5 container's plugin manager so each bridged JS API call is reported for usage
 * tracking and, when the config flag jsapi_device_permission_enable is true, passes two gate
 * checks before the container's own handling. interceptEvent reports the call first, then runs
 * checkApiAuth and then checkDevicePermission; if either returns true, the call is consumed here
 * and the container never sees it. Device permissions come from a per-app cache in
 * UserPermissionUtils that is refreshed asynchronously from the server, and codes that still need
 * consent are asked one at a time in dialogs. Calls that arrive while MpaasUtils.retryInProgress
 * is set are queued in UserPermissionUtils.retryList and later resent through the bridge, so they
 * re-enter interceptEvent.
 */
package com.alibaba.taurus.web.core.open.jsapi;

import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.mpaas.MpaasLogger;
import com.alibaba.taurus.mpaas.core.R;
import com.alibaba.taurus.network.ServiceCallBack;
import com.alibaba.taurus.web.core.JsApiCallBackImpl;
import com.alibaba.taurus.web.core.open.jsapi.auth.ApiAuthServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.navigator.model.AppPermissionResult;
import com.alibaba.taurus.web.core.utils.MpaasUtils;
import com.alibaba.taurus.web.core.utils.UserAppIdPermission;
import com.alibaba.taurus.web.core.utils.UserPermissionRetry;
import com.alibaba.taurus.web.core.utils.UserPermissionUtils;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebulacore.manager.H5PluginManagerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 代理H5PluginManagerImpl
 * 用作JsApi校验
 * 用作JsApi埋点
 */
public class H5PluginManagerImplProxy extends H5PluginManagerImpl {
  public static final String TAG = "H5PluginManagerImplProxy";
  
  /**
   * 埋点上报方式：普通上报
   */
  private static final String TRACK_TYPE_REPORT = "1";
  /**
   * 埋点上报方式：性能上报
   */
  private static final String TRACK_TYPE_PERFORMANCE = "2";
  
  /**
   * H5 API类型
   */
  private static final String APP_TYPE_H5 = "1";
  /**
   * 小程序 API类型
   */
  private static final String APP_TYPE_TINY_APP = "2";
  
  private static final String KEY_API_NAME = "apiName";
  private static final String KEY_APP_ID = "appId";
  private static final String KEY_URL = "url";
  private static final String KEY_APP_TYPE = "appType";
  /**
   * Config key read by trackJsApi; when it is unset, the value falls back to TRACK_TYPE_REPORT.
   */
  private static final String KEY_TRACK_TYPE = "jsapi_track_type";
  
  private static final String TRACE_WEB_REPORT = "webReport";
  private static final String TRACE_JSAPI_REPORT = "jsApiReport";
  /**
   * 埋点耗时数据上传标识
   */
  private static final String KEY_MONITOR_TYPE = "monitorType";
  /**
   * 耗时采集上传标识
   */
  private static final String MONITOR_TYPE_PERFORMANCE = "performance";
  /**
   * 需要过滤掉上报的JsApi名
   */
  private static final String CONFIG_KEY_TRACK_BLACKLIST = "jsapi_track_blacklist";
  
  public H5PluginManagerImplProxy(H5CoreNode h5CoreNode) {
    super(h5CoreNode);
  }
  
  /**
   * Runs the same steps as the three-argument overload, with no excluded actions.
   */
  @Override
  public boolean interceptEvent(H5Event event, H5BridgeContext context) {
    return interceptEvent(event, context, null);
  }
  
  /**
   * Synchronized, so checks for concurrent calls on one manager do not interleave; returning true
   * means the event is consumed and super is not called.
   */
  @Override
  public synchronized boolean interceptEvent(H5Event event, H5BridgeContext context, Set<String> excludes) {
    try {
      MpaasLogger.logError(TAG, "interceptEvent:" + event.getAction() + "调用");
      ConfigService configService = BundlePlatform.getService(ConfigService.class);
      if (configService != null) {
        /**
         * 添加H5 JsApi使用情况的业务埋点
         */
        try {
          // Tracking errors are caught on their own, so a failed report never stops the permission
          // checks or the call.
          trackJsApi(configService, event);
        } catch (Exception e) {
          MpaasLogger.logError(TAG, "trackJsApi: " + e.getMessage());
        }
        // Boolean.parseBoolean is true only for "true" in any letter case, so a missing key or any
        // other value skips both checks and lets the call through to super.
        if (Boolean.parseBoolean(configService.getStringConfigWithFallback("app_config", "jsapi_device_permission_enable", "false"))) {
            try {
                // Auth is checked before device permission, so a call that fails auth never opens
                // a consent dialog or touches the retry queue.
                if (checkApiAuth(event, context, excludes)) {
                    MpaasLogger.logError(TAG, "api:" + event.getAction() + "鉴权不通过");
                    return true;
                }
                if (checkDevicePermission(event, context, excludes)) {
                    MpaasLogger.logError(TAG, "api:" + event.getAction() + "用户授权不通过");
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                MpaasLogger.logError(TAG, "interceptEvent异常" + e.getMessage());
                // A failure inside the checks blocks the call rather than letting it run
                // unchecked.
                return true;
            }
        }
      }
    } catch (Exception e) {
      // Failures outside the inner checks fall through to the normal container handling below.
      e.printStackTrace();
      MpaasLogger.logError(TAG, "interceptEvent: " + e.getMessage());
    }
    // 自定义鉴权通过后，交由H5原逻辑处理
    return super.interceptEvent(event, context, excludes);
  }
  
  /**
   * Picks the report style from jsapi_track_type: "1" (or unset) logs an error-level trace, "2"
   * logs an info-level trace tagged monitorType=performance, and any other value reports nothing.
   */
  private void trackJsApi(ConfigService configService, H5Event event) {
    String traceType = configService.getStringConfigOrDefault(KEY_TRACK_TYPE, TRACK_TYPE_REPORT);
    if (TRACK_TYPE_REPORT.equals(traceType)) {
      if (!isTrackable(event.getAction())) {
        return;
      } else {
        Map<String, String> map = new HashMap<>();
        map.put(KEY_API_NAME, event.getAction());
        map.put(KEY_APP_ID, event.getH5page().getParams().getString(KEY_APP_ID));
        map.put(KEY_URL, event.getH5page().getUrl());
        
        // Example: a page with params appId=abc calling getLocation reports apiName=getLocation,
        // appId=abc and appType "2"; with an empty or missing appId, appType is "1".
        if (TextUtils.isEmpty(event.getH5page().getParams().getString(KEY_APP_ID))) {
          map.put(KEY_APP_TYPE, APP_TYPE_H5);
        } else {
          map.put(KEY_APP_TYPE, APP_TYPE_TINY_APP);
        }
        TraceUtils.logErrorWithArgs(TRACE_WEB_REPORT, TRACE_JSAPI_REPORT, map);
      }
    } else if (TRACK_TYPE_PERFORMANCE.equals(traceType)) {
      if (!isTrackable(event.getAction())) {
        return;
      } else {
        Map<String, String> map = new HashMap<>();
        map.put(KEY_API_NAME, event.getAction());
        map.put(KEY_APP_ID, event.getH5page().getParams().getString(KEY_APP_ID));
        map.put(KEY_URL, event.getH5page().getUrl());
        
        if (TextUtils.isEmpty(event.getH5page().getParams().getString(KEY_APP_ID))) {
          map.put(KEY_APP_TYPE, APP_TYPE_H5);
        } else {
          map.put(KEY_APP_TYPE, APP_TYPE_TINY_APP);
        }
        // Only the performance style adds monitorType, which tells the two kinds of report apart.
        map.put(KEY_MONITOR_TYPE, MONITOR_TYPE_PERFORMANCE);
        TraceUtils.logInfoWithArgs(TRACE_WEB_REPORT, TRACE_JSAPI_REPORT, map);
      }
    }
  }
  
  /**
   * Returns false for an empty name or for one listed in the jsapi_track_blacklist JSON array,
   * e.g. ["getLocation"] stops reports for getLocation only; with no config service or the default
   * "[]", every non-empty name is tracked.
   */
  private boolean isTrackable(String apiName) {
    if (TextUtils.isEmpty(apiName)) {
      return false;
    }
    ConfigService mpaasConfig = BundlePlatform.getService(ConfigService.class);
    if (mpaasConfig != null) {
      String configJson = mpaasConfig.getStringConfigWithFallback("app_config", CONFIG_KEY_TRACK_BLACKLIST, "[]");
      if (!TextUtils.isEmpty(configJson)) {
        List<String> excludeJsApiList = JSON.parseArray(configJson, String.class);
        for (String excludeApi : excludeJsApiList) {
          if (apiName.equals(excludeApi)) {
            return false;
          }
        }
      }
    }
    return true;
  }

    /**
    * 内部自定义鉴权，无权限时回调错误并拦截
    */
    private boolean checkApiAuth(H5Event event, H5BridgeContext context, Set<String> excludes) {
        // Returns true only when ApiAuthServiceImpl denies the action, after "7" has been sent
        // back through the bridge callback; an event without an H5page passes.
        String apiName = event.getAction();
        if (null == event.getH5page()) {
            return false;
        }
        // Falls back to parentAppId when appId is missing or empty; the result may still be null
        // and goes as-is into the auth context.
        String appId = event.getH5page().getParams().getString("appId");
        if (TextUtils.isEmpty(appId)) {
        //appId为空时使用parentAppId
            appId = event.getH5page().getParams().getString("parentAppId");
        }
        String url = event.getH5page().getUrl();
        // isTinyApp from the page params becomes the context's async flag.
        boolean isTinyApp = event.getH5page().getParams().getBoolean("isTinyApp");
        
        JsApiContext jsApiContext = new JsApiContext.Builder().setActivity(context.getActivity()).setParams(event.getParam()).setAppId(appId).setUrl(url).setWebView(event.getH5page().getWebView()).setAsync(isTinyApp).setWebViewClient(event.getH5page().getAPWebViewClient()).setH5Event(event).build();
            
        JsApiCallBack callback = new JsApiCallBackImpl(context);
        
        if (!(ApiAuthServiceImpl.getInstance().hasPermission(apiName, jsApiContext))) {
            callback.onSuccessString("7");
            MpaasLogger.logError(TAG, "api:" + apiName + "无权限" + jsApiContext);
            return true;
        }
        return false;
    }

    /**
     * Returns true when the call must be held back: after a "4" reply, while a consent dialog is
     * pending, or when the call has been queued. startApp is never held; any other action needs a
     * page whose params carry a non-empty appId.
     */
    public boolean checkDevicePermission(H5Event event, H5BridgeContext context, Set<String> excludes) {
        // For startApp the target app id comes from the call's own params, not the page; if the
        // cache has no entry for it, a server fetch starts so the list can be cached before that
        // app calls a guarded API.
        if ("startApp".equals(event.getAction())) {
            HashMap<String, ArrayList<UserAppIdPermission>> devicePermissions = UserPermissionUtils.loadPermissions();
            if (event.getParam() != null) {
                if (event.getParam().getString("appId") != null) {
                    ArrayList<UserAppIdPermission> permissionList = devicePermissions.get(event.getParam().getString("appId"));
                    if (permissionList == null) {
                        fetchRemotePermissions(event.getParam().getString("appId"), devicePermissions);
                    }
                 }
            }
            
            return false;
        }
        if (null == event.getH5page()) {
            return false;
        }
        // Pages without an appId skip device permission checks entirely.
        String appId = event.getH5page().getParams().getString("appId");
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
    
        ConfigService configService = BundlePlatform.getService(ConfigService.class);

        // The config maps action names to the permission codes they need, e.g.
        // {"getLocation":["location"]}; UserPermissionUtils.defaultPermissionJson is used as the
        // fallback.
        String apiPermissions = configService.getStringConfigWithFallback("app_config", "jsapi_device_permission", UserPermissionUtils.defaultPermissionJson);

        HashMap<String, ArrayList<String>> apiPermissionsMap = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(apiPermissions)) {
                apiPermissionsMap.putAll(JSON.parseObject(apiPermissions, new TypeReference<HashMap<String, ArrayList<String>>>(){}));
            }
        } catch (Exception exception) {
            JsApiCallBack callback = new JsApiCallBackImpl(context);
            // After a parse failure the call is answered with "4" and blocked.
            callback.onSuccessString("4");
            MpaasLogger.logError(TAG, "配置中心 JSON异常： apiPermissions= " + apiPermissions + "error" + exception.getMessage());
            return true;
        }
       // array comes from this call's own parse, so removing granted codes below leaves the config
       // untouched; actions not in the config, or with an empty list, pass.
       ArrayList<String> array = apiPermissionsMap.get(event.getAction());
        if (array != null) {
            if (array.size() > 0) {
                MpaasLogger.logError(TAG, "需要授权的api:" + event.getAction() + "调用");
                //历史缓存的权限
                HashMap<String, ArrayList<UserAppIdPermission>> devicePermissions = UserPermissionUtils.loadPermissions();
                ArrayList<UserAppIdPermission> userAppIdPermissions = devicePermissions.get(event.getH5page().getParams().getString("appId"));
                // With no cached entry for this app, the call is rejected with "4" and a fetch is
                // started, so a later call can find the server's list.
                if (userAppIdPermissions == null || userAppIdPermissions.size() <= 0) {
                    MpaasLogger.logError(TAG, "api:" + event.getAction() + "小程序一个权限都没有");
                    JsApiCallBack callback = new JsApiCallBackImpl(context);
                    callback.onSuccessString("4");

                    fetchRemotePermissions(appId, devicePermissions);
                    return true;
                }
                //根据配置中心api权限配置进行权限筛选
                for (Iterator<String> iterator = array.iterator(); iterator.hasNext(); ) {
                    // Each required code must appear with isOpenPermission in the app's cache, or
                    // the call is rejected with "4"; codes the user already granted are removed
                    // from array. Example: array [location, camera] with location open and granted
                    // and camera only open leaves [camera].
                    boolean userOpenPermission = false;
                    String code = iterator.next();
                    for (UserAppIdPermission userAppIdPermission : userAppIdPermissions) {
                        if (userAppIdPermission.getCode().equals(code) && userAppIdPermission.isOpenPermission()) {
                            userOpenPermission = true;
                        }
                        if (userAppIdPermission.getCode().equals(code) && userAppIdPermission.isUserPermission()) {
                            iterator.remove();
                        }
                    }
                    if (!userOpenPermission) {
                        MpaasLogger.logError(TAG, "api:" + event.getAction() + "后台未开放此权限");
                        JsApiCallBack callback = new JsApiCallBackImpl(context);
                        callback.onSuccessString("4");
                        return true;
                    }
                }

                // Codes still left must be confirmed by the user; an empty array means every code
                // is open and granted, so the call passes.
                if (array.size() > 0) {
                    return checkUserPermission(event, context, excludes, devicePermissions, array);
                } else {
                    //清除不需要再询问用户的历史缓存请求
                    if (UserPermissionUtils.retryList != null && UserPermissionUtils.retryList.size() > 0) {
                        for (Iterator<UserPermissionRetry> iterator = UserPermissionUtils.retryList.iterator();iterator.hasNext();) {
                            UserPermissionRetry retry = iterator.next();
                            if (retry.getApiName().equals(event.getAction())) {
                                iterator.remove();
                            }
                        }
                    }
                    // The first queued call is taken from the queue and resent through the bridge,
                    // and this event goes on. The resent call re-enters interceptEvent.
                    if (UserPermissionUtils.retryList != null && UserPermissionUtils.retryList.size() > 0) {
                        //发起新的api调用，从队列取第一位
                        UserPermissionRetry queued = UserPermissionUtils.retryList.remove(0);
                        event.getH5page().getBridge().sendToNative(queued.event, queued.context);
                        return false;
                    } else {
                      return false;
                    }
                }
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Always returns true, so the call waits either in the queue or behind a dialog; while
     * MpaasUtils.retryInProgress is set, the call is stored with its context and excludes instead
     * of opening another dialog.
     */
    private boolean checkUserPermission(H5Event event, H5BridgeContext context, Set<String> excludes, HashMap<String, ArrayList<UserAppIdPermission>> devicePermissions, List<String> array) {
        if (MpaasUtils.retryInProgress) {
            MpaasLogger.logError(TAG, "拦截，缓存到队列api:" + event.getAction());
            UserPermissionRetry userPermissionRetry = new UserPermissionRetry(event.getAction(), event, context, excludes);
            UserPermissionUtils.retryList.add(userPermissionRetry);
            return true;
        } else {
            String appId =  event.getH5page().getParams().getString("appId");
            //该小程序的权限列表
            ArrayList<UserAppIdPermission> userAppIdPermissions = devicePermissions.get(appId);
            //需要询问的小程序权限在该列表中的下标
            ArrayList<Integer> askIndexList = new ArrayList<>();
            //将需要询问即需要授权的小程序权限存下来
            for (int i = 0; i < userAppIdPermissions.size(); i++) {
                // Collects indexes into the app's cached list, in list order, for each entry whose
                // code is still pending; e.g. cache [camera, location, mic] with pending [mic,
                // location] gives [1, 2].
                for (int j = 0;j < array.size();j++) {
                    if (array.get(j).equals(userAppIdPermissions.get(i).getCode())) {
                        askIndexList.add(i);
                    }
                }
            }
            // The dialog buttons, not this return value, decide whether the event is sent again.
            showPermissionDialog(event, context, excludes, askIndexList, devicePermissions);
        }
        return true;
    }

    //弹框询问用户授权
    private void showPermissionDialog(H5Event event, H5BridgeContext context, Set<String> excludes, ArrayList<Integer> askIndexList, HashMap<String, ArrayList<UserAppIdPermission>> devicePermissions) {
        // Each dialog asks about the first index in askIndexList only; onUserAllow removes that
        // index and opens the next dialog, so the list shrinks by one for each allowed permission.
        String appId = event.getH5page().getParams().getString("appId");
        // The title is filled with the app's name and the display name of the permission being
        // asked.
        String title = String.format(context.getActivity().getString(R.string.web_user_appid_permission_title), MpaasUtils.getAppName2(appId), devicePermissions.get(appId).get(askIndexList.get(0)).getName());
        AlertDialog.Builder builder = new AlertDialog.Builder(context.getActivity())
                .setTitle(title)
                .setMessage("")
                .setCancelable(false)
                .setOnDismissListener(dialog -> { onPermissionDialogDismiss(dialog); })
                .setPositiveButton(context.getActivity().getString(R.string.web_user_appid_permission_allow), (dialog, which) -> {
                    onUserAllow(devicePermissions, appId, askIndexList, event, context, excludes, dialog, which);
                })
                .setNegativeButton(context.getActivity().getString(R.string.web_user_appid_permission_refuse), (dialog, which) -> {
                    onUserRefuse(context, event, dialog, which);
                });
        // Set just before showing and cleared by the dismiss listener, so it is true while the
        // dialog is on screen.
        UserPermissionUtils.isPermissionSynced = true;
        builder.create().show();
    }

    private static void onPermissionDialogDismiss(DialogInterface dialog) {
        UserPermissionUtils.isPermissionSynced = false;
    }

    /**
     * Marks the asked entry as granted in the shared map and saves the whole map before asking the
     * next one, so an earlier grant is kept even if a later one is refused. Once every index is
     * allowed, the original event is sent again; it re-enters interceptEvent, finds the codes
     * granted and passes.
     */
    private void onUserAllow(HashMap devicePermissions, String appId, ArrayList askIndexList, H5Event event, H5BridgeContext context, Set excludes, DialogInterface dialog, int which) {
        //更新权限结果
        ((UserAppIdPermission)((ArrayList) devicePermissions.get(appId)).get((Integer) askIndexList.get(0))).setUserPermission(true);
        UserPermissionUtils.savePermissions(devicePermissions);
        dialog.dismiss();
        //移除用户已处理的结果
        askIndexList.remove(0);
        //如果需要授权的还有，继续询问
        if (askIndexList.size() > 0) {
            showPermissionDialog(event, context, excludes, askIndexList,devicePermissions);
        } else {
            //继续调用api
            event.getH5page().getBridge().sendToNative(event,context);
        }
    }

    /**
     * Answers the refused call with "4" and does not resend it; nothing is saved, so the next call
     * to the same action asks again. The first queued call, if any, is then taken off the queue
     * and resent.
     */
    private static void onUserRefuse(H5BridgeContext context,  H5Event event, DialogInterface dialog, int which) {
        //用户拒绝授权
        dialog.dismiss();
        JsApiCallBack callback = new JsApiCallBackImpl(context);
        callback.onSuccessString("4");
        //发起新的api调用，从队列取第一位，不是放行
        if (UserPermissionUtils.retryList.size() > 0) {
            H5Event queueEvent = UserPermissionUtils.retryList.get(0).event;
            H5BridgeContext queueContext = UserPermissionUtils.retryList.get(0).context;
            UserPermissionUtils.retryList.remove(0);
            event.getH5page().getBridge().sendToNative(queueEvent, queueContext);
        }
    }

    //获取远端后台配置的小程序权限
    private void fetchRemotePermissions(String appId, HashMap<String, ArrayList<UserAppIdPermission>> devicePermissions) {
        // Uses a 5000 ms connect timeout; the result arrives later and only updates the cache, so
        // the call that triggered the fetch is not retried.
        JsApiServiceImp jsApiServiceImp = new JsApiServiceImp();
        jsApiServiceImp.requestAppPermission(appId, 5000L, new ServiceCallBack<AppPermissionResult>() {
            @Override
            public void onSuccess(AppPermissionResult result) {
                // An empty or missing server list leaves the cache unchanged; an app with no
                // record gets its list saved, while a known app goes through
                // updateOpenPermissions.
                if (result != null && result.getDevicePermissionList() != null && result.getDevicePermissionList().size() > 0) {
                    if (devicePermissions.get(appId) == null) {
                        //原先没有小程序权限记录，保存
                        UserPermissionUtils.saveDevicePermissions(appId, result.getDevicePermissionList(), devicePermissions);
                    } else {
                        //原先已有小程序权限记录，更新
                        UserPermissionUtils.updateOpenPermissions(appId, result.getDevicePermissionList(), devicePermissions);
                    }
                }
            }

            @Override
            public void onError(BaseErrorMessage errorMessage) {
                // Failures are only logged; the next guarded call for an app without a cache entry
                // starts another fetch.
                MpaasLogger.logError(TAG,"getAppIdRemotePermissions失败");
            }
        });
    }
}

/*
 * Opens a camera that stamps photos with a watermark described by a server-side template.
 * openCamera hands the work to the IO pool, where prepareAndOpenCamera runs the steps in order:
 * fetch the template, compare the server clock with the device clock, ask for permissions, and
 * resolve address, user name and time into mark items. Each asynchronous call is turned into a
 * blocking one with a CountDownLatch, so the sequence must stay on that worker. Each outcome goes
 * back to the main thread; failures end the sequence with a status string, and success launches
 * the camera. A one-shot local broadcast receiver then reports cancel or the saved image path.
 */
package com.alibaba.taurus.map.kit.jsapi.camera;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.android.location.core.LocationExtension;
import com.alibaba.taurus.android.location.openapi.extensionpoint.EpLocation;
import com.alibaba.taurus.android.location.openapi.model.Location;
import com.alibaba.taurus.android.location.openapi.model.LocationCallback;
import com.alibaba.taurus.framework.base.Response;
import com.alibaba.taurus.media.camera.launch.TaurusCameraLauncher;
import com.alibaba.taurus.network.NetworkService;
import com.alibaba.taurus.network.ServiceCallBack;
import com.alibaba.taurus.user.interfaze.bean.UserBean;
import com.alibaba.taurus.user.interfaze.condition.UserObtainCondition;
import com.alibaba.taurus.user.interfaze.service.UserBeanService;
import com.alibaba.taurus.utils.permission.PermissionUtil;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class MaskCameraServiceImpl implements JsApiService {

    /**
     * Matched case-insensitively in process.
     */
    private static final String OPEN_CAMERA_API = "openWatermarkCamera";

    @Override
    public List<String> getApiNameList() {
        return Arrays.asList(OPEN_CAMERA_API);
    }

    @Override
    public boolean process(final String apiName, final JsApiContext context, final JsApiCallBack callback) {
        // "OpenWatermarkCamera" is accepted too; any other name returns false so another service
        // can take it.
        if (apiName.equalsIgnoreCase(OPEN_CAMERA_API)) {
            return openCamera(context, callback);
        } else {
            return false;
        }
    }

    private boolean openCamera(final JsApiContext context, final JsApiCallBack callBack) {
        // templateId is read on the calling thread and may be null, in which case it is still sent
        // as the request parameter.
        final String id = context.getParams().getString("templateId");

        // The worker blocks on several latches, so it runs on the IO pool; openCamera returns true
        // at once and the answer comes through the callback.
        ThreadPool.getInstance().getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                prepareAndOpenCamera(id, callBack, context);
            }
        });

        return true;
    }

    private void prepareAndOpenCamera(final String id, final JsApiCallBack callBack, final JsApiContext context) {
        //        定义模板是否存在（true）不存在（false）
        Response<WaterMarkBean> waterMarkResponse = fetchWaterMarkTemplate(id);
        if (!waterMarkResponse.success) {
            ThreadPool.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    notifyTemplateFailed(callBack);
                }
            });
            return;
        }
        //        定义模板是否过期（true）没过期（false）
        long serverDate = Long.parseLong(waterMarkResponse.data.sysCurrentTime);
        long currentDate = System.currentTimeMillis() / 1000;
        long checkLimit = Long.parseLong(waterMarkResponse.data.rules.checkTime);//by minute
        // checkTime is in minutes; with "5" the limit is 300 s, so a server value of 1000 against
        // a device value of 1400 differs by 400 and is reported as expired with "3".
        if (Math.abs(serverDate - currentDate) > checkLimit * 60L) {
            ThreadPool.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    notifyTemplateExpired(callBack);
                }
            });
            return;
        }
        //        打开摄像头权限
        boolean granted;
        // Camera and storage are always requested; location is added only when a fixed item
        // (textType 0) asks for "address", and once for each such item.
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.CAMERA);
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (WaterMarkBean.WmContentsBean wmContentsBean : waterMarkResponse.data.wmContents) {
            if (wmContentsBean.textType == 0) {
                if (wmContentsBean.textValue.equalsIgnoreCase("address")) {
                    permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
                    permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                }
            }
        }
        // Waits for the user's answer to the permission prompt.
        granted = requestPermissions(context.getActivity(), permissionList);
        if (!granted) {
            ThreadPool.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    notifyPermissionDenied(callBack);
                }
            });
            return;
        }

        MarkConfig markConfig = new MarkConfig();
        markConfig.setPosition(waterMarkResponse.data.position);
        List<MarkConfig.MarkItem> markItems = new ArrayList<>();
        for (WaterMarkBean.WmContentsBean templateItem : waterMarkResponse.data.wmContents) {
            MarkConfig.MarkItem markItem = new MarkConfig.MarkItem();
            // Each item's color goes into extra and its size into order.
            markItem.setExtra(templateItem.textColor);
            markItem.setOrder(templateItem.textSize);
            // Any non-zero textType is custom text shown as written, with type "default".
            if (templateItem.textType != 0) {
                markItem.setType("default");
                markItem.setText(templateItem.textValue);
                markItems.add(markItem);
            } else {
                // This match is case-sensitive while the permission check above is not, so
                // "Address" gets location permission but adds no item; unmatched values add
                // nothing.
                switch (templateItem.textValue) {
                    case "address":
                        // Waits for a single location fix; an empty or null address abandons the
                        // whole launch with "4", even if other items were already built.
                        String addressValue = getCurrentAddress(context.getActivity());
                        if (TextUtils.isEmpty(addressValue)) {
                            ThreadPool.getInstance().runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    notifyLocationFailed(callBack);
                                }
                            });
                            return;
                        }
                        markItem.setText(addressValue);
                        markItem.setType("location");
                        markItems.add(markItem);
                        break;
                    case "userName":
                        // The user is loaded once per userName item; on failure the launch ends
                        // with "4".
                        Response<UserBean> user = fetchUser();
                        if (!user.success) {
                            ThreadPool.getInstance().runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    notifyUserFailed(callBack);
                                }
                            });
                            return;
                        }
                        markItem.setText(user.data.name.value);
                        markItem.setType("name");
                        markItems.add(markItem);
                        break;
                    case "time":
                        // The time is stored as raw milliseconds since the epoch; any formatting
                        // happens where the mark is drawn.
                        markItem.setText(String.valueOf(System.currentTimeMillis()));
                        markItem.setType("time");
                        markItems.add(markItem);
                        break;
                }
            }
            // The same list is set again on each pass, so the final state holds all items; with an
            // empty wmContents setItems is never called.
            markConfig.setItems(markItems);
        }

        // The camera is launched from the main thread once every item has been resolved.
        ThreadPool.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                launchCamera(context, callBack, markConfig);
            }
        });

    }

    /**
     * Status codes, all sent through onSuccessString: template failure "9", expired template "3",
     * and "4" for permission, location and user failures.
     */
    private static void notifyTemplateFailed(final JsApiCallBack callBack) {
        callBack.onSuccessString("9");
    }

    private static void notifyTemplateExpired(final JsApiCallBack callBack) {
        callBack.onSuccessString("3");
    }

    private static void notifyPermissionDenied(final JsApiCallBack callBack) {
        callBack.onSuccessString("4");
    }

    private static void notifyLocationFailed(final JsApiCallBack callBack) {
        callBack.onSuccessString("4");
    }

    private static void notifyUserFailed(final JsApiCallBack callBack) {
        callBack.onSuccessString("4");
    }

    /**
     * The receiver is registered before the camera is launched, so a broadcast sent as soon as the
     * camera starts is not missed.
     */
    private void launchCamera(final JsApiContext context, final JsApiCallBack callBack, final MarkConfig markConfig) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alibaba.taurus.camera");
        intentFilter.addAction("com.alibaba.taurus.image");
        LocalBroadcastManager.getInstance(context.getActivity()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregistering comes first, so the receiver handles at most one broadcast; a
                // broadcast with some other type ends listening without any callback.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                if ("com.alibaba.taurus.camera".equals(intent.getAction())) {
                    if ("cancel".equals(intent.getStringExtra("type"))) {
                        // Cancel is reported as the string "-1".
                        callBack.onSuccessString("-1");
                    }
                } else if ("com.alibaba.taurus.image".equals(intent.getAction())) {
                    if ("save".equals(intent.getStringExtra("type"))) {
                        JSONObject jsonObject = new JSONObject();
                        // A save yields {"path": <IMAGE_PATH extra>}.
                        jsonObject.put("path", intent.getStringExtra("IMAGE_PATH"));
                        callBack.onSuccess(jsonObject);
                    }
                }
            }
        }, intentFilter);
        TaurusCameraLauncher launcher = new TaurusCameraLauncher(context.getActivity());
        // One MaskCallbackImpl instance serves both as the mask callback and as the only
        // interceptor, so both see the same MarkConfig.
        MaskCallbackImpl maskCallback = new MaskCallbackImpl(markConfig);
        launcher.setMaskCallback(maskCallback);
        List interceptorList = new ArrayList<>();
        interceptorList.add(maskCallback);
        launcher.setInterceptors(interceptorList);
        launcher.launch();
    }

    /**
     * Turns the callback-based single location request into a blocking call: it returns the fix's
     * address on success, "" on error or when no location plugin is available, and null if an
     * exception occurs before any value is set.
     */
    private String getCurrentAddress(Context activity) {
        final CountDownLatch latch = new CountDownLatch(1);
        final AtomicReference<String> address = new AtomicReference<String>();
        try {
            EpLocation epLocation = new LocationExtension().getLocation();
            if (epLocation != null && epLocation.isPluginAvailable(DinggovAppContext.getApplication())) {
                epLocation.getSingleLocation(null, new LocationCallback<Location>() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        GDLogUtil.error("taurusMap", "startLocation", "startLocation failed: " + errorCode + ", " + errorMsg);
                        address.set("");
                        latch.countDown();
                    }

                    @Override
                    public void onSuccess(Location location) {
                        GDLogUtil.error("taurusMap", "startLocation", "startLocation success: " + location.toString() + ", accuracy:" + location.getAccuracy());
                        address.set(location.getAddress());
                        latch.countDown();
                    }
                });
            } else {
                GDLogUtil.error("taurusMap", "geoLocation", "EpLocation is null");
                address.set("");
                // The latch is counted down on every branch, so the await below can return.
                latch.countDown();
            }
            // There is no timeout, so the worker waits for as long as the location callback takes.
            latch.await();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return address.get();
    }

    private boolean requestPermissions(Context context, List<String> permissions) {
        // Starts false, so an interrupted wait returns false, the same as a denial.
        final AtomicBoolean granted = new AtomicBoolean(false);
        final CountDownLatch latch = new CountDownLatch(1);

        // Both outcomes count the latch down once; the caller's thread waits below until the user
        // answers.
        PermissionUtil.with(context, permissions.toArray(new String[0]))
                .onDenied(new Runnable() {
                    @Override
                    public void run() {
                        granted.set(false);
                        latch.countDown();
                    }
                })
                .onGranted(new Runnable() {
                    @Override
                    public void run() {
                        granted.set(true);
                        latch.countDown();
                    }
                }).request();

        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return granted.get();
    }

    /**
     * Loads the current user through UserBeanService and blocks until either callback fills in the
     * result.
     */
    private Response<UserBean> fetchUser() {
        final CountDownLatch latch = new CountDownLatch(1);
        final Response<UserBean> result = new Response<>();

        BundlePlatform.getService(UserBeanService.class).loadUser(new UserObtainCondition.Builder().build(), new BaseServiceCallBack() {
            public void onError(Object errorMsg) {
                // The error object is cast to BaseErrorMessage, so any other type would throw
                // ClassCastException here.
                BaseErrorMessage errorMessage = (BaseErrorMessage) errorMsg;
                handleError(errorMessage);
            }

            @Override
            public void onSuccess(Object object) {
                UserBean userBean = (UserBean) object;
                handleUser(userBean);
            }

            public void handleError(BaseErrorMessage errorMessage) {
                result.success = false;
                result.errorMsg = errorMessage.errorMsg;
                result.errorCode = errorMessage.errorCode;
                latch.countDown();
            }

            public void handleUser(UserBean userBean) {
                result.success = true;
                result.data = userBean;
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Blocks until requestWaterMarkTemplate answers, then returns a Response whose success flag
     * tells whether data holds a template.
     */
    private Response<WaterMarkBean> fetchWaterMarkTemplate(String id) {
        final CountDownLatch latch = new CountDownLatch(1);
        final Response<WaterMarkBean> result = new Response<>();

        requestWaterMarkTemplate(id, new BaseServiceCallBack() {
            public void onError(Object errorMsg) {
                BaseErrorMessage errorMessage = (BaseErrorMessage) errorMsg;
                handleError(errorMessage);
            }

            @Override
            public void onSuccess(Object object) {
                WaterMarkBean waterMarkBean = null;
                waterMarkBean = (WaterMarkBean) object;
                handleWaterMark(waterMarkBean);
            }

            public void handleError(BaseErrorMessage errorMessage) {
                result.success = false;
                result.data = null;
                result.errorCode = errorMessage.errorCode;
                result.errorMsg = errorMessage.errorMsg;
                latch.countDown();
            }

            public void handleWaterMark(WaterMarkBean waterMarkBean) {
                result.success = true;
                result.data = waterMarkBean;
                result.errorCode = null;
                result.errorMsg = null;
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Queries the template endpoint with templateId and adapts the network callback to the
     * BaseServiceCallBack given by the caller.
     */
    private void requestWaterMarkTemplate(String id, final BaseServiceCallBack<WaterMarkBean> callBack) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder()
                .setPath("/bip/watermark/template/query")
                .addParam("templateId", id);
        BundlePlatform.getService(NetworkService.class).sendAsyncWithCallback(
                builder.build(), WaterMarkBean.class, new ServiceCallBack() {

                    public void onError(Object errorMsg) {
                        // The cast makes Java pick the onError(BaseErrorMessage) overload below,
                        // so this is a hand-off rather than recursion.
                        onError((BaseErrorMessage) errorMsg);
                    }

                    @Override
                    public void onSuccess(Object object) {
                        WaterMarkBean waterMarkBean = null;
                        waterMarkBean = (WaterMarkBean) object;
                        deliverWaterMark(waterMarkBean);
                    }

                    public void deliverWaterMark(WaterMarkBean waterMarkBean) {
                        if (callBack != null) {
                            // A successful reply with no body is turned into an error with code
                            // "-1" and message "null", so the caller never gets success without
                            // data.
                            if (waterMarkBean != null) {
                                callBack.onSuccess(waterMarkBean);
                            } else {
                                callBack.onError(new BaseErrorMessage("-1", "null"));
                            }
                        }
                    }

                    @Override
                    public void onError(BaseErrorMessage errorMessage) {
                        if (callBack != null) {
                            callBack.onError(errorMessage);
                        }
                    }
                }
        );
    }
}

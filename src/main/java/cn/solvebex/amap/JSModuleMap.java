/*
 * Serves four JS APIs to web pages. Two answer at once: the package name with the value from
 * Utils.getSh1, and the map API key from manifest meta-data. The other two are location requests
 * that are answered later through onLocationChanged. invoke routes each request by its API name,
 * and the location methods share one lazily built AMapLocationClient with this module as its
 * listener. Each location method keeps its pending JsResponse in its own field, and the callback
 * answers whichever one is pending and then clears it.
 */
package cn.solvebex.amap;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.android.dingtalk.extension.js.JsModule;
import com.alibaba.android.dingtalk.extension.js.JsRequest;
import com.alibaba.android.dingtalk.extension.js.JsResponse;
import com.alibaba.dingtalk.extension.annotation.JSMethod;
import com.alibaba.dingtalk.extension.annotation.JSModule;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import org.json.JSONException;
import org.json.JSONObject;

@JSModule
public class JSModuleMap extends JsModule implements AMapLocationListener {
    /**
     * Built on the first location call that has permission and reused afterwards; both location
     * APIs start their requests on this one client.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    public static final String CHECK_PERMISSION_ACTION = "cn.solvebex.map.request_permission";
    /**
     * Used both for the direct permission request and for launching the permission activity.
     */
    public static final int REQUEST_CODE = 20;

    /**
     * Pending reply for lanling.location. A second call before the callback replaces it, so only
     * the latest caller is answered.
     */
    private JsResponse mLocationResponse = null;
    /**
     * Pending reply for getGeolocation, handled the same way but with error-code mapping in the
     * callback.
     */
    private JsResponse mGetLocationResponse = null;
    /**
     * Set only by getGeolocation. While it is null, the callback skips the error mapping and
     * leaves out the netType and operatorType fields.
     */
    private Context mContext = null;

    @Override
    public void invoke(JsRequest request, JsResponse response) {
        // Each known API name goes to its handler; any other name falls back to the base class.
        if ("getGeoKey".equals(request.getApi())) {
            getGeoKey(request, response);
        } else if ("getPageNameAndSha1".equals(request.getApi())) {
            getPageNameAndSha1(request, response);
        } else if ("lanling.location".equals(request.getApi())) {
            getUserLocation(request, response);
        } else if ("getGeolocation".equals(request.getApi())) {
            getGeoLocation(request, response);
        } else {
            super.invoke(request, response);
        }
    }

    @JSMethod("getPageNameAndSha1")
    public void getPageNameAndSha1(JsRequest jsRequest, JsResponse jsResponse) {
        Context ctx = jsRequest.context;
        try {
            // The result carries the keys sh1 and pagename; only a JSONException is reported as a
            // failure.
            String sh1 = Utils.getSh1(ctx);
            String pageName = ctx.getPackageName();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sh1", sh1);
            jsonObject.put("pagename", pageName);
            jsResponse.notifySuccess(jsonObject);
        } catch (JSONException e) {
            Log.e("error", e.toString());
            jsResponse.notifyFailed(e.toString());
            e.printStackTrace();
        }
    }

    @JSMethod("getGeoKey")
    public void getGeoKey(JsRequest jsRequest, JsResponse jsResponse) {
        Context ctx = jsRequest.context;
        try {
            // Reads the key from this package's manifest meta-data. If the entry is missing,
            // getString gives null and JSONObject.put leaves geoKey out of the reply instead of
            // failing.
            ApplicationInfo applicationInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            String key = applicationInfo.metaData.getString("com.amap.api.v2.apikey");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("geoKey", key);
            jsResponse.notifySuccess(jsonObject);
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            Log.e("error", e.toString());
            jsResponse.notifyFailed(e.toString());
            e.printStackTrace();

        }
    }

    @JSMethod("getGeolocation")
    public void getGeoLocation(JsRequest jsRequest, JsResponse jsResponse) {
        Context ctx = jsRequest.context;
        // Saved for onLocationChanged, which uses it for toasts, for the permission retry and for
        // the network fields.
        mContext = jsRequest.context;
        mGetLocationResponse = jsResponse;
        if (Utils.checkPermission(ctx)) {
            // Needs Wi-Fi or mobile data reported as connected and Utils.isNetworkConn to be true.
            // Otherwise the caller gets failure code 12 at once and no location request starts.
            if ((Utils.isWifiConn(mContext) || Utils.isMobileConn(mContext)) && Utils.isNetworkConn(mContext)) {
                // The privacy consent flags are set on every call, before the client is created or
                // restarted.
                com.amap.api.location.AMapLocationClient.updatePrivacyAgree(jsRequest.context, true);
                com.amap.api.location.AMapLocationClient.updatePrivacyShow(jsRequest.context, true, true);
                try {
                    // An existing client keeps its listener and options, so only the request is
                    // restarted.
                    if (mLocationClient != null) {
                        mLocationClient.stopLocation();
                        mLocationClient.startLocation();
                    } else {
                        // The client gets the application context, not the page's context. The
                        // constructor declares Exception, which the catch below only logs.
                        mLocationClient = new AMapLocationClient(ctx.getApplicationContext());
                        mLocationClient.setLocationListener(this);
                        mLocationOption = new AMapLocationClientOption();
                        //设置定位场景
                        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
                        //设置定位模式为高精度模式
                        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                        //设置是否单次定位
                        mLocationOption.setOnceLocation(true);
                        //设置单次定位的时候是否获取最近的定位信息
                        mLocationOption.setOnceLocationLatest(true);
                        //设置是否获取地址信息
                        mLocationOption.setNeedAddress(false);
                        //设置是否允许模拟定位
                        mLocationOption.setMockEnable(false);
                        //设置定位请求超时时间
                        mLocationOption.setHttpTimeOut(20000);
                        //设置是否允许调用缓存定位
                        mLocationOption.setLocationCacheEnable(false);
                        // Options are applied once, at creation. With once-location set, each
                        // startLocation gives a single callback.
                        mLocationClient.setLocationOption(mLocationOption);
                        mLocationClient.stopLocation();
                        mLocationClient.startLocation();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The same failure code 12 and message that onLocationChanged uses for network
                // errors.
                jsResponse.notifyFailed(12, "网络异常，请稍后再试");
                Toast.makeText(ctx, "请检查当前网络", Toast.LENGTH_SHORT).show();
            }
        } else {
            // The intent is used only when the context is not an Activity.
            Intent intent = new Intent();
            intent.setAction(CHECK_PERMISSION_ACTION);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // An Activity context asks for permission directly, and only on API 23 and above; any
            // other context launches whatever activity handles CHECK_PERMISSION_ACTION, in a new
            // task.
            if (ctx instanceof Activity) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((Activity) ctx).requestPermissions(new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE);
                }
            } else {
                // Uses the base class's startActivityForResult, which takes the request and the
                // reply together with the intent.
                startActivityForResult(jsRequest, jsResponse, intent, REQUEST_CODE);
            }
            // No location request is made on this path.
            return;
        }
        if (!Utils.checkPermission(ctx)) {
            // 弹出必要的提示
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ctx);
            builder.setMessage(ctx.getResources().getString(R.string.permission_location));
            builder.setNegativeButton(ctx.getResources().getString(R.string.btn_cancle), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton(ctx.getResources().getString(R.string.btn_go), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    // Opens a system settings screen so that the user can grant location there.
                    goToSettings(ctx);
                }
            });
            builder.setCancelable(false);
            builder.show();
            Toast.makeText(ctx, "请打开定位权限", Toast.LENGTH_SHORT).show();
        }
    }

    @JSMethod("lanling.location")
    public void getUserLocation(JsRequest jsRequest, JsResponse jsResponse) {
        Context ctx = jsRequest.context;
        mLocationResponse = jsResponse;
        // Unlike getGeolocation, this path neither saves a Context nor checks the network, so its
        // reply is either plain coordinates or the SDK error passed through.
        if (Utils.checkPermission(ctx)) {
            com.amap.api.location.AMapLocationClient.updatePrivacyAgree(jsRequest.context, true);
            com.amap.api.location.AMapLocationClient.updatePrivacyShow(jsRequest.context, true, true);
            try {
                if (mLocationClient != null) {
                    mLocationClient.stopLocation();
                    mLocationClient.startLocation();
                } else {
                    mLocationClient = new AMapLocationClient(ctx.getApplicationContext());
                    mLocationClient.setLocationListener(this);
                    mLocationOption = new AMapLocationClientOption();
                    //设置定位场景
                    mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
                    //设置定位模式为高精度模式
                    mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                    //设置是否单次定位
                    mLocationOption.setOnceLocation(true);
                    //设置单次定位的时候是否获取最近的定位信息
                    mLocationOption.setOnceLocationLatest(true);
                    //设置是否获取地址信息
                    mLocationOption.setNeedAddress(false);
                    //设置是否允许模拟定位
                    mLocationOption.setMockEnable(false);
                    //设置定位请求超时时间
                    mLocationOption.setHttpTimeOut(20000);
                    //设置是否允许调用缓存定位
                    mLocationOption.setLocationCacheEnable(false);
                    mLocationClient.setLocationOption(mLocationOption);
                    mLocationClient.stopLocation();
                    mLocationClient.startLocation();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Intent intent = new Intent();
            intent.setAction(CHECK_PERMISSION_ACTION);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Same permission fallback as in getGeolocation.
            if (ctx instanceof Activity) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((Activity) ctx).requestPermissions(new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE);
                }
            } else {
                startActivityForResult(jsRequest, jsResponse, intent, REQUEST_CODE);
            }
            return;
        }
        if (!Utils.checkPermission(ctx)) {
            // 弹出必要的提示
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ctx);
            builder.setMessage(ctx.getResources().getString(R.string.permission_location));
            builder.setNegativeButton(ctx.getResources().getString(R.string.btn_cancle), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton(ctx.getResources().getString(R.string.btn_go), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    goToSettings(ctx);
                }
            });
            builder.setCancelable(false);
            builder.show();
            Toast.makeText(ctx, "请打开定位权限", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Answers a pending lanling.location call. Any nonzero SDK error code is passed on with
        // its message; otherwise only lon and lat are sent.
        if (mLocationResponse != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                if (amapLocation.getErrorCode() != 0) {
                    mLocationResponse.notifyFailed(amapLocation.getErrorCode(), amapLocation.getErrorInfo());
                } else {
                    jsonObject.put("lon", amapLocation.getLongitude());
                    jsonObject.put("lat", amapLocation.getLatitude());
                    mLocationResponse.notifySuccess(jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Cleared even when building the JSON failed, so a reply is answered at most once.
            mLocationResponse = null;
        }

        // getGeolocation path: the listed SDK error codes become one of three failure codes, each
        // with a toast. Codes 3, 5 and 11 map to 12; codes 2, 6, 13, 14, 15, 18 and 19 map to 13;
        // codes 4 and 23 map to 14. For example, SDK code 5 gives notifyFailed(12, network
        // message) and clears the reply.
        if (mContext != null) {
            if (mGetLocationResponse != null) {
                // 错误码对应定位SDK的错误码表
                int errorCode = amapLocation.getErrorCode();
                if (errorCode == 2) {
                    mGetLocationResponse.notifyFailed(13, "定位失败，请稍后再试");
                    Toast.makeText(mContext, "请稍后再试", Toast.LENGTH_SHORT).show();
                    mGetLocationResponse = null;
                } else if (errorCode == 3) {
                    mGetLocationResponse.notifyFailed(12, "网络异常，请稍后再试");
                    Toast.makeText(mContext, "请检查当前网络", Toast.LENGTH_SHORT).show();
                    mGetLocationResponse = null;
                } else if (errorCode == 4) {
                    mGetLocationResponse.notifyFailed(14, "业务定位超时");
                    Toast.makeText(mContext, "请再次尝试", Toast.LENGTH_SHORT).show();
                    mGetLocationResponse = null;
                } else if (errorCode == 5) {
                    mGetLocationResponse.notifyFailed(12, "网络异常，请稍后再试");
                    Toast.makeText(mContext, "请检查当前网络", Toast.LENGTH_SHORT).show();
                    mGetLocationResponse = null;
                } else if (errorCode == 6 || errorCode == 18 || errorCode == 19) {
                    mGetLocationResponse.notifyFailed(13, "定位失败，请稍后再试");
                    Toast.makeText(mContext, "请稍后再试", Toast.LENGTH_SHORT).show();
                    mGetLocationResponse = null;
                } else if (errorCode == 23) {
                    mGetLocationResponse.notifyFailed(14, "业务定位超时");
                    Toast.makeText(mContext, "请再次尝试", Toast.LENGTH_SHORT).show();
                    mGetLocationResponse = null;
                } else if (errorCode == 11) {
                    mGetLocationResponse.notifyFailed(12, "网络异常，请稍后再试");
                    Toast.makeText(mContext, "请检查当前网络", Toast.LENGTH_SHORT).show();
                    mGetLocationResponse = null;
                } else if (errorCode == 12) {
                    if (mContext != null) {
                        if (mContext instanceof Activity) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                ((Activity) mContext).requestPermissions(new String[]{
                                        Manifest.permission.ACCESS_COARSE_LOCATION,
                                        Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE);
                            }
                            Toast.makeText(mContext, "请开启定位权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                    mGetLocationResponse.notifyFailed("请开启定位权限");
                    mGetLocationResponse = null;
                    // Returns early; the reply is already cleared, so the success block below
                    // would be skipped anyway.
                    return;
                } else if (errorCode == 13 || errorCode == 14 || errorCode == 15) {
                    mGetLocationResponse.notifyFailed(13, "定位失败，请稍后再试");
                    Toast.makeText(mContext, "请稍后再试", Toast.LENGTH_SHORT).show();
                    mGetLocationResponse = null;
                }
            }
        }


        // The reply is still set here only for code 0 and for codes not listed above, such as 7.
        // The caller then gets notifySuccess with coordinates, address parts and the raw errorCode
        // and errorMessage, so it has to check errorCode itself.
        if (mGetLocationResponse != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("longitude", amapLocation.getLongitude());
                jsonObject.put("latitude", amapLocation.getLatitude());
                jsonObject.put("accuracy", amapLocation.getAccuracy());
                jsonObject.put("address", amapLocation.getAddress());
                jsonObject.put("province", amapLocation.getProvince());
                jsonObject.put("district", amapLocation.getDistrict());
                jsonObject.put("road", amapLocation.getRoad());
                // netType and operatorType come from Utils and are added only when a Context was
                // saved.
                if (mContext != null) {
                    jsonObject.put("netType", Utils.getNetType(mContext));
                    jsonObject.put("operatorType", Utils.getSimOperator(mContext));
                }
                jsonObject.put("errorMessage", amapLocation.getErrorInfo());
                jsonObject.put("errorCode", amapLocation.getErrorCode());
                mGetLocationResponse.notifySuccess(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mGetLocationResponse = null;
        }
    }

    public void goToSettings(Context context) {
        Intent intent = new Intent();
        // Above API 21 this opens the app's details page; at exactly 21 it opens general settings;
        // below 21 it uses the application settings action with a package URI.
        if (Build.VERSION.SDK_INT > 21) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
        } else if (Build.VERSION.SDK_INT >= 21) {
            intent.setAction(Settings.ACTION_SETTINGS);
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_SETTINGS);
            intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
        }
        // The new-task flag lets a context that is not an Activity, such as the application
        // context, start the settings screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


}

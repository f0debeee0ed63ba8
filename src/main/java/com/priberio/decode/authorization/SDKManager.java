/*
 * Keeps a process-wide SDK authorization state. initialize checks that it was given an Application
 * context and sets up helpers. Unless the app is already authorized, it then posts the package
 * name, manifest key and device details to a verify endpoint. The response, handled on the main
 * thread, sets the static authorization flag, may cache a service URL and authorization time in
 * shared preferences, and applies camera type, zoom and preview size to static configuration
 * fields. checkAuthStatus returns the flag and, when it is false, shows a retry dialog on the top
 * activity; resetBaseUrl clears the cache and verifies again against a new base URL.
 */
package com.priberio.decode.authorization;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Size;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.priberio.decode.R;
import com.priberio.decode.authorization.model.CameraParamsBean;
import com.priberio.decode.authorization.model.DemoModel;
import com.priberio.decode.authorization.model.DemoModelBean;
import com.priberio.decode.camera.configuration.CameraConfiguration;
import com.priberio.decode.configuration.Constants;
import com.priberio.decode.scan.addition.AdditionMessageManage;
import com.priberio.decode.scanparams.model.ScanParam;
import com.priberio.decode.utils.ActivityLifecycleManager;
import com.priberio.decode.utils.ConfigManager;
import com.priberio.lib.net.RetrofitManage;
import com.priberio.lib.net.callback.NetCallback;
import com.priberio.lib.net.rxjava.NetObserver;
import com.priberio.lib.net.url.NetBaseUrl;
import com.priberio.lib.utils.SystemUtil;
import com.priberio.lib.utils.bluetooth.ToastUtil;
import com.priberio.lib.utils.log.LogUtil;
import com.priberio.lib.utils.sharedpreferences.SpUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SDKManager {
    private static SDKManager mSDKSdkManager;
    private static final String TAG = SDKManager.class.getSimpleName();
    /**
     * Static, so the whole process shares the flag; it becomes true only on a verify response with
     * result code 0 or when loadLocalAuthorization finds a cached service URL.
     */
    private static boolean mIsAuthorization = false;
    //用于 SDK内部成员变量传递
    private ScanParam mScanParam;
    //用于保存服务端存的相机参数相关
    private CameraParamsBean mCameraParamsBean;
    private RetrofitManage mRetrofitManage;
    private NetObserver mNetObserver;
    private Context mContext;
    private LocalBroadcastManager mLocalBroadcastManager;
    private AlertDialog mSdkAuthFailureDialog;

    /**
     * Last range from the server; 0 and 1 cache the service URL, 2 does not. It starts as 0 before
     * any response arrives.
     */
    private String range = "0";
    /**
     * Once resetBaseUrl has run, later verify responses stop recording an authorization time, so
     * the 0 written by the reset stays.
     */
    private boolean hasResetServerUrl = false;

    private SDKManager() {
        mScanParam = new ScanParam();
    }

    /**
     * Creates the single instance lazily, checking once before and once inside a lock on the class
     * so only the first caller builds it.
     */
    public static SDKManager getInstance() {
        if (mSDKSdkManager == null) {
            synchronized (SDKManager.class) {
                if (mSDKSdkManager == null) {
                    mSDKSdkManager = new SDKManager();
                }
            }
        }
        return mSDKSdkManager;
    }

    /**
     * Must be called with the Application context before any method that reads mContext, since
     * verification at the end uses it.
     */
    public void initialize(final Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }

        if (!(context instanceof Application)) {
            throw new RuntimeException("context must be an Application Context");
        }

        mContext = context;
        ConfigManager.getInstance().init(mContext);
        ToastUtil.init();
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        ActivityLifecycleManager.getInstance().init(mContext);
        getSDKAuthorizaion();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 获取sdk的授权
     */
    private void getSDKAuthorizaion() {
        // Skips the network call when the flag is already true, for example after
        // loadLocalAuthorization found a cached service URL.
        if (mIsAuthorization) {
            return;
        }

        authorizationVerify();
    }

    /**
     * 读取本地缓存的相机参数，返回本地是否已缓存服务端地址
     */
    private boolean loadLocalAuthorization(Context context) {
        String scanServiceUrl = SpUtil.getString(context, "scan_service_url", null);

        //相机参数相关
        String cameraParams = SpUtil.getString(context, "key_camera_params", "");
        // Cached camera settings are applied even when no service URL is cached; the return value
        // depends only on the URL.
        if (!TextUtils.isEmpty(cameraParams)) {
            CameraParamsBean cameraParamsBean = JSON.parseObject(cameraParams, CameraParamsBean.class);
            String cameraZoom = cameraParamsBean.getCameraZoom();
            if (!TextUtils.isEmpty(cameraZoom)) {
                int dataZoom = Integer.parseInt(cameraZoom);
                // A cached zoom of 0 or less falls back to SBAR_CAMERA_ZOOM: 3 is used as is,
                // while -1 gives the default.
                Constants.CURRENT_CAMERA_ZOOM = dataZoom > 0 ? dataZoom : Constants.SBAR_CAMERA_ZOOM;
            }

            //相机类型
            String cameraType = cameraParamsBean.getCameraType();
            // Type 1 clears isUseCamera2 and type 2 sets it; any other value leaves it unchanged.
            if ("1".equals(cameraType)) {
                CameraConfiguration.isUseCamera2 = false;
            } else if ("2".equals(cameraType)) {
                CameraConfiguration.isUseCamera2 = true;
            }
        }

        // A non-empty cached URL counts as earlier authorization, so the flag becomes true without
        // a server call.
        if (!TextUtils.isEmpty(scanServiceUrl)) {
            mIsAuthorization = true;
            return true;
        } else {
            return false;
        }
    }

    /**
     * 验证授权
     */
    private void authorizationVerify() {
        //验证包名及Key
        if (mContext == null) {
            // Repeats initialize's checks because resetBaseUrl and the retry dialog also reach
            // this method.
            throw new IllegalArgumentException("context can not be null");
        }

        if (!(mContext instanceof Application)) {
            throw new RuntimeException("context must be an Application Context");
        }
        String packageName = SystemUtil.getPackageName(mContext);
        // Empty when the manifest metadata cannot be read, null when the key entry is missing; it
        // is sent as is.
        String sdkKey = getSDKKey(mContext);
        DemoModel demoModel = new DemoModel();
        demoModel.setBundleId(packageName);
        demoModel.setAuthKey(sdkKey);

        demoModel.setImei(SystemUtil.getImei(mContext));
        demoModel.setModel(SystemUtil.getModel());
        demoModel.setOsType("0");
        demoModel.setSdkVersion("4.3.2");
        String systemVersion = SystemUtil.getSystemVersion();
        demoModel.setOsVersion(systemVersion);

        if (mRetrofitManage == null) {
            mRetrofitManage = new RetrofitManage();
        }

        // The observer is built once and reused by later verifies; resetBaseUrl sets it to null so
        // a new one is made here.
        if (mNetObserver == null) {
            mNetObserver = new NetObserver(new NetCallback() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onResponse(String dataJson) {
                    LogUtil.e(TAG, "dataJson:" + dataJson);
                    DemoModelBean demoModelBean = JSON.parseObject(dataJson, DemoModelBean.class);
                    // If parsing gives null, the flag keeps its previous value.
                    if (demoModelBean == null) {
                        return;
                    }

                    String resultCode = demoModelBean.getResultCode();
                    // Only result code 0 authorizes; any other code clears the flag and skips
                    // every camera and URL update.
                    if ("0".equals(resultCode)) {
                        mIsAuthorization = true;
                    } else {
                        mIsAuthorization = false;
                        return;
                    }

                    DemoModelBean.DataBean data = demoModelBean.getData();
                    // With no data block the flag is already true, but nothing else is updated or
                    // cached.
                    if (data == null) {
                        return;
                    }

                    //相机类型
                    DemoModelBean.DataBean.CameraParamBean cameraParamBean = data.getCameraParam();
                    String cameraTypeNew = cameraParamBean.getCameraTypeNew();
                    if ("1".equals(cameraTypeNew)) {
                        CameraConfiguration.isUseCamera2 = false;
                    } else if ("2".equals(cameraTypeNew)) {
                        CameraConfiguration.isUseCamera2 = true;
                    }

                    //获取range字段
                    range = data.getRange();

                    //获取服务端地址，保存到缓存
                    String scanServiceUrl = "";
                    // Ranges 0 and 1 store the returned URL and, before any reset, the current
                    // time; range 2 and unknown values store nothing and leave scanServiceUrl
                    // empty in the cached params.
                    if ("0".equals(range)) {
                        scanServiceUrl = data.getScanServiceUrl();
                        SpUtil.putString(mContext, "scan_service_url", scanServiceUrl);
                        if (!hasResetServerUrl) {
                            SpUtil.putLong(mContext, "key_authorization_time", System.currentTimeMillis());
                        }
                    } else if ("2".equals(range)) {
                        //不保存服务端地址
                    } else if ("1".equals(range)) {
                        scanServiceUrl = data.getScanServiceUrl();
                        SpUtil.putString(mContext, "scan_service_url", scanServiceUrl);
                        if (!hasResetServerUrl) {
                            SpUtil.putLong(mContext, "key_authorization_time", System.currentTimeMillis());
                        }
                    }

                    //设置相机zoom
                    String cameraZoomNew = cameraParamBean.getCameraZoomNew();
                    if (!TextUtils.isEmpty(cameraZoomNew)) {
                        int dataZoom = Integer.parseInt(cameraZoomNew);
                        // Same rule as the cached zoom: a positive value wins, anything else falls
                        // back to SBAR_CAMERA_ZOOM.
                        Constants.CURRENT_CAMERA_ZOOM = dataZoom > 0 ? dataZoom : Constants.SBAR_CAMERA_ZOOM;
                    }

                    //设置相机预览分辨率
                    String previewSizeWidth = cameraParamBean.getPreviewSizeWidth();
                    String previewSizeHeight = cameraParamBean.getPreviewSizeHeight();
                    if(!TextUtils.isEmpty(previewSizeWidth) && !TextUtils.isEmpty(previewSizeHeight)){
                        int width = 0;
                        int height = 0;
                        // A parse failure leaves the later value at 0, so the check below keeps
                        // the existing preview size; "1280" and "x" give width 1280, height 0 and
                        // no change.
                        try{
                            width = Integer.parseInt(previewSizeWidth);
                            height = Integer.parseInt(previewSizeHeight);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        if(width > 0 && height > 0){
                            Constants.CONFIG_CAMERA_PREVIEW_SIZE = new Size(width, height);
                        }
                    }

                    //保存相机参数相关
                    mCameraParamsBean = new CameraParamsBean();
                    mCameraParamsBean.setCameraType(cameraTypeNew);
                    mCameraParamsBean.setCameraZoom(cameraZoomNew);
                    mCameraParamsBean.setScanServiceUrl(scanServiceUrl);
                    SpUtil.putString(mContext, "key_camera_params", JSON.toJSONString(mCameraParamsBean));
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    // A network failure only clears the flag; cached values stay.
                    mIsAuthorization = false;
                }
            });
        }

        // The request runs on the IO scheduler and the callbacks on the main thread, so the static
        // fields above are written on the main thread.
        mRetrofitManage.createService(NetBaseUrl.BaseUrl)
                .postNet("scan-service/sdk/verify", demoModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mNetObserver);
    }

    //重新设置baseUrl，清除缓存后重新验证授权
    public void resetBaseUrl(String baseUrl){
        // An empty URL is ignored and nothing is reset.
        if(TextUtils.isEmpty(baseUrl)){
            return;
        }

        if (mNetObserver != null) {
            // The old observer is closed and dropped, so authorizationVerify builds a new one.
            mNetObserver.closeAllNet();
            mNetObserver = null;
        }

        hasResetServerUrl = true;

        mIsAuthorization = false;
        // Clears the cached URL, time and camera params, so loadLocalAuthorization finds nothing
        // until the new server answers.
        SpUtil.putString(mContext, "scan_service_url", "");
        SpUtil.putLong(mContext, "key_authorization_time", 0);
        SpUtil.putString(mContext, "key_camera_params", "");

        NetBaseUrl.BaseUrl = baseUrl;

        // Recycled before verifying again against the new NetBaseUrl.BaseUrl.
        if(mRetrofitManage != null)
            mRetrofitManage.recycle();

        authorizationVerify();
    }

    /**
     * 获取sdk的key
     */
    public String getSDKKey(Context context) {
        //在androidManifest中填写的lbsapi值为key，需要填写
        String packageName = SystemUtil.getPackageName(context);
        Bundle metaData = null;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            metaData = applicationInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String key = "";
        if (metaData != null) {
            // Bundle.getString returns null when this entry is absent, overriding the empty
            // default.
            key = metaData.getString("com.priberio.lbsapi.API_KEY");
        }
        return key;
    }

    private void showSdkAuthFailureDialog() {
        Activity currentTopActivity = ActivityLifecycleManager.getInstance().getCurrentTopActivity();
        // No dialog is shown without a live top activity, since the builder needs one as its
        // window owner.
        if (currentTopActivity == null || currentTopActivity.isFinishing() || currentTopActivity.isDestroyed()) {
            return;
        }
        // The dialog is reused while it exists; both buttons set the reference to null so the next
        // failure builds a new one.
        if (mSdkAuthFailureDialog == null) {
            mSdkAuthFailureDialog = new AlertDialog.Builder(currentTopActivity)
                    .setTitle(mContext.getString(R.string.tips))
                    .setMessage(mContext.getResources().getString(R.string.sdk_auth_failure))
                    .setPositiveButton(R.string.retry_to_auth, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            dialog.cancel();
                            // Retry starts a new verify; the flag stays false until its response
                            // arrives.
                            authorizationVerify();
                            mSdkAuthFailureDialog = null;
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            dialog.cancel();
                            mSdkAuthFailureDialog = null;
                        }
                    }).setCancelable(false).create();
        }
        if (!mSdkAuthFailureDialog.isShowing()) {
            mSdkAuthFailureDialog.show();
        }
    }

    /**
     * 验证sdk授权状态
     */
    public boolean checkAuthStatus() {
        if (!mIsAuthorization) {
            // The dialog is posted to the main thread so this check can run from any thread; the
            // method returns the current flag at once, without waiting for a retry.
            Observable.create(new ObservableOnSubscribe<Void>() {
                @Override
                public void subscribe(ObservableEmitter<Void> emitter) throws Exception {
                    showSdkAuthFailureDialog();
                }
            }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
        }
        return mIsAuthorization;
    }

    public boolean getAuthStatus() {
        return mIsAuthorization;
    }

    public ScanParam getServerAuthParam() {
        return mScanParam;
    }

    public CameraParamsBean getServerCameraParam() {
        return mCameraParamsBean;
    }

    public void changeNetState(boolean isConnected) {
        // A new AdditionMessageManage is created on each call to pass on the connection state.
        AdditionMessageManage additionMessageManage = new AdditionMessageManage();
        additionMessageManage.setNetState(isConnected);
    }

    public LocalBroadcastManager getLocalBroadcastManager(){
        return mLocalBroadcastManager;
    }

    public String getRange() {
        return range;
    }


}

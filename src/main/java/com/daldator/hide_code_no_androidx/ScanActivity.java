/*
 * Runs a two-stage scanning screen. On resume, initDaldaTor sends an RSA-encrypted JSON init
 * request to the DaldaTorManager SDK. Once that succeeds and OpenCV loads, it opens a Camera2
 * preview, and a self-reposting task on an inference thread pulls frames from it. That task first
 * decodes a QR code from the frames. After a decode it either keeps the zoomed Camera2 pipeline
 * running and uploads cropped frames, or closes the camera and hands off to a PriberioScanManager
 * on a second preview. Both paths end by starting ScanResultActivity or ScanResultErrorActivity,
 * and onPause and onStop release the camera and both threads.
 */
package com.daldator.hide_code_no_androidx;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.MenuItem;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.daldator.hide_code_no_androidx.camera2.Camera2Proxy;
import com.daldator.hide_code_no_androidx.camera2.Camera2TextureView;
import com.daldator.hide_code_no_androidx.hide_code.DaldaTorManager;
import com.daldator.hide_code_no_androidx.hide_code.DaldaTorSDKInitResult;
import com.daldator.hide_code_no_androidx.hide_code.DaldaTorSDKScanResult;
import com.daldator.hide_code_no_androidx.model.ImageParamsBean;
import com.daldator.hide_code_no_androidx.model.InitResponseBean;
import com.daldator.hide_code_no_androidx.model.RequestBeanCreate;
import com.daldator.hide_code_no_androidx.util.CameraUtils;
import com.daldator.hide_code_no_androidx.util.CodeUtils;
import com.daldator.hide_code_no_androidx.util.OpenCVUtils;
import com.daldator.hide_code_no_androidx.util.PermissionsUtil;
import com.daldator.hide_code_no_androidx.util.RSAUtil;
import com.daldator.hide_code_no_androidx.util.Utils;
import com.daldator.hide_code_no_androidx.widget.ViewfinderView;
import com.priberio.decode.camera.view.AutoFitTextureView;
import com.priberio.decode.scan.PriberioScanManager;
import com.priberio.decode.scan.addition.location.ScanLocationInfo;
import com.priberio.decode.scan.listener.OnScanListener;
import com.priberio.decode.scan.listener.ScanHelperCallback;
import com.priberio.decode.scan.model.AppInfo;
import com.priberio.decode.scan.model.PhoneInfo;
import com.priberio.decode.scan.result.ScanResult;
import com.priberio.lib.utils.SystemUtil;

import java.util.Arrays;
import java.util.Date;

import org.opencv.android.OpenCVLoader;

/**
 * Scanning screen with two pipelines, and only one preview is visible at a time. The Camera2
 * preview decodes a QR code and then uploads a cropped frame through DaldaTorManager. The Priberio
 * manager scans on previewTexture.
 */
public class ScanActivity extends AppCompatActivity {
    /**
     * Used by the Camera2 and upload code for logging, while logTag below is used by the lifecycle
     * and Priberio callbacks.
     */
    private static final String TAG = ScanActivity.class.getName();
    private static final int DEFAULT_REQUEST_CODE = 1;
    private final String logTag = "ScanActivity";
    private AutoFitTextureView previewTexture;
    private Camera2TextureView daldaTorPreview;
    private ViewfinderView viewfinder;
    private ImageView flashlightButton;
    private Switch onlyDaldaTorSwitch;
    private Switch autoSwitch;
    /**
     * Passed to scanManager.setScanMode after a QR result; autoScanMode is used when scanning
     * starts and after any reset.
     */
    private final int qrScanMode = 0;
    private final int autoScanMode = 2;
    /**
     * onResume sets this to 1 whenever the camera and storage permissions are present;
     * onFlashlightClick ignores clicks while it is 0.
     */
    private int flashAvailable = 1;
    private String[] requiredPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * Set by onScanQr. Cleared on a mismatched Priberio result, on error, and in startScan.
     */
    private String lastQrId = null;
    private boolean hasPendingResult = false;
    /**
     * Filled from intent extras in onCreate. Its fields are forwarded to the result screen and its
     * coordinates are parsed in startScan.
     */
    private paramsEntity params = new paramsEntity();
    private Context context;
    /**
     * All four callbacks ignore their arguments. The object exists because registerScanListener in
     * startScan takes it together with scanListener.
     */
    private ScanHelperCallback scanHelperCallback = new ScanHelperCallback() {
        @Override
        public void onCodeAreaPositionCallback(int arg0, int arg1, int arg2, int arg3, int arg4, int[][] arg5) {
        }

        @Override
        public void onPicScoreCallback(int score) {

        }

        @Override
        public void onDistanceWarning(int arg0) {

        }

        @Override
        public void onLightSuggestion(int arg0) {
        }
    };

    /**
     * 扫描的监听器
     */
    private OnScanListener scanListener = new OnScanListener() {

        @Override
        public void onScanPriberio(ScanResult scanResult) {
            Log.i(logTag, new Date() + "");
            // The result is read as a URI so that its tpid query parameter can be compared with
            // the id taken from the QR code.
            String result = scanResult.result;
            Log.i(logTag, "扫量子云码结果" + result);
            Uri uri = Uri.parse(result);
            String tpidParam = uri.getQueryParameter("tpid");
            // A Priberio result is accepted only when its tpid query parameter equals the id kept
            // from the last QR scan. Any other result clears that id and returns the manager to
            // auto mode, so the QR code has to be scanned again.
            if (!TextUtils.isEmpty(tpidParam) && !TextUtils.isEmpty(lastQrId)
                    && tpidParam.equals(lastQrId)) {
                // An accepted result leaves lastQrId and the scan mode as they are; only the
                // mismatch branch resets them.
                navigateToResult(tpidParam);
            } else {
                Log.i(logTag, "onError: 重置回二维码模式");
                lastQrId = null;
                scanManager.setScanMode(autoScanMode);
                scanManager.decodeReset();
            }
        }

        @Override
        public void onScanQr(ScanResult scanResult) {
            Log.i(logTag, new Date() + "");
            String res = "扫二维码或条形码结果: " + scanResult.result;
            Log.i(logTag, res);
            String result = scanResult.result;
            String[] arrays;
            String tpId = null;
            // An empty result leaves tpId null, which onScanPriberio treats as no stored id. For
            // "a/b/c" the split gives three parts and tpId is "c"; a trailing slash adds no empty
            // part, so "a/b/" gives "b".
            if (!TextUtils.isEmpty(result)) {
                arrays = result.split("/");
                tpId = arrays[arrays.length - 1];
            }
            // The id is stored before the switch to qrScanMode, so the next onScanPriberio call can
            // compare against it.
            lastQrId = tpId;
            scanManager.setScanMode(qrScanMode);
            scanManager.decodeReset();
        }

        @Override
        public void onError(ScanResult scanResult) {
            String errorMessage = "扫码失败状态：" + scanResult.state + "  ，说明:"
                    + scanResult.result;
            Log.i(logTag, new Date() + "");
            Log.e(logTag, errorMessage);
            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
            // The error screen is started first, and then the manager is put back into auto mode
            // so that scanning can resume on return.
            navigateToErrorResult(String.valueOf(scanResult.state), scanResult.result);
            Log.i(logTag, "onError: 重置回二维码模式");
            lastQrId = null;
            scanManager.setScanMode(autoScanMode);
            scanManager.decodeReset();
        }

        @Override
        public void onAuthenticProgressing(ScanResult scanResult) {
        }
    };
    /**
     * Stays null until startScan creates it, so stopScan, onFlashlightClick and onDestroy each
     * check it before use.
     */
    private PriberioScanManager scanManager;


    /**
     * A JPEG reader sized like the preview, created in createCameraSession and closed in
     * closeCamera.
     */
    private ImageReader imageReader;
    private Camera2Proxy camera2Proxy;
    private boolean useFrontCamera = false;
    /**
     * Set when openCamera starts and cleared on disconnect, error, failure or closeCamera, so a
     * second open request is ignored while one is in progress.
     */
    private boolean cameraOpening;
    /**
     * Guards processFrame against running again while a frame is still being handled; the finally
     * block always clears it.
     */
    private boolean processing = false;
    /**
     * Switches processFrame from QR decoding to cropping and uploading. initDaldaTor clears it and
     * decodeBitmap sets it.
     */
    private boolean qrDecoded = false;
    /**
     * Cleared after an accepted result, which stops frame processing until the next initDaldaTor.
     */
    private boolean scanning = false;
    /**
     * Held by inferenceTask while it checks inferenceRunning and processes a frame, and by the
     * thread start and stop methods while they change the flag.
     */
    private final Object inferenceLock = new Object();
    private boolean inferenceRunning = false;
    /**
     * Built in createCameraSession and later changed by applyZoom. startPreview rebuilds the
     * request from it each time.
     */
    private CaptureRequest.Builder previewRequestBuilder;
    private HandlerThread captureThread;
    private Handler captureHandler;
    /**
     * computeDisplayRotation stores the combined display and sensor rotation here.
     */
    private int displayRotation = 0;
    private CameraCaptureSession captureSession;
    private CameraCharacteristics cameraCharacteristics;
    private int frameCounter = 0;
    // 缩放取值范围
    private final int zoomLimit = 200;
    /**
     * The current zoom position between 0 and zoomLimit. applyZoom multiplies it by the per-step
     * offsets to inset the crop region.
     */
    private int zoomLevel = 0;
    /**
     * Pixels to trim from each side of the active sensor array per zoom step, worked out in
     * computeZoomSteps.
     */
    private float zoomStepX;
    private float zoomStepY;
    private Toast toast;
    /**
     * Time of the last accepted upload result, checked by isScanCooldownElapsed. At 0 the first
     * result always passes.
     */
    private long lastScanTime = 0;
    private long lastUploadTime = 0;
    private HandlerThread inferenceThread;
    private Handler inferenceHandler;
    private CameraDevice cameraDevice;
    private Size previewSize;
    private Size captureSize;
    /**
     * Reused for every upload. processFrame stores the latest cropped bitmap here before
     * submitScanRequest sends it.
     */
    private ImageParamsBean imageParams = new ImageParamsBean();

    /**
     * Starts the screen with no extras, so every paramsEntity field stays null and the coordinates
     * default to 0 in startScan.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, ScanActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The keep-screen-on flag is added to the window before super.onCreate, so it covers the
        // whole session.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 888);
        Log.i(logTag, "onCreate");
        // The screen is locked to portrait, but computeDisplayRotation still handles every
        // rotation the display reports.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_dd_hc_camera);
        context = this;
        // Set up the action bar.
        setupActionBar();
        Intent intent = getIntent();
        // getStringExtra returns null for any missing extra, so each params field may be null.
        if (intent != null) {
            params.setAuthCode(intent.getStringExtra("authCode"));
            params.setUserIdName(intent.getStringExtra("userIdName"));
            params.setUserOrg(intent.getStringExtra("userOrg"));
            params.setUserIdNumber(intent.getStringExtra("userIdNumber"));
            params.setDeviceInfo(intent.getStringExtra("deviceInfo"));
            params.setClientLng(intent.getStringExtra("clientLng"));
            params.setClientLat(intent.getStringExtra("clientLat"));
        }
        previewTexture = findViewById(R.id.act_preview);
        daldaTorPreview = findViewById(R.id.hide_code_preview);
        viewfinder = findViewById(R.id.iv_capture);
        flashlightButton = findViewById(R.id.ivFlashlight);
        onlyDaldaTorSwitch = (Switch) findViewById(R.id.onlyDaldaTorSwitch);
        autoSwitch = (Switch) findViewById(R.id.autoSwitch);
        // The listener is a static method that ignores the change, so toggling this switch has no
        // effect on scanning.
        onlyDaldaTorSwitch.setOnCheckedChangeListener(ScanActivity::onOnlyDaldaTorChanged);

        flashlightButton.setOnClickListener(this::onFlashlightClick);
    }

    // 闪光灯按钮切换事件
    private void onFlashlightClick(View view) {
        // The flashlight is controlled only through the Priberio manager, so the button does
        // nothing until startScan has created it.
        if (flashAvailable == 0) {
            return;
        }
        if (scanManager == null) {
            return;
        }
        // The toggle follows the manager's own flashlight state, not the button's, and the
        // button's selected state is then set to match.
        if (!scanManager.isOpenFlashlight()) {
            scanManager.switchFlashlight(true);
            flashlightButton.setSelected(true);
        } else {
            scanManager.switchFlashlight(false);
            flashlightButton.setSelected(false);

        }
    }

    private static void onOnlyDaldaTorChanged(CompoundButton button, boolean isChecked) {
        // 切换时不做处理
    }


    //  set up the action bar for screen.
    private boolean setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // context is assigned just above, so the helper receives the activity rather than null.
        // The navigation click finishes the screen.
        ViewUtil.setupActionBarAlt(context, actionBar, "扫一扫", this::onNavigationClick);
        return true;
    }

    // Toolbar navigation listener
    private void onNavigationClick(View view) {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes the screen the same way the toolbar navigation listener does.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // 检测权限是否已经开启
    private boolean checkPermissions(String[] permissions) {
        // Returns false at the first permission that is not granted. An empty array returns true.
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                // 没有权限
                return false;
            }
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(logTag, "onResume");
        ((TextView)findViewById(R.id.iv_text)).setText("将二维码放置条码动态框内，自动扫描");
        hasPendingResult = false;
        // Each resume runs initDaldaTor again, which gets a new trace id and restarts the camera
        // and threads that onPause released.
        if (PermissionsUtil.hasAllPermissions(this, PermissionsUtil.cameraAndStoragePermissions)) {
            flashAvailable = 1;
            initDaldaTor();
        } else {
            requestCameraPermission();
        }
    }

    /**
     * Requests the camera and storage set through PermissionsUtil. A grant starts the DaldaTor
     * pipeline; a denial shows a dialog that can ask again or open the system settings.
     */
    private void requestCameraPermission() {
        PermissionsUtil permissionsUtil = PermissionsUtil.getInstance();
        permissionsUtil.requestPermissions(this, PermissionsUtil.cameraAndStoragePermissions, new PermissionsUtil.OnPermissionsListener() {
            @Override
            public void onPermissionGranted(int requestCode) {
                // Any exception from initDaldaTor here is caught and printed, so a failure leaves
                // the screen without a camera preview.
                try {
                    initDaldaTor();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPermissionDenied(int requestCode, String[] permissions) {
                // Choosing confirm calls retryRequest, which asks for the permissions again;
                // cancel simply dismisses the dialog.
                new AlertDialog.Builder(context).setTitle("权限申请")
                        .setMessage("允许使用相机").setPositiveButton("确认", (dialog, which) -> retryRequest(dialog, which))
                        .setNegativeButton("取消", null).create().show();
            }

            @Override
            public void onPermissionDeniedPermanently(int requestCode) {
                new AlertDialog.Builder(context).setTitle("权限设置").setMessage("去权限设置").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //引导用户到设置中去进行设置
                        PermissionsUtil.openPermissionSettings(ScanActivity.this);
                    }
                }).setNegativeButton("取消", null).create().show();
            }

            // Ignores the dialog and button index and starts the same permission request again.
            private void retryRequest(DialogInterface dialog, int which) {

                requestCameraPermission();
            }
        });
    }

    /**
     * Hides the Camera2 preview and shows the Priberio one. A new manager is created and
     * registered on every call.
     */
    private void startScan() {
        daldaTorPreview.setVisibility(View.GONE);
        previewTexture.setVisibility(View.VISIBLE);

        scanManager = new PriberioScanManager();
        scanManager.init();
        scanManager.setScanMode(autoScanMode);

        // 设置扫描监听
        scanManager.registerScanListener(scanListener, scanHelperCallback);

        double lgt = 0;
        double lat = 0;
        // A null or empty coordinate leaves the value at 0; otherwise the stored string is parsed
        // as a double.
        if (!TextUtils.isEmpty(params.getClientLng())) {
            lgt = Double.valueOf(params.getClientLng());
        }
        if (!TextUtils.isEmpty(params.getClientLat())) {
            lat = Double.valueOf(params.getClientLat());
        }

        // 设置位置信息
        ScanLocationInfo scanLocationInfo = new ScanLocationInfo();
        scanLocationInfo.setLongitude(lgt);
        scanLocationInfo.setLatitude(lat);
        scanLocationInfo.setDetailAddress("地址");
        scanManager.setLocationDetails(scanLocationInfo);
        scanManager.setAppInfo(buildAppInfo());
        scanManager.setPhoneInfo(buildPhoneInfo());
        // The flashlight is switched on as scanning starts, through the manager that
        // onFlashlightClick also uses.
        scanManager.switchFlashlight(true);
        // Clearing the stored QR id before starting prevents an id from an earlier session from
        // matching a new Priberio result.
        lastQrId = null;
        scanManager.setScanMode(autoScanMode);
        scanManager.decodeReset();
        previewTexture.setVisibility(View.VISIBLE);
        // Scanning begins only after the mode, location, app and phone details have been set on
        // the manager.
        scanManager.startScan(this, previewTexture);
    }

    /**
     * Collects language, package and key values from SystemUtil so that startScan can pass them to
     * the manager.
     */
    public AppInfo buildAppInfo() {
        AppInfo appInfo = new AppInfo();

        appInfo.setLang(SystemUtil.getSystemtLanguage(context) + "_" + SystemUtil.getLocale(context)); // 语言
        appInfo.setPackagename(SystemUtil.getPackageName(context)); // 包名
        appInfo.setSunkey(SystemUtil.getSDKKey(context)); // 申请的key
        appInfo.setUserName("-1");

        return appInfo;
    }

    /**
     * Collects device identity and OS details from SystemUtil for the manager's phone info.
     */
    public PhoneInfo buildPhoneInfo() {
        PhoneInfo phoneInfo = new PhoneInfo();

        phoneInfo.setImei(SystemUtil.getImei(context)); // 手机IMEI号
        phoneInfo.setBrand(SystemUtil.getBrand()); // 手机品牌
        phoneInfo.setModel(SystemUtil.getModel()); // 手机型号
        phoneInfo.setOstype("0");
        phoneInfo.setOsVersion(SystemUtil.getSystemVersion()); // 设备的操作系统版本号

        return phoneInfo;
    }

    // 停止扫描
    private void stopScan() {
        // Does nothing if startScan has not yet created a manager.
        if (scanManager != null) {
            scanManager.stopScan();
        }
    }

    // 导航到扫描结果 Activity
    public void navigateToResult(String result) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.putExtra("deviceInfo", params.getDeviceInfo());
        intent.putExtra("authCode", params.getAuthCode());
        intent.putExtra("userIdName", params.getUserIdName());
        intent.putExtra("userOrg", params.getUserOrg());
        intent.putExtra("userIdNumber", params.getUserIdNumber());
        intent.setClass(context, ScanResultActivity.class);
        context.startActivity(intent);
    }

    // 导航到扫描错误页面
    public void navigateToErrorResult(String state, String result) {
        Intent intent = new Intent();
        intent.setClass(context, ScanResultErrorActivity.class);
        intent.putExtra("state", state);
        intent.putExtra("result", result);
        context.startActivity(intent);
    }

    /**
     * Its handler receives the camera-open callbacks and the repeating preview requests.
     */
    private void startCaptureThread() {
        captureThread = new HandlerThread("capture");
        captureThread.start();
        captureHandler = new Handler(captureThread.getLooper());
    }

    /**
     * inferenceRunning is set under the lock before the task is first posted, so its first run
     * already sees it as true.
     */
    private void startInferenceThread() {
        inferenceThread = new HandlerThread("inference");
        inferenceThread.start();
        inferenceHandler = new Handler(inferenceThread.getLooper());
        synchronized (inferenceLock) {
            inferenceRunning = true;
        }
        inferenceHandler.post(inferenceTask);
    }

    /**
     * Both threads start before openCamera, because openCamera passes captureHandler. When the
     * TextureView surface is not ready yet, opening waits for onSurfaceTextureAvailable.
     */
    private void startCamera() {
        startCaptureThread();
        startInferenceThread();
        if (daldaTorPreview.isAvailable()) {
            openCamera();
        } else {
            daldaTorPreview.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int w, int h) {
                    openCamera();
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture s, int arg1, int arg2) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    // Returning true lets the TextureView release its SurfaceTexture itself.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture s) {
                }
            });
        }
    }

    /**
     * Finds the camera that faces the requested way, chooses a preview size, works out rotation
     * and zoom steps, and then opens the device asynchronously. onOpened continues in
     * createCameraSession.
     */
    private void openCamera() {
        if (cameraOpening) {
            return;
        }
        cameraOpening = true;
        String cameraId = null;
        int lensFacing = useFrontCamera ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
        CameraManager cameraManager = (CameraManager) this.getSystemService(Context.CAMERA_SERVICE);
        try {
            assert cameraManager != null;
            // Takes the first camera whose LENS_FACING matches and skips cameras that report no
            // facing. cameraCharacteristics keeps the values of the last camera examined, which is
            // the match when one is found.
            for (String cameraIdStr : cameraManager.getCameraIdList()) {
                cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraIdStr);
                Integer facing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                if (facing == null) {
                    continue;
                }
                if (facing == lensFacing) {
                    cameraId = cameraIdStr;
                    break;
                }
            }
        } catch (final CameraAccessException e) {
            Log.e(TAG, "启动图片捕获异常 ", e);
        }
        try {
            assert cameraId != null;
            // 获取StreamConfigurationMap，管理摄像头支持的所有输出格式和尺寸
            StreamConfigurationMap configurationMap = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            assert configurationMap != null;

            CameraUtils.init(this);
            CameraUtils cameraUtil = CameraUtils.getInstance();
            cameraUtil.getOutputSize(cameraId, SurfaceTexture.class);
            cameraCharacteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM).floatValue();

            // 根据TextureView的尺寸设置预览尺寸
            previewSize = Utils.chooseOptimalSize(configurationMap.getOutputSizes(SurfaceTexture.class), daldaTorPreview.getWidth(), daldaTorPreview.getHeight());

            // Both computations read cameraCharacteristics, so they must come after the camera
            // lookup loop above.
            computeDisplayRotation();
            computeZoomSteps();

            // The state callbacks run on captureHandler, so createCameraSession runs on the
            // capture thread.
            cameraManager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(@NonNull CameraDevice camera) {
                    cameraDevice = camera;
                    createCameraSession();
                }

                @Override
                public void onDisconnected(@NonNull CameraDevice camera) {
                    // The device field is cleared so that applyZoom and inferenceTask stop
                    // treating the camera as open, and cameraOpening is cleared so that a later
                    // openCamera can retry.
                    camera.close();
                    cameraDevice = null;
                    cameraOpening = false;
                }

                @Override
                public void onError(@NonNull CameraDevice camera, int error) {
                    Log.e(TAG, "打开相机错误 =  " + error);
                    camera.close();
                    cameraDevice = null;
                    cameraOpening = false;
                }
            }, captureHandler);
        } catch (final CameraAccessException | SecurityException e) {
            cameraOpening = false;
            Log.e(TAG, "启动图片捕获异常 ", e);
        }
    }

    /**
     * Maps the display rotation to a degree value and combines it with the sensor orientation.
     * With ROTATION_0 the value is 90, and a sensor orientation of 90 gives (90 + 90 + 270) % 360
     * = 90.
     */
    private void computeDisplayRotation() {
        int displayOrientationDegree = 0;
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0: {
                displayOrientationDegree = 90;
                break;
            }
            case Surface.ROTATION_90: {
                displayOrientationDegree = 0;
                break;
            }
            case Surface.ROTATION_180: {
                displayOrientationDegree = 270;
                break;
            }
            case Surface.ROTATION_270: {
                displayOrientationDegree = 180;
                break;
            }
            default: {
            }
        }
        displayRotation = (displayOrientationDegree + cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) + 270) % 360;
        Log.d(TAG, "mDisplayRotation: " + displayRotation);
    }

    /**
     * Splits the crop distance between the full active array and the maximum digital zoom into
     * zoomLimit steps per side. For a 4000x3000 array with a maximum zoom of 4, the zoomed window
     * is 1000x750, so a step trims (4000 - 1000) / 200 / 2 = 7.5 px horizontally and 5.625 px
     * vertically.
     */
    private void computeZoomSteps() {
        Rect sensor_info_active_array_size = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        Log.d(TAG, "sensor_info_active_array_size: " + sensor_info_active_array_size);
        Float max_digital_zoom = cameraCharacteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        Log.d(TAG, "max_digital_zoom: " + max_digital_zoom);

        float vWidth = sensor_info_active_array_size.width() / max_digital_zoom;
        float vHeight = sensor_info_active_array_size.height() / max_digital_zoom;
        float hRatioStep = (sensor_info_active_array_size.width() - vWidth) / zoomLimit / 2.0f;
        float vRatioStep = (sensor_info_active_array_size.height() - vHeight) / zoomLimit / 2.0f;

        zoomStepX = hRatioStep;
        zoomStepY = vRatioStep;
    }

    /**
     * Sets zoomLevel to 100 when increase is true and to 0 otherwise, then insets the active array
     * by the step offsets. With the 4000x3000 example, level 100 trims 750 px and 562 px per side,
     * which leaves a 2500x1876 crop region.
     */
    public void applyZoom(boolean increase) {
        // initDaldaTor calls this before any camera is open, so that call returns here and changes
        // nothing.
        if (cameraDevice == null || cameraCharacteristics == null || previewRequestBuilder == null)
            return;
        if (increase && zoomLevel < zoomLimit) {
            zoomLevel = 100;
        } else if (zoomLevel > 0) {
            zoomLevel = 0;
        }
        Log.v(TAG, "handleZoom: mZoom: " + zoomLevel);
        Rect sensor_info_active_array_size = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        int ratioX = (int) (zoomStepX * zoomLevel);
        int ratioY = (int) (zoomStepY * zoomLevel);
        Rect zoomRect = new Rect(sensor_info_active_array_size.left + ratioX, sensor_info_active_array_size.top + ratioY, sensor_info_active_array_size.right - ratioX, sensor_info_active_array_size.bottom - ratioY);
        Log.d(TAG, "zoomRect: " + zoomRect);
        // The new crop region takes effect only when startPreview resubmits the repeating request
        // built from this builder.
        previewRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, zoomRect);
        startPreview();
    }

    /**
     * Sets the preview buffer size before wrapping the texture in a Surface, then configures
     * continuous autofocus, auto exposure with flash and auto white balance. The session is
     * created with the preview and JPEG reader surfaces, but only the preview surface is a target
     * of the request.
     */
    private void createCameraSession() {
        try {
            SurfaceTexture texture = daldaTorPreview.getSurfaceTexture();
            texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
            Surface surface = new Surface(texture);
            previewRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            previewRequestBuilder.addTarget(surface);
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            previewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
            previewRequestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_AUTO);

            int height = previewSize.getHeight();
            int width = previewSize.getWidth();
            // The JPEG reader matches the preview size and can hold up to 10 images at once.
            imageReader = ImageReader.newInstance(width, height, ImageFormat.JPEG, 10);

            // With a null handler, the session callbacks run on the looper of the calling thread,
            // which here is the capture thread from onOpened.
            cameraDevice.createCaptureSession(Arrays.asList(surface, imageReader.getSurface()), new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(@NonNull CameraCaptureSession session) {
                            // The camera may have been closed before the session finished
                            // configuring; in that case the session is not stored and no preview
                            // is started.
                            if (cameraDevice == null) {
                                return;
                            }
                            captureSession = session;
                            startPreview();
                        }

                        @Override
                        public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                            Log.e(TAG, "onConfigureFailed ");
                        }
                    }
                    , null);
        } catch (final CameraAccessException e) {
            Log.e(TAG, "创建捕获图片session异常 ", e);
        }
    }

    /**
     * Does nothing until onConfigured has stored the session. applyZoom also calls it to resubmit
     * the request with a new crop region.
     */
    private void startPreview() {
        if (captureSession == null || previewRequestBuilder == null) {
            Log.w(TAG, "startPreview: mCaptureSession or mPreviewRequestBuilder is null");
            return;
        }
        try {
            CaptureRequest previewRequest = previewRequestBuilder.build();
            captureSession.setRepeatingRequest(previewRequest, null, captureHandler);
        } catch (final CameraAccessException e) {
            Log.e(TAG, "onConfigured exception ", e);
        }
    }

    /**
     * Closes the session, then the device, then the reader, and clears cameraOpening so the next
     * openCamera is not blocked. previewRequestBuilder is kept, but applyZoom still stops because
     * cameraDevice is null.
     */
    private void closeCamera() {
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        cameraOpening = false;
    }

    /**
     * quitSafely lets messages that are already due finish, and join waits for the thread to end.
     * The fields are cleared even when no thread was running.
     */
    private void stopCaptureThread() {
        try {
            if (captureThread != null) {
                captureThread.quitSafely();
                captureThread.join();
            }
            captureThread = null;
            captureHandler = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The thread is stopped before the flag is cleared. Once inferenceThread is null,
     * inferenceTask no longer reposts itself.
     */
    private void stopInferenceThread() {
        try {
            if (inferenceThread != null) {
                inferenceThread.quitSafely();
                inferenceThread.join();
            }
            inferenceThread = null;
            inferenceHandler = null;
            synchronized (inferenceLock) {
                inferenceRunning = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reposts itself after every run, so frames are handled continuously on the inference thread
     * while all four thread and handler fields are set. processFrame runs only while the flag is
     * set and a camera device is open.
     */
    private Runnable inferenceTask = new Runnable() {
        @Override
        public void run() {
            synchronized (inferenceLock) {
                if (inferenceRunning && getApplicationContext() != null && cameraDevice != null) {
                    processFrame();
                }
            }
            // When any thread or handler has been cleared by a stop method, the loop ends after
            // this run.
            if (inferenceThread != null && inferenceHandler != null && captureHandler != null && captureThread != null) {
                inferenceHandler.post(inferenceTask);
            }
        }
    };

    /**
     * Starts a fresh scanning session: it sets the flags, resets zoom, gets a new trace id and
     * shows the Camera2 preview. It then sends the encrypted JSON init request, and the camera
     * starts only after the SDK reports success.
     */
    private void initDaldaTor() {
        scanning = true;
        // No camera is open yet on first entry, so this call returns early; zoom is set on an open
        // camera only by decodeBitmap.
        applyZoom(false);
        DaldaTorManager.INSTANCE.setTraceId(DaldaTorManager.INSTANCE.generateTraceId());
        processing = false;
        qrDecoded = false;
        daldaTorPreview.setVisibility(View.VISIBLE);
        previewTexture.setVisibility(View.GONE);
        Gson gson = new Gson();
        String initRequest = gson.toJson(new RequestBeanCreate().createInitRequest(this, "init"));
        String encryptData;
        encryptData = RSAUtil.encryptToBase64(initRequest);
        DaldaTorManager.INSTANCE.initSDK(encryptData, new DaldaTorSDKInitResult() {
            @Override
            public void onSuccess(InitResponseBean response) {
                // OpenCV must load before frames can be cropped; if it does not load, the camera
                // is never started.
                if (OpenCVLoader.initDebug()) {
                    startCamera();
                }
            }

            @Override
            public void onFailure(String code, String message) {
            }
        });
    }

    /**
     * Takes the current preview frame as a bitmap from the TextureView. It then either decodes a
     * QR code from it or, after a decode, crops it and uploads the crop.
     */
    private void processFrame() {
        if (processing)
            return;
        if (!scanning) {
            return;
        }
        processing = true;
        Bitmap tempBitmap = daldaTorPreview.getBitmap();
        try {

            long t0 = System.currentTimeMillis(); // 0：初始化时间点

            long t1 = System.currentTimeMillis(); // 1：额外耗时操作时间点
            if (!qrDecoded) {
                decodeBitmap(tempBitmap);
            } else {
                Log.d(TAG, "开始纯暗码裁剪并上报服务器" );
                Bitmap cvImage = OpenCVUtils.Companion.cropQrCode(tempBitmap);
                if (cvImage != null) {
                    Point center = new Point(cvImage.getWidth() / 2, cvImage.getHeight() / 2);
                    // Takes a 1000x600 region starting 500 px left of and above the center. For a
                    // 1200x1200 image that covers x 100 to 1100 and y 100 to 700. A smaller image
                    // makes createBitmap throw, and the catch below logs the error and skips the
                    // frame.
                    Bitmap croppedBitmap = Bitmap.createBitmap(cvImage, center.x - 500, center.y - 500, 1000, 600);
                    lastUploadTime = System.currentTimeMillis();
                    imageParams.setBitmap(croppedBitmap);
                    // An upload is sent for each processed frame while qrDecoded is set, and the
                    // processing flag keeps frames from overlapping.
                    submitScanRequest();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared even after an exception, so the next inferenceTask run can process another
            // frame.
            processing = false;
        }
    }

    /**
     * Crops the QR area with OpenCV and decodes it. Only a result longer than 5 characters counts,
     * and it sets qrDecoded, zooms in and shows a hint on the UI thread. For "a/b/XYZW1Q" the last
     * segment is "XYZW1Q", and substring(4, 5) gives "1".
     */
    private void decodeBitmap(Bitmap tempBitmap) {
        Bitmap cvImage = OpenCVUtils.Companion.cropQrCode(tempBitmap);
        if (cvImage != null) {
            String decodeResult = CodeUtils.decodeQrCode(cvImage);
            if (decodeResult != null && decodeResult.length() > 5) {
                Log.d(TAG, "二维码解码结果为" + decodeResult);
                qrDecoded = true;
                applyZoom(true);
                runOnUiThread(this::showMoveCloserHint);
                // 根据结果末段第5位字符决定是否切换到量子云码扫描
                String[] arrays = decodeResult.split("/");
                if (arrays[arrays.length - 1].substring(4, 5).equalsIgnoreCase("1")) {
                    // When the character is "1", the Priberio scanner is stopped and this Camera2
                    // pipeline keeps running. Otherwise startScan is posted to the UI thread
                    // because it changes view visibility.
                    stopScan();
                } else {
                    // The Camera2 device is closed before the Priberio manager starts its preview.
                    // The inference loop keeps running but skips processFrame because cameraDevice
                    // is now null.
                    closeCamera();
                    runOnUiThread(this::startScan);
                }
            }
        }
    }


    private void showMoveCloserHint() {
        Toast.makeText(context, "请拉近手机镜头扫描", Toast.LENGTH_SHORT).show();
    }

    // 暗码二维码场景时照片上传
    private void submitScanRequest() {
        DaldaTorManager.INSTANCE.scanAndDecode(context, imageParams, new DaldaTorSDKScanResult() {
            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (errorCode.equalsIgnoreCase("1003")) {
                    navigateToErrorResult("1003", "网络错误");
                }
            }

            @Override
            public void onSuccess(InitResponseBean initResponseBean) {
                if (initResponseBean != null && !initResponseBean.data.traceId.equalsIgnoreCase(DaldaTorManager.INSTANCE.getLastTraceId())) {
                    String code = initResponseBean.data.code;
                    // Only a 16-character code counts as valid. Any other non-null code opens the
                    // error screen, and a null code is only logged.
                    if (code != null && code.length() != 16) {
                        navigateToErrorResult("102", "当前溯源码标签非法");
                    } else if (code != null && code.length() == 16) {
                        // Within 2 seconds of the previous accepted result the response is dropped
                        // without vibration or navigation. Clearing scanning then stops
                        // processFrame until initDaldaTor runs again.
                        if (isScanCooldownElapsed()) {
                            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                            vibrator.vibrate(200);
                            ScanActivity.this.lastScanTime = System.currentTimeMillis();
                            DaldaTorManager.INSTANCE.setLastTraceId(initResponseBean.data.traceId);
                            scanning = false;
                            navigateToResult(code);
                        }
                    } else {
                        Log.d(TAG, "net error");
                    }
                    Log.d(TAG, String.valueOf(initResponseBean.data.code));
                }
            }
        });
    }

    /**
     * The check is strictly greater than 2000 ms, so a result exactly 2 seconds after the last
     * accepted one is still dropped.
     */
    private boolean isScanCooldownElapsed() {
        return System.currentTimeMillis() - lastScanTime > 2 * 1000;
    }

    private void clearState() {
    }

    @Override
    public void onPause() {
        // The Priberio manager is stopped and the Camera2 resources are released together, so
        // onResume can rebuild both from a clean state.
        stopScan();
        releaseResources();
        super.onPause();
        Log.i(logTag, "onPause");
    }

    @Override
    public void onStop() {
        // Repeats the onPause release. A second call does nothing further, because each step
        // checks for null first.
        stopScan();
        releaseResources();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // stopScan runs after finish; the onPause and onStop that follow repeat the release.
        finish();
        stopScan();
    }

    /**
     * 释放需要重置的参数
     */
    private void releaseResources() {
        // The camera and session are closed before the capture thread their callbacks run on is
        // stopped, and the inference thread is stopped last.
        closeCamera();
        stopCaptureThread();
        stopInferenceThread();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(logTag, "onDestroy");
        releaseResources();
        // The listener is released only when startScan created a manager during this activity's
        // life.
        if (scanManager != null) {
            scanManager.releaseScanListener();
        }
    }


    /**
     * An inner class holding the launch extras as strings. The coordinates are parsed to doubles
     * only in startScan, and the other fields are copied unchanged into the result intent.
     */
    public class paramsEntity {
        private String deviceInfo;
        private String authCode;
        private String userIdName;
        private String userOrg;
        private String userIdNumber;
        private String clientLng;
        private String clientLat;

        public String getDeviceInfo() {
            return deviceInfo;
        }

        public void setDeviceInfo(String deviceInfo) {
            this.deviceInfo = deviceInfo;
        }

        public String getAuthCode() {
            return authCode;
        }

        public void setAuthCode(String authCode) {
            this.authCode = authCode;
        }

        public String getUserIdName() {
            return userIdName;
        }

        public void setUserIdName(String userIdName) {
            this.userIdName = userIdName;
        }

        public String getUserIdNumber() {
            return userIdNumber;
        }

        public void setUserIdNumber(String userIdNumber) {
            this.userIdNumber = userIdNumber;
        }

        public String getClientLng() {
            return clientLng;
        }

        public void setClientLng(String clientLng) {
            this.clientLng = clientLng;
        }

        public String getClientLat() {
            return clientLat;
        }

        public void setClientLat(String clientLat) {
            this.clientLat = clientLat;
        }

        public String getUserOrg() {
            return userOrg;
        }

        public void setUserOrg(String userOrg) {
            this.userOrg = userOrg;
        }
    }

}

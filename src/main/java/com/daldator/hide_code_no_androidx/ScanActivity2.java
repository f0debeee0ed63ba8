/*
 * Runs a two-stage code scan in a portrait camera screen. First, preview frames from Camera2Proxy
 * are decoded as a QR code on a background HandlerThread, and the QR text's last path segment
 * decides the second stage. When the fifth character of that segment is '0', the camera is
 * released and PriberioScanManager takes over the preview, switching from mode 2 to mode 1; its
 * result is accepted only when its tpid parameter equals the stored QR segment. Otherwise frames
 * keep coming from daldaTorPreview: a central strip is cropped and sent to
 * DaldaTorManager.scanAndDecode, and a 16-character reply equal to the QR segment opens
 * ScanResultActivity. A session needs permissions, then a successful initSDK, then OpenCV loading
 * before any frame is processed, while failures open ScanResultErrorActivity and stopScanning
 * tears down both camera paths.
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
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraManager;
import android.media.Image;
import android.media.ImageReader;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.daldator.hide_code_no_androidx.camera2.Camera2Proxy;
import com.daldator.hide_code_no_androidx.camera2.Camera2TextureView;
import com.daldator.hide_code_no_androidx.hide_code.DaldaTorManager;
import com.daldator.hide_code_no_androidx.hide_code.DaldaTorSDKInitResult;
import com.daldator.hide_code_no_androidx.hide_code.DaldaTorSDKScanResult;
import com.daldator.hide_code_no_androidx.javaCal.Laplacian;
import com.daldator.hide_code_no_androidx.javaCal.OnlyDaldaTorApi;
import com.daldator.hide_code_no_androidx.model.ImageParamsBean;
import com.daldator.hide_code_no_androidx.model.InitResponseBean;
import com.daldator.hide_code_no_androidx.model.RequestBeanCreate;
import com.daldator.hide_code_no_androidx.model.SaveBean;
import com.daldator.hide_code_no_androidx.util.BitmapUtil;
import com.daldator.hide_code_no_androidx.util.CodeUtils;
import com.daldator.hide_code_no_androidx.util.DeviceUtil;
import com.daldator.hide_code_no_androidx.util.PermissionsUtil;
import com.daldator.hide_code_no_androidx.util.RSAUtil;
import com.daldator.hide_code_no_androidx.util.SPUtils;
import com.daldator.hide_code_no_androidx.util.TextureUtil;
import com.priberio.decode.camera.view.AutoFitTextureView;
import com.priberio.decode.decode.constant.DecodeConstant;
import com.priberio.decode.scan.PriberioScanManager;
import com.priberio.decode.scan.addition.location.ScanLocationInfo;
import com.priberio.decode.scan.listener.OnScanListener;
import com.priberio.decode.scan.listener.ScanHelperCallback;
import com.priberio.decode.scan.model.AppInfo;
import com.priberio.decode.scan.model.PhoneInfo;
import com.priberio.decode.scan.result.ScanResult;
import com.priberio.lib.ui.widget.ScanHelperSurfaceView;
import com.priberio.lib.utils.SystemUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.nio.ByteBuffer;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class ScanActivity2 extends AppCompatActivity {
    private static final String TIME_LOG_PREFIX = "ScanActivity2Time:";
    private static final String LZY_TIME_LOG_PREFIX = "ScanActivity2LZYTime:";
    private static final String TAG = ScanActivity2.class.getName();
    private final String logTag = "ScanActivity";

    private final int modeTraceOff = 0;

    private final int modeTraceOn = 1;

    private final int modeQrOnly = 2;
    private boolean processingFrame = false;
    /**
     * Stage flag read by processFrame. While it is false, frames go to QR decoding. decodeQrFrame
     * sets it once it accepts a QR result longer than five characters, and from then on frames are
     * cropped and uploaded. beginSession clears it.
     */
    private boolean qrDecoded = false;
    private static final int DEFAULT_COUNT = 1;
    private int retryCount = 0;
    private long startTimeMillis = 0;
    private long lastDecodeTime = 0;
    private long blurCheckTime = 0;
    private long pointCheckTime = 0;
    /**
     * Product names compared case-insensitively with DeviceUtil.getProduct() in
     * isBlacklistedDevice. A match makes that method return false, so checkFrameQuality can never
     * pass on that device.
     */
    private String[] unsupportedModels = new String[]{
            "EML-AL00"
    };
    private String[] requiredPermissions = new String[]{
            Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE
    };
    private long lastFrameTime = 0;
    private long qrDecodeStartTime = 0;
    private long perspectiveStartTime = 0;
    private long cropStartTime = 0;
    private long grayStartTime = 0;
    private long firstResponseTime = 0;

    private long sessionStartTime = 0;
    /**
     * Frame shared between imageListener and processFrame. processFrame overwrites it with a
     * snapshot of daldaTorPreview each time it runs, and stopInferenceThread clears it.
     */
    private Bitmap currentBitmap;
    private HandlerThread inferenceThread;
    private Handler inferenceHandler;
    private ImageReader imageReader;
    /**
     * Last path segment of the QR result seen by onScanQr. onScanPriberio compares the tpid query
     * parameter against it, and every reset back to mode 2 sets it to null.
     */
    private String pendingQrCode = null;
    /**
     * Gates the whole frame path: processFrame returns at once while it is false. onResume and the
     * permission callback start a new session only while it is false. Results, errors and the
     * switch to PriberioScanManager set it back to false.
     */
    private boolean scanning = false;
    /**
     * Shared by scheduleFrameCheck and scheduleCameraFocus, so whichever timer subscribed last
     * owns this handle.
     */
    private Disposable timerDisposable;
    private Camera2Proxy cameraProxy;
    public Camera2TextureView daldaTorPreview;
    private AutoFitTextureView previewView;
    private ImageView flashlightButton;
    private Switch onlyDaldaTorSwitch;
    private Switch autoSwitch;
    private PriberioScanManager scanManager;
    private boolean cameraBusy = false;
    /**
     * Selects which object the flashlight button drives: 0 means Camera2Proxy (set in onResume)
     * and 1 means PriberioScanManager (set in startScanning).
     */
    private int cameraApiMode = 0;
    private Context activityContext;
    private ImageView captureImageView;
    /**
     * Holds the caller's intent extras from onCreate so navigateToResult can forward them
     * unchanged to ScanResultActivity.
     */
    private paramsEntity params = new paramsEntity();
    private Toast toast;
    /**
     * Overlay callback for PriberioScanManager. Only the code-area position callback does
     * anything: it draws or clears the green frame on scanHelperSurfaceView.
     */
    private ScanHelperCallback scanHelperCallback = new ScanHelperCallback() {
        @Override
        public void onPicScoreCallback(int score) {

        }

        @Override
        public void onLightSuggestion(int light) {

        }

        @Override
        public void onDistanceWarning(int distance) {

        }

        @Override
        public void onCodeAreaPositionCallback(int num, int centerX, int centerY,
                                               int width, int height,
                                               int[][] points) {
            // Position updates are ignored while either success animation is still playing, so a
            // new frame box never cuts into an animation.
            if (scanHelperSurfaceView.isTraceSuccessAnimationIdled() &&
                    scanHelperSurfaceView.isVerifySuccessAnimationIdled()) {
                // While the captured still image is shown, the live box would not match what the
                // user sees, so it is cleared instead of drawn.
                if (captureImageView != null && captureImageView.getVisibility() == View.VISIBLE) {
                    scanHelperSurfaceView.cleanCodeAreaImmediately();
                    return;
                }
                //通过
                if (num >= 0 && width != -1 && height != -1) {
                    scanHelperSurfaceView.drawCodeAreaCenter(centerX, centerY, width, height);
                    return;
                }
                //清除扫描绿框
                scanHelperSurfaceView.cleanCodeAreaWhenIdle();
            }
        }

    };
    /**
     * Receives PriberioScanManager results. In mode 2 a QR result arrives through onScanQr, which
     * switches to mode 1; the hidden-code result then arrives through onScanPriberio and is
     * accepted only if it matches the QR.
     */
    private OnScanListener scanListener = new OnScanListener() {
        @Override
        public void onScanPriberio(ScanResult r) {
            Log.i(logTag, new Date().toString());
            Log.i(logTag, "扫量子云码结果" + r.result);
            // Uri.getQueryParameter returns null when the result has no tpid parameter, which
            // sends the flow to the reset branch below.
            String result = Uri.parse(r.result).getQueryParameter("tpid");
            // Before this line, traceDecodeTime holds the start time set in onScanQr; after it,
            // the field holds the elapsed milliseconds. totalDecodeTime works the same way,
            // starting from decodeQrFrame.
            traceDecodeTime = System.currentTimeMillis() - traceDecodeTime;
            System.out.println(LZY_TIME_LOG_PREFIX + "量子云解暗码耗时：" + traceDecodeTime);
            totalDecodeTime = System.currentTimeMillis() - totalDecodeTime;
            System.out.println(LZY_TIME_LOG_PREFIX + "量子云解码总耗时：" + totalDecodeTime);
            // A result is accepted only when both values are non-empty and equal case-sensitively,
            // so a hidden code from a different label restarts the scan from the QR stage.
            if (!TextUtils.isEmpty(result) &&
                    !TextUtils.isEmpty(pendingQrCode) &&
                    result.equals(pendingQrCode)) {
                navigateToResult(result);
            } else {
                Log.i(logTag, "onError: 重置回二维码模式");
                // Returning to mode 2 with pendingQrCode cleared and the decoder reset means the
                // next result must again be a QR code before any hidden code is accepted.
                pendingQrCode = null;
                scanManager.setScanMode(2);
                scanHelperSurfaceView.cleanCodeAreaImmediately();
                scanManager.decodeReset();
            }

        }

        @Override
        public void onScanQr(ScanResult r) {
            Log.i(logTag, new Date().toString());
            Log.i(logTag, "扫二维码或条形码结果: " + r.result);
            String qrCode = null;
            // Stores the full QR text under "result_qr_url", the same key decodeQrFrame uses on
            // the Camera2Proxy path.
            SPUtils.saveString(ScanActivity2.this, "result_qr_url", r.result);
            if (!TextUtils.isEmpty(r.result)) {
                // Keeps only the text after the last slash, for example "a/b/ABC123" gives
                // "ABC123". A result without a slash is kept whole.
                String[] parts = r.result.split("/");
                qrCode = parts[parts.length - 1];
            }
            pendingQrCode = qrCode;
            System.out.println(LZY_TIME_LOG_PREFIX + "量子云二维码解码时间：" +
                    (System.currentTimeMillis() - qrToTraceStartTime));
            traceDecodeTime = System.currentTimeMillis();
            System.out.println(LZY_TIME_LOG_PREFIX + "量子云切换为溯源码模式");
            // Switches to mode 1 and resets the decoder. The next onScanPriberio result is then
            // matched against pendingQrCode.
            scanManager.setScanMode(1);
            scanHelperSurfaceView.cleanCodeAreaImmediately();
            scanManager.decodeReset();
        }

        @Override
        public void onError(ScanResult r) {
            // Any reported error shows a long toast and opens the error screen with the state
            // code, then resets the manager to the QR stage so a later scan starts clean.
            String err = "扫码失败状态：" + r.state + "  ，说明:" + r.result;
            Log.i(logTag, new Date().toString());
            Log.e(logTag, err);
            Toast.makeText(activityContext, err, Toast.LENGTH_LONG).show();
            navigateToError(String.valueOf(r.state), r.result);
            Log.i(logTag, "onError: 重置回二维码模式");
            pendingQrCode = null;
            scanManager.setScanMode(2);
            scanHelperSurfaceView.cleanCodeAreaImmediately();
            scanManager.decodeReset();
        }

        @Override
        public void onAuthenticProgressing(ScanResult r) {

        }
    };
    private ScanHelperSurfaceView scanHelperSurfaceView;
    private long lastResultTime = 0;
    // 量子云最终解码码的起始时间
    private long qrToTraceStartTime = 0;
    // 量子云解暗码起始时间
    private long traceDecodeTime = 0;
    // 量子云解码总耗时
    private long totalDecodeTime = 0;
    private long lastBitmapTime = 0;

    private ImageParamsBean imageParams = new ImageParamsBean();
    private HashMap<String, Long> requestTimes = new HashMap<>();
    /**
     * Copies plane 0 of the newest image and decodes it with BitmapFactory, which expects encoded
     * data such as JPEG and returns null otherwise.
     */
    public ImageReader.OnImageAvailableListener imageListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
            // acquireLatestImage drops older queued images and returns null when none is ready, so
            // a late call simply does nothing.
            Image image = reader.acquireLatestImage();
            if (image == null) return;
            if (image.getPlanes() == null) return;
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            // The image is closed right after its bytes are copied, which returns its buffer to
            // the ImageReader before the slower bitmap decode.
            image.close();
            currentBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
    };

    /**
     * Launches this screen without extras, so every params field stays null and the location falls
     * back to 0 in startScanning.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, ScanActivity2.class);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The keep-screen-on flag is added before super.onCreate so the display stays on for the
        // whole scan.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        System.out.println(TIME_LOG_PREFIX + "onCreate");

        // Storage permission is requested separately with request code 888. The camera permission
        // is handled later in onResume through PermissionsUtil.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 888);

        Log.i(logTag, "onCreate");
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_dd_hc_camera);
        activityContext = this;
        setupActionBar();

        // A default result with "result"="jump" is registered here, so a caller started for a
        // result gets it even when the screen is closed from the home menu item without another
        // setResult.
        Intent intent = getIntent();
        if (intent != null) {
            params.setAuthCode(intent.getStringExtra("authCode"));
            params.setUserIdName(intent.getStringExtra("userIdName"));
            params.setPhone(intent.getStringExtra("phone"));
            params.setClientUserAgent(intent.getStringExtra("clientUserAgent"));
            params.setClientImei(intent.getStringExtra("clientImei"));
            params.setClientAndroidId(intent.getStringExtra("clientAndroidId"));
            params.setClientLng(intent.getStringExtra("clientLng"));
            params.setClientLat(intent.getStringExtra("clientLat"));
            params.setAccountId(intent.getStringExtra("accountId"));
            params.setRealmName(intent.getStringExtra("realmName"));
            Log.d(TAG, "Get params authCode is" + (TextUtils.isEmpty(intent.getStringExtra("authCode")) ? "empty" : "set"));
            Log.d(TAG, "Get params userIdName is" + (TextUtils.isEmpty(intent.getStringExtra("userIdName")) ? "empty" : "set"));
            Log.d(TAG, "Get params userOrg is" + (TextUtils.isEmpty(intent.getStringExtra("userOrg")) ? "empty" : "set"));
            Log.d(TAG, "Get params userIdNumber is" + (TextUtils.isEmpty(intent.getStringExtra("userIdNumber")) ? "empty" : "set"));
            Log.d(TAG, "Get params clientLng is" + (TextUtils.isEmpty(intent.getStringExtra("clientLng")) ? "empty" : "set"));
            Log.d(TAG, "Get params clientLat is" + (TextUtils.isEmpty(intent.getStringExtra("clientLat")) ? "empty" : "set"));
            Intent data = new Intent();
            //把返回数据存入Intent
            data.putExtra("result", "jump");
            //设置返回数据
            ScanActivity2.this.setResult(RESULT_OK, data);
        }

        previewView = findViewById(R.id.act_preview);
        daldaTorPreview = findViewById(R.id.hide_code_preview);

        captureImageView = findViewById(R.id.iv_capture);
        // Posting defers the call until captureImageView has been laid out. It only acts if
        // scanManager already exists, which happens only after startScanning.
        captureImageView.post(new Runnable() {
            @Override
            public void run() {
                if (scanManager != null) {
                    scanManager.setPreviewAssist(captureImageView, previewView);
                }
            }
        });
        flashlightButton = findViewById(R.id.ivFlashlight);
        onlyDaldaTorSwitch = findViewById(R.id.onlyDaldaTorSwitch);
        autoSwitch = findViewById(R.id.autoSwitch);

        onlyDaldaTorSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onSwitchChanged(buttonView, isChecked));

        //画框
        scanHelperSurfaceView = findViewById(R.id.scan_helper_surface_view);
        SurfaceHolder surfaceHolder = scanHelperSurfaceView.getHolder();
        // The helper surface is drawn above the camera preview with a transparent pixel format, so
        // only the boxes it paints cover the picture.
        scanHelperSurfaceView.setZOrderOnTop(true);
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        // Taps on the overlay are forwarded as refocus points to PriberioScanManager. While
        // scanManager is still null they are dropped.
        scanHelperSurfaceView.setFocusRequestListener(new ScanHelperSurfaceView.FocusRequestListener() {
            @Override
            public void focusCenter(float x, float y) {
                if (scanManager != null) {
                    scanManager.refocus(x, y);
                }
            }
        });
        // Keeps the overlay exactly as tall as the camera preview after each layout pass, so the
        // drawn box coordinates line up with the preview. The overlay is resized only when the two
        // heights differ.
        previewView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int h = previewView.getMeasuredHeight();
                if (h != scanHelperSurfaceView.getMeasuredHeight()) {
                    ViewGroup.LayoutParams lp = scanHelperSurfaceView.getLayoutParams();
                    lp.height = h;
                    scanHelperSurfaceView.setLayoutParams(lp);
                }
            }
        });
        //点击闪光灯
        flashlightButton.setOnClickListener(view -> onFlashlightClicked(view));
    }

    /**
     * Uses ViewUtil to put the title and a back handler on the support action bar. It always
     * returns true.
     */
    private boolean setupActionBar() {
        ActionBar bar = getSupportActionBar();
        ViewUtil.setupActionBarAlt(activityContext, bar, "扫一扫", v -> onBackClicked(v));
        return true;
    }

    /**
     * Returns the launch intent as the result, then stops both camera paths and the frame loop
     * before finishing, so the camera is freed before the activity goes away.
     */
    private void onBackClicked(View v) {
        setResult(RESULT_OK, getIntent());
        stopScanning();
        this.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button finishes without calling stopScanning here. Teardown then happens in
        // onDestroy.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        System.out.println(TIME_LOG_PREFIX + "onResume");
        TextView ivText = (TextView) this.findViewById(R.id.iv_text);
        ivText.setText("将二维码放置条码动态框内，自动扫描");

        // cameraApiMode is reset to 0 on each resume, so the flashlight button drives Camera2Proxy
        // until startScanning switches to PriberioScanManager.
        cameraBusy = false;
        if (PermissionsUtil.hasAllPermissions(this, PermissionsUtil.cameraAndStoragePermissions)) {
            cameraApiMode = 0;
            // A new session starts only when none is running. For example, returning after
            // decodeQrFrame has handed over to PriberioScanManager (scanning false) starts a fresh
            // QR stage.
            if (!scanning) {
                beginSession();
            }
        } else {
            requestCameraPermission();
        }

        super.onResume();
    }

    /**
     * Asks again through PermissionsUtil. A grant starts the session if none is running, a denial
     * offers a dialog whose confirm button calls this method again, and a permanent denial offers
     * to open the app settings screen.
     */
    private void requestCameraPermission() {
        PermissionsUtil.getInstance().requestPermissions(this, PermissionsUtil.cameraAndStoragePermissions, new PermissionsUtil.OnPermissionsListener() {
            @Override
            public void onPermissionGranted(int requestCode) {
                if (!scanning) {
                    beginSession();
                }
            }

            @Override
            public void onPermissionDenied(int requestCode, String[] deniedPermission) {

                new AlertDialog.Builder(activityContext)
                        .setTitle("权限申请")
                        .setMessage("允许使用相机")
                        .setPositiveButton("确认", (dialog1, which) -> onRetryClicked(dialog1, which))
                        .setNegativeButton("取消", null)
                        .create().show();
            }

            private void onRetryClicked(DialogInterface dialog, int which) {
                requestCameraPermission();
            }

            @Override
            public void onPermissionDeniedPermanently(int requestCode) {

                new AlertDialog.Builder(activityContext)
                        .setTitle("权限设置")
                        .setMessage("去权限设置")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                PermissionsUtil.openAppSettingsForResult(ScanActivity2.this);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .create().show();
            }
        });
    }

    /**
     * Returns true only when every listed permission is granted. An empty array also gives true.
     */
    private boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }

        return true;
    }

    private static void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {

    }
    //切换扫描模式
    private void onTraceModeSelected() {
    }


    /**
     * The selected state of the button mirrors the flashlight. Before the camera proxy exists,
     * taps in mode 0 are ignored, and in mode 1 the manager is asked for its current state instead
     * of trusting the button.
     */
    private void onFlashlightClicked(View view) {
        if (cameraApiMode == 0) {
            if (cameraProxy == null) return;
            if (!flashlightButton.isSelected()) {
                cameraProxy.openFlashlight();
                flashlightButton.setSelected(true);
            } else {
                cameraProxy.closeFlashlight();
                flashlightButton.setSelected(false);
            }
        } else {
            if (scanManager != null) {
                //开关闪光灯
                if (!scanManager.isOpenFlashlight()) {
                    scanManager.switchFlashlight(true);
                    flashlightButton.setSelected(true);
                } else {
                    scanManager.switchFlashlight(false);
                    flashlightButton.setSelected(false);
                }
            }
        }

    }

    //开始扫描，使用量子云
    private void startScanning() {
        // Hands the screen from the Camera2Proxy path to PriberioScanManager: switches the visible
        // preview, builds and configures a new manager, and starts it in mode 2 with a clean
        // decoder.
        flashlightButton.setSelected(false);
        cameraApiMode = 1;
        daldaTorPreview.setVisibility(View.GONE);
        previewView.setVisibility(View.VISIBLE);
        int decodeMode = DecodeConstant.decodeMode;
        Log.i(logTag, "当前模式：" + (decodeMode == 2 ? "DECODE_MODE_QR" : "DECODE_MODE_TRACE"));
        scanManager = new PriberioScanManager();
        scanManager.init();
        scanManager.setScanMode(2);
        scanManager.registerScanListener(scanListener, scanHelperCallback);
        scanManager.setPreviewAssist(captureImageView, previewView);
        //设置定位
        //经纬度
        double lng = 0;
        double lat = 0;

        // Empty coordinates stay 0. Non-empty text is parsed with Double.valueOf, which throws
        // NumberFormatException for non-numeric input.
        if (!TextUtils.isEmpty(this.params.getClientLng()))
            lng = Double.valueOf(this.params.getClientLng());
        if (!TextUtils.isEmpty(this.params.getClientLat()))
            lat = Double.valueOf(this.params.getClientLat());

        ScanLocationInfo scanLocationInfo = new ScanLocationInfo();
        scanLocationInfo.setLongitude(lng);
        scanLocationInfo.setLatitude(lat);
        scanLocationInfo.setDetailAddress("地址");
        scanManager.setLocationDetails(scanLocationInfo);
        //设置应用信息
        scanManager.setAppInfo(buildAppInfo());
        //设置手机信息
        scanManager.setPhoneInfo(buildPhoneInfo());

        //设置闪光灯
        scanManager.switchFlashlight(true);

        // Clears any QR left from an earlier run and returns to mode 2 with the box cleared and
        // the decoder reset, the same reset that scanListener uses after an error or mismatch.
        pendingQrCode = null;
        scanManager.setScanMode(2);
        //清除扫描绿框
        scanHelperSurfaceView.cleanCodeAreaImmediately();
        scanManager.decodeReset();
        previewView.setVisibility(View.VISIBLE);

        // 客户调用SDK启动扫码方法
        scanManager.startScan(this, previewView);

    }

    /**
     * 返回 APP 相关信息的对象
     */
    public AppInfo buildAppInfo() {
        // Builds the language tag from SystemUtil's language and locale joined by an underscore,
        // so values "en" and "US" give "en_US". The user name is fixed at "-1".
        AppInfo appInfo = new AppInfo();
        //获取正确的语言编码
        appInfo.setLang(SystemUtil.getSystemtLanguage(activityContext) + "_" + SystemUtil.getLocale(activityContext));
        appInfo.setPackagename(SystemUtil.getPackageName(activityContext));
        appInfo.setSunkey(SystemUtil.getSDKKey(activityContext));
        appInfo.setUserName("-1");
        return appInfo;
    }

    /**
     * 返回 手机相关信息的对象
     */
    public PhoneInfo buildPhoneInfo() {
        // The OS type is fixed at "0", and the other fields are read through SystemUtil.
        PhoneInfo phoneInfo = new PhoneInfo();
        phoneInfo.setImei(SystemUtil.getImei(activityContext));
        phoneInfo.setBrand(SystemUtil.getBrand());
        phoneInfo.setModel(SystemUtil.getModel());
        phoneInfo.setOstype("0");
        phoneInfo.setOsVersion(SystemUtil.getSystemVersion());
        return phoneInfo;
    }

    /**
     * Called from navigation, back and onDestroy, so it can run more than once. Each camera step
     * checks for null first, and failures inside stopInferenceThread are caught there.
     */
    private void stopScanning() {
        //停止溯源扫描
        if (scanManager != null)
            scanManager.stopScan();
        //停止二维码扫描
        if (cameraProxy != null) {
            cameraProxy.closeFlashlight();
            flashlightButton.setSelected(false);
            cameraProxy.releaseCamera();
            // The preview texture is released 100 ms after releaseCamera, which gives the camera
            // time to let go of the surface first.
            daldaTorPreview.postDelayed(() -> clearTexture(), 100);
        }
        stopInferenceThread();
        DaldaTorManager.INSTANCE.disposeObservers();
    }

    private void clearTexture() {
        TextureUtil.releaseTexture(cameraProxy.previewTexture);
    }

    /**
     * Forwards every caller parameter plus the decoded code to ScanResultActivity, then stops
     * scanning. This activity is not finished here.
     */
    public void navigateToResult(String result) {
        Intent data = new Intent();
        data.putExtra("result", result);
        //把返回数据存入Intent
        data.putExtra("userIdName", this.params.getUserIdName());
        data.putExtra("phone", this.params.getPhone());
        data.putExtra("clientUserAgent", this.params.getClientUserAgent());
        data.putExtra("clientImei", this.params.getClientImei());
        data.putExtra("clientAndroidId", this.params.getClientAndroidId());
        data.putExtra("clientLng", this.params.getClientLng());
        data.putExtra("clientLat", this.params.getClientLat());
        data.putExtra("authCode", this.params.getAuthCode());
        data.putExtra("realmName", this.params.getRealmName());
        data.putExtra("accountId", this.params.getAccountId());
        data.setClass(activityContext, ScanResultActivity.class);
        //开启Activity
        Log.i(logTag, "传递参数：realmName=" + this.params.getRealmName());
        activityContext.startActivity(data);
        stopScanning();
    }

    /**
     * Registers "jump" as this activity's result, then opens ScanResultErrorActivity with the
     * state and message, for example "1003" with the network-error text from beginSession.
     */
    public void navigateToError(String state, String result) {
        Intent data = new Intent();
        data.putExtra("result", "jump");
        //设置返回数据
        ScanActivity2.this.setResult(RESULT_OK, data);
        data = new Intent();
        data.setClass(activityContext, ScanResultErrorActivity.class);
        data.putExtra("state", state);
        data.putExtra("result", result);
        System.out.println("ScanActivity2Time:网络错误跳转失败页面");
        //开启Activity
        activityContext.startActivity(data);
        stopScanning();
    }

    /**
     * Starts the preview at once if the TextureView surface already exists. Otherwise it waits for
     * onSurfaceTextureAvailable, so startPreview never gets a missing texture.
     */
    private void openCamera() {
        cameraProxy.cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        if (daldaTorPreview.isAvailable()) {
            startPreview(daldaTorPreview.getSurfaceTexture());
        } else {
            daldaTorPreview.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                    Log.v(TAG, "onSurfaceTextureAvailable. width: " + width + ", height: " + height);
                    startPreview(surfaceTexture);
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                    Log.v(TAG, "onSurfaceTextureSizeChanged. width: " + width + ", height: " + height);
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                    // The camera is released as soon as its surface goes away. Returning false
                    // tells TextureView not to release the SurfaceTexture itself, which
                    // clearTexture handles later.
                    Log.v(TAG, "onSurfaceTextureDestroyed");
                    cameraProxy.releaseCamera();
                    return false;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
                }
            });
        }
    }

    private void startPreview(SurfaceTexture texture) {
        cameraProxy.setPreviewSurface(texture);
    }

    /**
     * Resets per-session counters and timers, opens the Camera2Proxy preview, generates a trace id
     * and calls initSDK. Frame processing begins only after that init succeeds and OpenCV loads.
     */
    private void beginSession() {
        retryCount = 0;
        frameCount = 0;
        sessionStartTime = System.currentTimeMillis();
        startTimeMillis = System.currentTimeMillis();
        firstResponseTime = 0;

        flashlightButton.setSelected(false);
        qrDecoded = false;
        scanning = true;
        captureImageView.setVisibility(View.VISIBLE);
        // The proxy is created once and then reused across sessions, so a resumed session reopens
        // the same camera object.
        if (cameraProxy == null) {
            cameraProxy = new Camera2Proxy(this);
        }
        openCamera();
        // startCamera runs 50 ms after openCamera, giving the preview surface a moment to be
        // attached.
        daldaTorPreview.postDelayed(new Runnable() {
            @Override
            public void run() {
                cameraProxy.startCamera();
            }
        }, 50L);

        DaldaTorManager.INSTANCE.setTraceId(DaldaTorManager.INSTANCE.generateTraceId());

        processingFrame = false;

        // 切换
        daldaTorPreview.setVisibility(View.VISIBLE);
        previewView.setVisibility(View.GONE);

        // The init request is serialised with Gson and encrypted with RSAUtil into Base64, and
        // that text is what initSDK receives.
        Gson gson = new Gson();
        String content = gson.toJson(new RequestBeanCreate().createInitRequest(ScanActivity2.this, "init"));
        String encryptedAccessKeyId = RSAUtil.encryptToBase64(content);
        DaldaTorManager.INSTANCE.initSDK(encryptedAccessKeyId, new DaldaTorSDKInitResult() {
            @Override
            public void onSuccess(InitResponseBean json) {
                // Stores the server's result URL under "result_url" before OpenCV loading and the
                // frame loop start.
                SPUtils.saveString(ScanActivity2.this, "result_url", json.data.resultUrl);
                onInitSucceeded();
            }

            @Override
            public void onFailure(String code, String message) {
                System.out.println(TIME_LOG_PREFIX + code + message);
                // The error screen opens 100 ms later on the preview's handler, and only if the
                // session is still marked as scanning. Clearing the flag first means a second
                // failure callback cannot open the error screen twice.
                previewView.postDelayed(() -> onNetworkError(), 100);
            }

            private void onNetworkError() {
                if (scanning) {
                    scanning = false;
                    navigateToError("1003", "网络错误");
                }
            }
        });
    }

    private void onInitSucceeded() {
        // The inference thread is started, on the UI thread, only when OpenCVLoader.initDebug() returns
        // true. Otherwise no frames are processed.
        if (OpenCVLoader.initDebug()) {
            runOnUiThread(() -> onOpenCvLoaded());
        }
    }

    private void onOpenCvLoaded() {
        startInferenceThread();
    }

    /**
     * Starts a looper thread and posts frameTask, which re-posts itself after each run. Frames are
     * therefore handled one after another on this thread, off the UI thread.
     */
    private void startInferenceThread() {
        inferenceThread = new HandlerThread("inference");
        inferenceThread.start();
        inferenceHandler = new Handler(inferenceThread.getLooper());
        inferenceHandler.post(frameTask);
    }

    /**
     * quitSafely lets an already-queued frameTask finish, and join waits for the thread to end
     * before the handler and bitmap are cleared. The order keeps processFrame from running on a
     * cleared field. Exceptions are only printed.
     */
    private void stopInferenceThread() {
        try {
            // Stop inference thread.
            if (inferenceThread != null) {
                inferenceThread.quitSafely();
                inferenceThread.join();
            }
            inferenceThread = null;
            inferenceHandler.removeCallbacksAndMessages(null);
            currentBitmap = null;
            inferenceHandler = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single 500 ms timer. The later observeOn moves onNext to the io scheduler, where one frame
     * is processed if the camera reports ready. The subscription handle goes into the shared
     * timerDisposable.
     */
    private void scheduleFrameCheck() {
        Observable.timer(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        onTick(aLong);
                    }

                    private void onTick(Long aLong) {
                        if (getApplicationContext() != null && cameraProxy.isCameraReady()) {
                            processFrame();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (timerDisposable != null && !timerDisposable.isDisposed()) {
                            timerDisposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (timerDisposable != null && !timerDisposable.isDisposed()) {
                            timerDisposable.dispose();
                        }
                    }
                });
    }

    /**
     * Shrinks a bitmap to a quarter of each side through OpenCV, so a 1080x1920 frame becomes
     * 270x480. Any exception gives null.
     */
    private Bitmap downscaleBitmap(Bitmap original) {
        try {
            Mat abstractMat = new Mat();
            Utils.bitmapToMat(original, abstractMat);
            Mat output = new Mat();
            Imgproc.resize(abstractMat, output, new Size(abstractMat.width() / 4.0, abstractMat.height() / 4.0), 0, 0, 1);
            Bitmap outputBmp = Bitmap.createBitmap(output.width(), output.height(), Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(output, outputBmp);
            return outputBmp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 检查当前帧是否清晰且能找到四个点
     */
    private boolean checkFrameQuality(Mat grayMat, Bitmap mResult) throws Exception {
        // Returns true only when the whole frame passes Laplacian.isBlurry on a device not matched
        // in unsupportedModels, and OnlyDaldaTorApi.detectCode succeeds on the grey version of the
        // crop. processFrame zooms in and skips the upload in that case.
        blurCheckTime = System.currentTimeMillis();
        boolean isBlurry = Laplacian.isBlurry(grayMat);
        blurCheckTime = System.currentTimeMillis() - blurCheckTime;
        System.out.println("ifBlurryTime:" + blurCheckTime);

        pointCheckTime = System.currentTimeMillis();

        Mat bitmapMat = new Mat();
        Utils.bitmapToMat(mResult, bitmapMat);
        Mat mResultGray = new Mat();
        grayStartTime = System.currentTimeMillis();
        // The crop is converted to a single grey channel here, because detectCode is given that
        // grey image rather than the colour crop.
        Imgproc.cvtColor(bitmapMat, mResultGray, 10);
        grayStartTime = System.currentTimeMillis() - grayStartTime;
        System.out.println("ifBlurry:mGrayTime:" + grayStartTime);

        boolean canFindPoints = OnlyDaldaTorApi.detectCode(mResultGray);
        bitmapMat.release();
        mResultGray.release();

        pointCheckTime = System.currentTimeMillis() - pointCheckTime;
        System.out.println("ifBlurry:canFindPointsTime:" + pointCheckTime);
        int isBlackList = 0;
        int hasPoints = 0;
        // 1.清晰并且不在黑名单
        if (isBlurry && isBlacklistedDevice()) {
            isBlackList = 1;
            System.out.println("ifBlurryCondition:" + "图片清晰");
        }
        // 2.有4个点
        if (canFindPoints) {
            hasPoints = 1;
            System.out.println("ifBlurryCondition:" + "能找到四个点");
        }

        return isBlackList != 0 && hasPoints != 0;
    }

    /**
     * 检查当前设备是否不在黑名单中
     */
    private boolean isBlacklistedDevice() {
        // Starts as true and becomes false only when the product name matches an entry. An
        // unlisted device therefore returns true.
        boolean inBlackList = true;
        String product = DeviceUtil.getProduct();
        for (int i = 0; i < unsupportedModels.length; i++) {
            if (product.equalsIgnoreCase(unsupportedModels[i])) {
                inBlackList = false;
                break;
            }
        }
        return inBlackList;

    }

    /**
     * 解码二维码
     */
    private void decodeQrFrame(final Bitmap result) {
        // Once a QR has been accepted in this session, later calls return at once, so the first
        // accepted QR decides the stage.
        if (qrDecoded) {
            return;
        }

        perspectiveStartTime = System.currentTimeMillis();
        System.out.println(TIME_LOG_PREFIX + "透视变换耗时：" + (System.currentTimeMillis() - perspectiveStartTime));
        qrDecodeStartTime = System.currentTimeMillis();
        String qrData = CodeUtils.decodeQrCode(result);
        System.out.println(TIME_LOG_PREFIX + "二维码解码耗时：" + (System.currentTimeMillis() - qrDecodeStartTime));
        // Texts of five characters or fewer, or null from CodeUtils, are ignored, and the next
        // frame tries again.
        if (qrData != null && qrData.length() > 5) {
            Log.d(TAG, "二维码解码结果为" + qrData);
            SPUtils.saveString(this, "result_qr_url", qrData);
            qrDecoded = true;
            cameraProxy.setQrDecoded(true);
            // Runs on the frame thread, so the toast is posted to the UI thread.
            runOnUiThread(() -> showMoveCloserToast());
            // Keeps the text after the last slash as lastResultCode, for example "a/b/ABCD0XYZ"
            // gives "ABCD0XYZ". The trace-code reply must later equal this text.
            String[] data = qrData.split("/");
            String text = data[data.length - 1];
            lastResultCode = text;
            // 溯源码转切量子云
            if (text.regionMatches(true, 4, "1", 0, 1)) {
                onTraceModeSelected();
            } else if (text.regionMatches(true, 4, "0", 0, 1)) {
                System.out.println(TIME_LOG_PREFIX + "切换量子云");
                //关摄像头
                cameraProxy.releaseCamera();
                runOnUiThread(() -> startScanning());
                // Start marks for the timing logs in onScanQr and onScanPriberio.
                qrToTraceStartTime = System.currentTimeMillis();
                totalDecodeTime = System.currentTimeMillis();
                scanning = false;
            }
        }
    }

    private void showMoveCloserToast() {
        Toast.makeText(activityContext, "请拉近手机镜头扫描", Toast.LENGTH_SHORT).show();
    }

    /**
     * Single 1000 ms timer that asks Camera2Proxy to focus on the centre of daldaTorPreview. For a
     * 1080x1920 view the point is (540, 960). It shares timerDisposable with scheduleFrameCheck.
     */
    private void scheduleCameraFocus() {
        Observable.timer(1000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        onFocusTick(aLong);
                    }

                    private void onFocusTick(Long aLong) {
                        cameraProxy.focusOnPoint(daldaTorPreview.getWidth() / 2.0f, daldaTorPreview.getHeight() / 2.0f, daldaTorPreview.getWidth(), daldaTorPreview.getHeight());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (timerDisposable != null && !timerDisposable.isDisposed()) {
                            timerDisposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (timerDisposable != null && !timerDisposable.isDisposed()) {
                            timerDisposable.dispose();
                        }
                    }
                });
    }

    /**
     * Sends imageParams, which holds the latest crop, to DaldaTorManager.scanAndDecode. Only
     * failure code "1003" is acted on, and it leads to the error screen and stopScanning.
     */
    private void scanTraceCode() {
        DaldaTorManager.INSTANCE.scanAndDecode(activityContext, imageParams, new DaldaTorSDKScanResult() {
            @Override
            public void onFailure(String code, String message) {
                if (code.equalsIgnoreCase("1003")) {
                    navigateToError("1003", "网络错误");
                    scanning = false;
                    stopScanning();
                }
            }

            @Override
            public void onSuccess(InitResponseBean result) {
                if (result != null) {
                    String json = result.data.code;
                    // Any non-null code whose length is not 16 counts as an invalid label and ends
                    // the session. A null code only logs "net error".
                    if (json != null && json.length() != 16) {
                        navigateToError("102", "当前溯源码标签非法");
                        DaldaTorManager.INSTANCE.setLastTraceId(result.data.decodeId);
                        scanning = false;
                    } else if (json != null && json.length() == 16) {

                        // Results inside the 2-second cooldown after an accepted match are dropped
                        // without any action.
                        if (isCooldownOver()) {
                            // A 16-character code is accepted only if it equals the QR segment
                            // ignoring case. On a match the phone vibrates for 200 ms, the
                            // cooldown starts, the decode id is recorded, and the result screen
                            // opens.
                            if (json.equalsIgnoreCase(lastResultCode)) {
                                Vibrator vibrator = (Vibrator) activityContext.getSystemService(VIBRATOR_SERVICE);
                                vibrator.vibrate(200);
                                lastResultTime = System.currentTimeMillis();
                                System.out.println(TIME_LOG_PREFIX + "接口耗时：" + (System.currentTimeMillis() - firstResponseTime));
                                System.out.println(TIME_LOG_PREFIX + "总耗时x：" + (System.currentTimeMillis() - sessionStartTime));
                                System.out.println(TIME_LOG_PREFIX + "解码成功图片总耗时y：" + (System.currentTimeMillis() - requestTimes.get(result.data.decodeId)));
                                DaldaTorManager.INSTANCE.setLastTraceId(result.data.decodeId);
                                scanning = false;
                                navigateToResult(json);
                            } else {
                                navigateToError("102", "当前溯源码标签非法");
                                DaldaTorManager.INSTANCE.setLastTraceId(result.data.decodeId);
                                scanning = false;
                            }
                        }
                    } else {
                        Log.d(TAG, "net error");
                    }

                    Log.d(TAG, String.valueOf(result.data.code));
                }
            }
        });
    }

    private boolean dispatching = false;
    private String lastResultCode = "";
    private final Object frameLock = new Object();
    /**
     * Time mark for the quality-filter window in processFrame, measured with stableIntervalMs (500
     * ms).
     */
    private long stableSince = 0;
    private long stableIntervalMs = 500;
    /**
     * Counts processed frames in the session. beginSession resets it to 0, and the first frames
     * leave stableSince untouched.
     */
    private long frameCount = 0;
    /**
     * Runs on the inference thread. It snapshots the preview, then either tries a QR decode or,
     * after a QR was accepted, crops a strip and optionally checks its quality. It saves two debug
     * images and sends the crop to scanTraceCode.
     */
    private void processFrame() {
        if (!scanning) {
            return;
        }
        processingFrame = true;
        currentBitmap = daldaTorPreview.getBitmap();

        if (frameCount == 1) {
            stableSince = System.currentTimeMillis();
        } else if (frameCount > 1) {
            long currentTimestamp = System.currentTimeMillis();
            // Adding the difference sets stableSince to the current time, so from the second call
            // of a session the filter window starts anew on every frame.
            stableSince += currentTimestamp - stableSince;
        }
        frameCount += 1;

        try {
            long startTimestamp = System.currentTimeMillis();
            long bitmapGetTimestamp = System.currentTimeMillis();

            if (!qrDecoded) {
                decodeQrFrame(currentBitmap);
            } else {
                Log.d(TAG, "开始纯暗码裁剪并上报服务器");
                if (currentBitmap != null) {
                    Mat abstractMat = new Mat();
                    Utils.bitmapToMat(currentBitmap, abstractMat);
                    cropStartTime = System.currentTimeMillis();

                    // The crop is a fifth of the frame width and 300 pixels tall. It is centred
                    // horizontally, and its top sits 150 pixels above the middle. For a 1080x1920
                    // frame: width 216, origin (432, 810), covering rows 810 to 1110.
                    int x = currentBitmap.getWidth() / 5;
                    Point center = new Point(currentBitmap.getWidth() / 2, currentBitmap.getHeight() / 2);
                    int y = currentBitmap.getHeight() / 2 - 150;
                    Point origin = new Point(center.x - x / 2, y);

                    // createBitmap throws when the strip leaves the frame, for example on frames
                    // shorter than 300 pixels. The catch below prints the error, and the frame is
                    // skipped.
                    Bitmap croppedBitmap = Bitmap.createBitmap(currentBitmap,
                            (int) origin.x, (int) origin.y,
                            x, 300);
                    // 间隔时间点过滤
                    boolean isTimeToFilter = (System.currentTimeMillis() - stableSince) / stableIntervalMs == 0;
                    if (isTimeToFilter) {
                        System.out.println("ifBlurryCondition:" + "符合间隔时间点，进行过滤");
                        // 大图过滤
                        if (checkFrameQuality(abstractMat, croppedBitmap)) {
                            System.out.println("ifBlurryCondition:" + "不符合过滤条件，直接放大");
                            cameraProxy.zoomIn();
                            abstractMat.release();
                            return;
                        }
                    }

                    org.opencv.core.Point upPoint = new org.opencv.core.Point((int) origin.x, (int) origin.y);
                    org.opencv.core.Point downPoint = new org.opencv.core.Point((int) origin.x + x, (int) origin.y + 300);
                    System.out.println("openCVDraw:" + upPoint);
                    System.out.println("openCVDraw:" + downPoint);
                    // The first debug save is the full frame with the crop outlined by a green
                    // rectangle 5 pixels wide.
                    SaveBean s = new SaveBean();
                    s.setBeepOnScan(true);
                    //画框
                    Imgproc.rectangle(abstractMat, upPoint, downPoint, new Scalar(0, 255, 0), 5);
                    // 还原bitmap
                    Bitmap bmProcessedImage = Bitmap.createBitmap(abstractMat.width(), abstractMat.height(), Bitmap.Config.ARGB_8888);
                    Utils.matToBitmap(abstractMat, bmProcessedImage);
                    BitmapUtil.saveBitmap(s, bmProcessedImage);
                    abstractMat.release();

                    grayStartTime = System.currentTimeMillis();
                    Mat bitmapMat = new Mat();
                    Mat mResultGray = new Mat();
                    Utils.bitmapToMat(croppedBitmap, bitmapMat);
                    // The second debug save is the grey crop. The colour crop, not this grey copy,
                    // is what goes into imageParams for upload.
                    Imgproc.cvtColor(bitmapMat, mResultGray, 10);
                    // 灰度
                    Bitmap bmProcessedImage2 = Bitmap.createBitmap(mResultGray.width(), mResultGray.height(), Bitmap.Config.ARGB_8888);
                    Utils.matToBitmap(mResultGray, bmProcessedImage2);
                    bitmapMat.release();
                    mResultGray.release();
                    SaveBean s2 = new SaveBean();
                    s2.setEnableLog(true);
                    BitmapUtil.saveBitmap(s2, bmProcessedImage2);
                    lastBitmapTime = System.currentTimeMillis();
                    imageParams.setBitmap(croppedBitmap);
                    // The current time in milliseconds, as a string, serves as the request key.
                    // The same time value is also put into imageParams as its decode-time field.
                    String generate = String.valueOf(System.currentTimeMillis());
                    requestTimes.put(generate, System.currentTimeMillis());
                    imageParams.setDecodeImageTotalTime(requestTimes.get(generate));
                    // Set only for the first upload of a session, and used by the API-time log
                    // when a match is accepted.
                    if (firstResponseTime == 0) {
                        firstResponseTime = System.currentTimeMillis();
                    }
                    scanTraceCode();

                }
            }
            // Not reached when an exception is caught or when the zoom branch returns early.
            processingFrame = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when more than 2000 ms have passed since the last accepted match.
     * lastResultTime starts at 0, so the first result always passes.
     */
    private boolean isCooldownOver() {
        long diff = System.currentTimeMillis() - lastResultTime;
        return diff > 2000L;
    }

    /**
     * Self-reposting loop body: processes one frame when the camera is ready, then queues itself
     * again while the thread and handler exist. stopInferenceThread ends the loop.
     */
    private Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            if (getApplicationContext() != null && cameraProxy.isCameraReady()) {
                processFrame();
            }
            // stopInferenceThread nulls these fields, which stops further reposts after the
            // running pass.
            if (inferenceThread != null && inferenceHandler != null) {
                inferenceHandler.post(frameTask);
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        Log.i(logTag, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(logTag, "onStop");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i(logTag, "onRestart");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(logTag, "onStart");
    }

    /**
     * Back returns the launch intent as the result. Unlike onBackClicked, it leaves the scan
     * teardown to onDestroy.
     */
    @Override
    public void onBackPressed() {
        //设置返回数据
        ScanActivity2.this.setResult(RESULT_OK, getIntent());
        super.onBackPressed();
        this.finish();
    }

    /**
     * The scan listener is released before stopScanning, so PriberioScanManager cannot deliver a
     * result into an activity that is being destroyed.
     */
    @Override
    public void onDestroy() {
        Log.i(logTag, "onDestroy");
        if (scanManager != null) {
            scanManager.releaseScanListener();
        }
        stopScanning();
        super.onDestroy();
    }

    /**
     * Carrier for the caller's intent extras. It is filled in onCreate and copied back out in
     * navigateToResult.
     */
    public static class paramsEntity {
        String authCode;
        private String userIdName;
        private String clientUserAgent;
        private String clientImei;
        private String clientAndroidId;
        private String clientLng;
        private String clientLat;
        private String realmName;
        private String accountId;
        private String phone;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getRealmName() {
            return realmName;
        }

        public void setRealmName(String realmName) {
            this.realmName = realmName;
        }

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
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

        public String getClientUserAgent() {
            return clientUserAgent;
        }

        public void setClientUserAgent(String clientUserAgent) {
            this.clientUserAgent = clientUserAgent;
        }

        public String getClientImei() {
            return clientImei;
        }

        public void setClientImei(String clientImei) {
            this.clientImei = clientImei;
        }

        public String getClientAndroidId() {
            return clientAndroidId;
        }

        public void setClientAndroidId(String clientAndroidId) {
            this.clientAndroidId = clientAndroidId;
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

        /**
         * Serialises the nine fields other than phone into a fastjson JSONObject and returns its
         * text form. Any JSONException is only printed.
         */
        public String toJsonString() {
            JSONObject json = new JSONObject();
            try {
                json.put("authCode", authCode);
                json.put("clientUserAgent", clientUserAgent);
                json.put("clientImei", clientImei);
                json.put("clientAndroidId", clientAndroidId);
                json.put("clientLng", clientLng);
                json.put("clientLat", clientLat);
                json.put("userIdName", userIdName);
                json.put("realmName", realmName);
                json.put("accountId", accountId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json.toString();
        }
    }
}

/*
 * Drives a manual test screen for device features the SDK controls. onCreate inflates the layout,
 * stores the clipboard service, makes this activity the click listener for five buttons and
 * requests any listed runtime permission not yet granted. onClick dispatches by view id, while
 * copy, paste and getHarmonyInfo take a View in the shape used for layout-declared click handlers.
 * The other public methods exercise the camera, microphone, Bluetooth scanning and intent
 * launching one at a time. They share the recording flag, the AudioRecord and the scan callback
 * with their stop or teardown counterparts.
 */
package com.jaltatix.emm.base.ui;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jaltatix.emm.R;
import com.jaltatix.emm.StringBuilderHelper;
import com.jaltatix.emm.EmmUtils;
import com.jaltatix.emm.PcmRecorder;
import com.jaltatix.emm.MicRecorder;
import com.jaltatix.emm.log.EmmLogUtils;
import com.jaltatix.emm.sdk.EmmSDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MainActivity1 extends Activity implements View.OnClickListener {

    public final static String TAG = "jqd";
    public final static int MY_PERMISSIONS_REQUEST = 1001;

    public Button mBtnControl;
    public Button mBtnControlClose;
    public Button mBtnUpload;
    public Button mBtnGetStrategy;
    public Button mBtnGetHarmonyInfo;
    public Button mBtnCopy;
    public Button mBtnPaste;
    public EditText mEditPaste;
    public EditText mEditCopy;
    public Button mBtnJumpTest;

    /**
     * volatile because the writer thread from startRecord polls it while stopRecord clears it from
     * another thread; without it the loop might never observe the change.
     */
    public volatile boolean isRecording;
    public byte[] audioData;

    /**
     * Created by startRecord, then stopped, released and nulled by stopRecord; the writer thread
     * keeps its own final reference to the same recorder.
     */
    public AudioRecord audioRecord;
    public AudioTrack audioTrack;
    public FileInputStream fileInputStream;
    public MicRecorder mRecord_2;
    public PcmRecorder mRecord_1;

    /**
     * Each entry is checked in checkPermissions, and only those not yet granted are requested
     * together in one call.
     */
    public String[] permissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_WIFI_STATE
    };

    /**
     * Accumulates the permissions found missing by checkPermissions; it is not cleared between
     * calls.
     */
    public List<String> mPermissionList = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Fetched before initViews so the field is set before any click handler can run.
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        initViews();
        // Runs after the views are bound; the actual request happens only when something is
        // missing on API 23 or later.
        checkPermissions();
    }

    /**
     * Looks up the ACTION_MANAGE_OVERLAY_PERMISSION field of Settings by reflection and uses its
     * value as the intent action. It then opens that settings screen for this app, and any
     * failure, such as the field being absent, is only logged.
     */
    public void apply() {
        try {
            Field f = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
            Intent intent = new Intent(f.get(null).toString());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The package: scheme points the settings screen at this app, e.g. package: followed
            // by getPackageName().
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    private void checkPermissions() {
        // Before API 23 permissions are granted at install time, so the check and request are
        // skipped there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < permissions.length; i++) {
                if (checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[i]);
                }
            }
            // e.g. with camera and microphone already granted, the array passed on holds the other
            // three permissions.
            if (!mPermissionList.isEmpty()) {
                requestPermissions(mPermissionList.toArray(new String[mPermissionList.size()]), MY_PERMISSIONS_REQUEST);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The getAllStrategy button has this listener but matches no branch, so its taps do
        // nothing; since ids differ, the last condition reduces to the jump-test id check.
        int id = v.getId();
        if (id == R.id.btn_control) {
            //open bluetooth
            startBlue();
        } else if (id == R.id.btn_control_disable) {
            closeControl();
        } else if (id == R.id.btn_upload) {
            upload();
        } else if (id != R.id.btn_getAllStrategy && id == R.id.btn_jump_test) {
            jumpToTest();
        }
    }

    private void closeControl() {
        // Passes true, the value that per the interface lets Bluetooth be turned on.
        EmmSDK.getDeviceManager().enableBluetooth(true);
    }

    private void jumpToTest() {
        // Calls the no-argument startActivity overload declared in this class, not the framework's
        // startActivity(Intent).
        startActivity();
    }

    public void startActivity() {
        Uri uri = Uri.parse("tbopen://m.taobao.com/tbopen/index.html");
        // Launches ACTION_VIEW on a custom-scheme URI; if no installed app handles it,
        // startActivity throws ActivityNotFoundException, which is not caught here.
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Looks for a front-facing camera through the legacy Camera API, opens it, logs the handle and
     * releases it at once; every exception from lookup or open is logged and swallowed by the
     * catch.
     */
    public void camera() {
        Log.i("emmtag", "takephoto.");
        Camera mCamera;
        try {
            int cameraId = -1;
            int numberOfCameras = android.hardware.Camera.getNumberOfCameras();
            for (int i = 0; i <= numberOfCameras; i++) {
                android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
                android.hardware.Camera.getCameraInfo(i, info);
                if (info.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = i;
                    break;
                }
            }
            mCamera = android.hardware.Camera.open(cameraId);
            Log.i("emmtag", "takephoto. mCamera:" + mCamera);
            // Released straight away so this method only tests whether opening works and does not
            // hold the camera.
            mCamera.release();

        } catch (Exception e) {
            Log.i("emmtag", StringBuilderHelper.newBuilder("takephoto. mCamera error:").append(e.getMessage()).toString());
            e.printStackTrace();
        }
    }

    /**
     * Toggles a PcmRecorder. With no recorder held or one that is not recording, it takes the
     * shared instance and starts it; otherwise it stops it and logs the size of its wav file. e.g.
     * the first call starts recording, the second stops it.
     */
    public void startRecord1() {
        Log.i("emmtag", "startRecord.");
        try {
            PcmRecorder recorder = null;
            String msg;
            if (mRecord_1 == null || !mRecord_1.recording) {
                mRecord_1 = PcmRecorder.getInstance();
                msg = "{'msg':'startRecord:" + mRecord_1.startRecord() + "'}";
            } else {
                // mRecord_1 is only assigned on the start branch, so the stop branch fetches the
                // shared instance again through getInstance.
                recorder = PcmRecorder.getInstance();
                recorder.stopRecord();
                long fileLength = EmmUtils.getFileLength(recorder.wavPath);
                msg = "{'msg':'stop record path:" + EmmUtils.getWavFilePath() + " 文件大小：" + fileLength + "'}";
            }
            Log.i("emmtag", msg);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Same start/stop toggle as startRecord1, but for MicRecorder; the stop branch measures the
     * file at EmmUtils.getRecordFilePath().
     */
    public void starMediaRecord() {

        Log.i("emmtag", "starMediaRecord.");
        try {
            String msg;
            if (mRecord_2 == null || !mRecord_2.recording) {
                mRecord_2 = MicRecorder.getInstance();
                msg = "{'msg':'startRecord:" + mRecord_2.startRecord() + "'}";
            } else {
                MicRecorder.getInstance().stopRecord();
                long fileLength = EmmUtils.getFileLength(EmmUtils.getRecordFilePath());
                msg = "{'msg':'stop record path:" + EmmUtils.getRecordFilePath() + " 文件大小：" + fileLength + "'}";
            }
            Log.i("emmtag", msg);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Starts a Bluetooth LE scan whose callback only logs results, batches and failures. It
     * returns early when there is no adapter or no LE scanner, which getBluetoothLeScanner reports
     * as null while Bluetooth is off.
     */
    public void startScanner() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null || bluetoothAdapter.getBluetoothLeScanner() == null) {
            return;
        }
        BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
        // Stops the previous scan first, so repeated calls leave only one callback running and the
        // stored field always names it.
        if (mScanCallback != null) {
            scanner.stopScan(mScanCallback);
        }
        // The callback is stored in the field before startScan runs, so onDestroy can stop it
        // later.
        scanner.startScan(mScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int i, ScanResult result) {
                EmmLogUtils.i("getBluetoothLeScanner:", "result:" + result.toString());
                result.getRssi();
                super.onScanResult(i, result);
            }

            @Override
            public void onScanFailed(int errorCode) {
                EmmLogUtils.i("getBluetoothLeScanner:", "onScanFailed result:" + errorCode);
                super.onScanFailed(errorCode);
            }

            @Override
            public void onBatchScanResults(List<ScanResult> result) {
                EmmLogUtils.i("getBluetoothLeScanner:", "onBatchScanResults result:" + result.toString());
                super.onBatchScanResults(result);
            }
        });
    }

    //open bluetooth
    public void startBlue() {
        // Without a Bluetooth adapter it resets the audio mode to normal and returns. Otherwise it
        // requests enable, reads the bonded devices, starts discovery and logs both results with
        // the adapter state.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {

            EmmLogUtils.i("findAndHookMethod", "BluetoothAdapter ==null ---------- ");
            AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
            am.setMode(AudioManager.MODE_NORMAL);
            return;
        }
        // enable() returns before the adapter finishes turning on, so the state logged below can
        // still be a transitional one.
        boolean result = mBluetoothAdapter.enable();
        Set<BluetoothDevice> bondedDevices = mBluetoothAdapter.getBondedDevices();

        boolean startDiscover = mBluetoothAdapter.startDiscovery();
        EmmLogUtils.i("findAndHookMethod", "startDiscovery:" + startDiscover + " BluetoothAdapter enable:" + result + " mBluetoothAdapter.getstate:" + mBluetoothAdapter.getState());

    }

    private void upload() {
        String secret = "123";
        HashMap<String, Object> data = new HashMap<>();
        data.put("jaltatix-zwd-secret", secret);
    }

    /**
     * Reads the current Wi-Fi connection and logs its MAC address through a static getMacAddress
     * helper in a replacement WifiInfo class; it does nothing if the service or the connection
     * info is null.
     */
    private void getWifiMac(Context context) throws Throwable {
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        if (null != wifiManager) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (null != wifiInfo) {
                Log.e(TAG, StringBuilderHelper.newBuilder("get wifi mac address : ")
                        .append(com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.WifiInfo.getMacAddress(wifiInfo))
                        .toString());
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Holds the scan callback last passed to startScan; onDestroy stops and clears it.
     */
    private ScanCallback mScanCallback;

    @Override
    protected void onDestroy() {
        // Stops the scan before teardown so the callback does not outlive the activity; adapter
        // and scanner are fetched again because either can be null at this point.
        if (mScanCallback != null) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
            if (scanner != null) {
                scanner.stopScan(mScanCallback);
            }
            mScanCallback = null;
        }
        super.onDestroy();
    }

    private void initViews() {
        mBtnControl = (Button) findViewById(R.id.btn_control);
        mBtnControl.setOnClickListener(this);
        mBtnControlClose = (Button) findViewById(R.id.btn_control_disable);
        mBtnControlClose.setOnClickListener(this);
        mBtnUpload = (Button) findViewById(R.id.btn_upload);
        mBtnUpload.setOnClickListener(this);
        mBtnGetStrategy = (Button) findViewById(R.id.btn_getAllStrategy);
        mBtnGetStrategy.setOnClickListener(this);

        // The next five views get no listener here; copy, paste and getHarmonyInfo have the
        // View-argument signature used for handlers named in the layout.
        mBtnGetHarmonyInfo = (Button) findViewById(R.id.btn_get_harmony_info);
        mBtnCopy = (Button) findViewById(R.id.btn_copy);
        mBtnPaste = (Button) findViewById(R.id.btn_paste);
        mEditPaste = (EditText) findViewById(R.id.et_paste);
        mEditCopy = (EditText) findViewById(R.id.et_copy);
        mBtnJumpTest = (Button) findViewById(R.id.btn_jump_test);
        mBtnJumpTest.setOnClickListener(this);
    }

    public ClipboardManager myClipboard;
    public ClipData myClip;

    /**
     * Despite its name, it loads two fixed strings into the strategy manager's sensitive-word set,
     * replacing or adding to it as that implementation decides; the HashSet drops any duplicates.
     */
    public void copy(View view){
        List<String> sensitiveWords = new ArrayList<>();
        sensitiveWords.add("法轮功");
        sensitiveWords.add("不是吧");
        EmmSDK.getStategyManager().initSensitiveWordSet(new HashSet<String>(sensitiveWords));
    }

    public void paste(View view){
        // The text is used exactly as entered and is not trimmed, even though the variable is
        // named trim.
        String trim = mEditPaste.getText().toString();

        boolean b = EmmSDK.getStategyManager().matchSensitiveWords(trim);
        // A short toast appears only on a match; a text with no listed word gives no feedback at
        // all.
        if(b) {
            Toast.makeText(this,"yes",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Logs and toasts the info string, which is always empty here, then logs the Wi-Fi MAC through
     * getWifiMac; any Throwable from that call propagates to the caller.
     */
    public void getHarmonyInfo(View view) throws Throwable {
        String info = "";
        Log.i("TAG", new StringBuilder().append("info : ").append(info).toString());
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
        getWifiMac(this);

    }

    /**
     * Records 16-bit mono PCM at 44100 Hz from the microphone into test.pcm under the app's music
     * directory. A background thread copies buffers to the file until stopRecord clears
     * isRecording.
     */
    public void startRecord() {
        //设置采样率
        final int frequency = 44100;
        //设置单声道声道
        int channelConfiguration = AudioFormat.CHANNEL_IN_MONO;
        //设置音频数据编码为16位
        int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
        //计算最小缓冲区
        int bufferSize = AudioRecord.getMinBufferSize(frequency, channelConfiguration, audioEncoding);

        //创建AudioRecord
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, frequency, channelConfiguration, audioEncoding, bufferSize);
        // Sized to the minimum buffer, so each read returns at most bufferSize bytes; at 44100 Hz
        // mono 16-bit the stream produces 88200 bytes per second.
        final byte[] buffer = new byte[bufferSize];
        // A final local reference is needed inside the anonymous Runnable, and it lets the thread
        // keep the same recorder after stopRecord nulls the field.
        final AudioRecord record = audioRecord;

        //存放录音的文件
        final File file = new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC),  "test.pcm");
        EmmLogUtils.i("emmtag", StringBuilderHelper.newBuilder("startRecord:").append(file.getAbsolutePath()).toString());
        //如果目录不存在，就创建
        if (!file.mkdirs()) {
            Log.e(TAG, "Directory not created");
        }
        //如果文件存在，就删除先
        if (file.exists()) {
            file.delete();
        }

        //开始录音
        audioRecord.startRecording();
        // Set after startRecording and before the thread starts, so the loop's first check already
        // sees true.
        isRecording = true;

        //使用线程将录音数据写入文件
        new Thread(new Runnable() {
            @Override
            public void run() {
                //建立写入录音数据的数据流
                FileOutputStream fos = null;
                try {
                    // If the file cannot be opened, the exception is printed and fos stays null,
                    // so the thread ends without reading while the recorder keeps running until
                    // stopRecord.
                    fos = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                if (fos != null) {
                    // The flag is checked before every read, so after stopRecord the loop ends at
                    // its next check and then closes the stream.
                    while (isRecording) {
                        //只要还在录音状态，就把buffer区里面的数据写入到PCM文件
                        int endIndex = record.read(buffer, 0, bufferSize);
                        // Reads returning an error code are dropped; only the bytes actually read
                        // are written.
                        if (endIndex > 0) {
                            try {
                                fos.write(buffer, 0, endIndex);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    try {
                        EmmLogUtils.i("jqd", "run: close file output stream !");
                        fos.close();//关闭写入流
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Clears the flag first so the writer loop can exit, then stops and releases the recorder;
     * nulling the field makes later calls skip the recorder.
     */
    public void stopRecord() {
        isRecording = false;

        //释放资源
        if (null != audioRecord) {
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
        }
    }

    /**
     * Opens the first camera id through camera2 and closes it in whichever callback fires, logging
     * which one; it returns early without the CAMERA permission.
     */
    public void openCamera2() {
        CameraManager manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            //获得可用的相机设备
            String[] ids = manager.getCameraIdList();
            // getCameraIdList does not need the permission, but openCamera does, so the check sits
            // between them.
            if (checkSelfPermission(Manifest.permission.CAMERA) !=
                    PackageManager.PERMISSION_GRANTED) {
                return;
            }
            if (ids == null) {
                return;
            }
            // Uses ids[0], so an empty id array throws ArrayIndexOutOfBoundsException, which the
            // catch only prints.
            manager.openCamera(ids[0], new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    Log.i("emmtag", "openCamera onOpened:");
                    camera.close();
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    Log.i("emmtag", "openCamera onDisconnected:");
                    camera.close();
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    Log.i("emmtag", "openCamera onError:" + error);
                    camera.close();
                }
            }, new Handler() {
            });
            // Logged as soon as openCamera returns, before any callback, since opening completes
            // asynchronously.
            Log.i("emmtag", "ids:" + ids.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same custom-scheme ACTION_VIEW launch as the no-argument startActivity above.
     */
    public void testApp() {
        Uri uri = Uri.parse("tbopen://m.taobao.com/tbopen/index.html");

        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void testApp1(){
        Intent intent = new Intent();
        // No action is set, so the data URI alone is what the system has to match an activity
        // against.
        intent.setData(Uri.parse("http://h5.m.taobao.com/taopai/socialrecord_refactor.html?share_save_on=0&back_camera=1&biz_scene=dingding&media_type=photo%7Cvideo&"));
        startActivity(intent);
    }

    /**
     * Starts a thread that calls testInline in a loop with no exit condition, logging each result,
     * so it runs until the process ends.
     */
    public void testHook() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    Log.e("TestInline","res = " + testInline("xxx",1,3));
                }
            }
        }).start();
    }

    /**
     * Concatenates the literal prefix with input, e.g. testInline("xxx", 1, 3) returns "origin
     * resxxx"; the two ints do not affect the result.
     */
    public String testInline(String input,int first,int second){
        String element = "origin res" + input;
        return element;
    }
}

/*
 * Runs a QR scanning screen that reads codes from the camera or from a gallery image, and acts on
 * the result according to the launch type taken from the intent. In the meeting types (2 and 3),
 * the scanned link's query parameters give either a share id, which is looked up over HTTP and
 * forwarded as serialized meeting data through RxBus, or a Base64 "num" value, which is posted
 * directly; the activity then finishes. For any other type, the query's api_base_url,
 * enterprise_id and ver are written to Configs, the HTTP client is reset and an init request is
 * sent. Its InitBean reply leads, after a confirmation dialog, either to a remote H5 URL or to
 * downloading and unpacking a zip of local H5 files, and then to the main page. initData captures
 * the previous base URL, enterprise id and version, and onDestroy restores them unless toMainAct
 * has marked the switch as successful.
 */
package com.quatenex.meetingsdk;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.quatenex.meetingsdk.dialog.CommonDialog2;
import com.quatenex.meetingsdk.event.NormalEnvent;
import com.quatenex.meetingsdk.lisenter.OnPressEffectTouchListener;
import com.quatenex.meetingsdk.module.RequestPresenter;
import com.quatenex.meetingsdk.module.RequestViewLayer;
import com.quatenex.meetingsdk.net.CommonBaseResponseSubscriber;
import com.quatenex.meetingsdk.net.HttpClient;
import com.quatenex.meetingsdk.net.HttpRequest;
import com.quatenex.meetingsdk.net.NetworkConfig;
import com.quatenex.meetingsdk.net.NetworkLifecycle;
import com.quatenex.meetingsdk.net.http.InitBean;
import com.quatenex.meetingsdk.net.http.MeetingLytBean;
import com.quatenex.meetingsdk.net.http.SetServerConfigBean;
import com.quatenex.meetingsdk.net.http.VisionMeetingBean;
import com.quatenex.meetingsdk.rxbus.RxBus;
import com.quatenex.meetingsdk.utils.DownloadUtil;
import com.quatenex.meetingsdk.utils.FileUtils;
import com.quatenex.meetingsdk.utils.GsonUtil;
import com.quatenex.meetingsdk.utils.IntentUtil;
import com.quatenex.meetingsdk.utils.PermissionUtil;
import com.quatenex.meetingsdk.utils.ResUtil;
import com.quatenex.meetingsdk.utils.TextUtil2;
import com.quatenex.meetingsdk.utils.ToastUtil;
import com.solrelio.log.DLog;
import com.solrelio.log.ILogKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the scanner's delegate, as the RequestViewLayer that a RequestPresenter is built with
 * during a scan, and as the receiver of camera permission results.
 */
public class ScanActivity extends BaseActivity implements QRCodeView.Delegate, RequestViewLayer, EasyPermissions.PermissionCallbacks {


    //0 启动页 1 首页
    public static final String INTENT_TYPE = "INTENT_TYPE";
    /**
     * Launch types. TYPE_MEETING and SW_MEETING both pick the meeting layout and the meeting
     * parsing in onScanQRCodeSuccess. TYPE_MAIN changes only how toMainAct hands off. Any other
     * value, including the default 0, takes the enterprise-switch path.
     */
    public static final int TYPE_SPLASH = 0;
    public static final int TYPE_MAIN = 1;
    public static final int TYPE_MEETING = 2;
    public static final int SW_MEETING = 3;
    public final String TAG = ScanActivity.class.getSimpleName();
    /**
     * Read once in onCreate from INTENT_TYPE, defaulting to 0. onActivityResult tests the literal
     * 2, so only TYPE_MEETING decodes gallery images through its own bitmap.
     */
    public int mType;//默认是0是启动页 1主页
    public ZXingView mZXingView;

    /**
     * Cleared before each gallery opening and passed to the picker as its preselection. After a
     * result it holds the chosen images, of which only the first is decoded.
     */
    public ArrayList<LocalMedia> mSelectedPic = new ArrayList<>();
    /**
     * Set only in toMainAct. While it is false, onDestroy rolls the three snapshot values below
     * back into Configs.
     */
    public boolean mIsChangeSuccess = false;
    /**
     * Snapshots taken in initData, before any scan can overwrite the matching Configs entries.
     */
    public String mLastApiBaseUrl = "";
    public String mLastEnterpriseId = "";
    public String mLastVer = "";
    /**
     * Created anew for each scan that passes the api_base_url checks.
     */
    public RequestPresenter mPresenter;
    public TextView scan_pic_tv;
    public ImageView back_btn;
    // 播放声音
    public static final float BEEP_VOLUME = 0.10f;
    /**
     * Set to true in initViews, then turned off when the ringer is silent or on vibrate, so the
     * beep follows the phone's ringer mode.
     */
    public boolean playBeep;
    public MediaPlayer mediaPlayer;


    /**
     * Both image buttons behave the same way: clear the selection so the picker opens with nothing
     * preselected, then allow a single image.
     */
    private void onDecodeFileClick(View v) {
        mSelectedPic.clear();
        getImges(1);
    }
    private void onScanPicClick(View v) {
        mSelectedPic.clear();
        getImges(1);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Recolors only the title bar, and only under the old theme. Otherwise the layout's own colors
     * stay.
     */
    public void changeSkin() {
        //主题
        if (Configs.isOldTheme()) {
            findViewById(R.id.scan_title_rl).setBackgroundColor(ResUtil.getColor(R.color.colorThemeRed));
        }
    }

    /**
     * Downloads an H5 zip into a fixed subfolder of the app's files directory, unpacks it into a
     * folder named after the zip, records that folder and the version in Configs, and opens the
     * main page from it. On an empty url it toasts and resumes scanning without touching any
     * files.
     */
    public void downLoadZipFile(String url, String version, long uploadTime) {

        if (TextUtils.isEmpty(url)) {
            ToastUtil.showToast("下载地址为空");
            recoverScan();
            return;
        }

        File rootFile = new File(getFilesDir().getPath(), "SolreLio");
        if (!rootFile.exists()) {
            rootFile.mkdirs();
        }

        // The name comes from the current milliseconds, so for example 12345.zip unpacks into
        // folder 12345. Digits contain no dot, so the split below yields two parts.
        String zipName = System.currentTimeMillis() + ".zip";

        File zipFile = new File(rootFile.getAbsolutePath(), zipName);

        String[] names = zipName.split("\\.");
        if (names.length < 2) {
            ToastUtil.showToast("名称错误");
            recoverScan();
            return;
        }

        showLoadingDialog("正在加载数据...");

        // The target folder is created before the download starts, so onFail has something to
        // remove if the download breaks partway.
        File folder = new File(rootFile.getAbsolutePath(), names[0]);
        folder.mkdirs();

        DownloadUtil.download(url, zipFile.getAbsolutePath(), new DownloadUtil.DownloadListener() {
            @Override
            public void onStart() {
                DLog.info(ILogKey.createKey(TAG), "onStart");
            }

            @Override
            public void onProgress(int currentLength) {

            }

            @Override
            public void onFinish(String path) {
                DLog.info(ILogKey.createKey(TAG), "path=" + path);
                // The download reports completion through a callback, and the unpacking and
                // Configs updates are moved onto the UI thread before calling toLoaclMain.
                runOnUiThread(() -> {
                    try {
                        DownloadUtil.unZipFolder(path, folder.getAbsolutePath());
                        File zipF = new File(path);
                        if (zipF.exists()) {
                            // The zip is removed once its contents are extracted. Only the
                            // unpacked folder is kept.
                            zipF.delete();
                        }

                        /**
                         * 解压完删除老的文件
                         */
                        if (!TextUtils.isEmpty(Configs.getLocalH5())) {
                            // The local H5 entry is stored as "folderPath,version". The previous
                            // folder is its first part and is deleted on a separate thread so the
                            // unpacking flow does not wait for it.
                            String[] oldFilePathString = Configs.getLocalH5().split(",");
                            String oldFilePath = oldFilePathString[0];
                            if (!TextUtils.isEmpty(oldFilePath)) {
                                File file = new File(oldFilePath);
                                if (file.exists() && file.isDirectory()) {
                                    new Thread(() -> {
                                        delFolder(oldFilePath);
                                        DLog.info(ILogKey.createKey(TAG), "deleteFolder-finish");
                                    }).start();
                                }
                            }
                        }

                        // Written in the same "folderPath,version" form that toLoaclMain splits
                        // and requires to have two parts.
                        Configs.setLocalH5(String.format("%s,%s", folder.getAbsolutePath(), version));
                        Configs.setLocalH5UpLoadTime(uploadTime);
                        DLog.info(ILogKey.createKey(TAG), "save local H5 file info");
                        // The file list is computed on its own thread, and toLoaclMain runs
                        // without waiting for it to finish.
                        new Thread(() -> {
                            /**
                             * 保存本地文件列表
                             */
                            Configs.setLocalH5FilesInfo(FileUtils.getLocalFileInfo(folder.getAbsolutePath()));
                        }).start();
                        toLoaclMain();
                    } catch (Exception e) {
                        // Any exception from unpacking or the bookkeeping after it hides the
                        // dialog and restarts scanning. Configs writes that were already made are
                        // not undone here.
                        dismissLoadingDialog();
                        ToastUtil.showToast("解压文件失败");
                        recoverScan();
                        e.printStackTrace();
                    }
                });
            }

            @Override
            public void onFail(String errorInfo) {

                runOnUiThread(() -> {
                    DLog.error(ILogKey.createKey(TAG), "downLoad failed errorInfo=" + errorInfo);
                    /**
                     * 下载出现异常，清除之前可能存在的文件
                     */
                    if (folder.exists()) {
                        // A failed download deletes the folder created for it, so an empty or
                        // partial folder is not left behind.
                        delFolder(folder.getAbsolutePath());
                    }
                    dismissLoadingDialog();
                    ToastUtil.showToast(errorInfo);
                    recoverScan();
                });
            }
        });
    }

    /**
     * Opens an image-only gallery with a camera option and compression enabled. The result comes
     * back to onActivityResult under request code 188, the same code checked there.
     */
    public void getImges(int maxSelectNum) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .isSingleDirectReturn(true)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(0)
                .selectionMode(1)
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .selectionMedia(mSelectedPic)
                .isCompress(true)
                .minimumCompressSize(50)
                .imageFormat(".jpg")
                .forResult(188);
    }

    @Override
    public void hideLoadingView() {
        dismissLoadingDialog();
    }

    /**
     * Must run before any scan so that onDestroy can restore these values. The permission request
     * code 0x0064 is the one onPermissionsDenied checks.
     */
    public void initData() {
        mLastApiBaseUrl = Configs.getApiBaseUrl();
        mLastEnterpriseId = Configs.getEnterpriseId();
        mLastVer = Configs.getVer();
        if (!PermissionUtil.hasCameraPermission()) {
            PermissionUtil.requestCameraPermission(this, 0x0064);
        }

    }

    /**
     * Requires setContentView to have run already, since every view is looked up here.
     */
    public void initViews() {
        findViewById(R.id.decode_file).setOnClickListener(v -> onDecodeFileClick(v));
        mZXingView = findViewById(R.id.zxingview);
        mZXingView.setDelegate(this);
        scan_pic_tv = findViewById(R.id.scan_pic_tv);

        scan_pic_tv.setOnTouchListener(new OnPressEffectTouchListener());

        scan_pic_tv.setOnClickListener(v -> onScanPicClick(v));

        back_btn = findViewById(R.id.back_btn);

        back_btn.setVisibility(View.VISIBLE);

        back_btn.setOnClickListener(v -> onBackClick(v));

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Without an AudioManager this returns before initBeepSound, so mediaPlayer stays null and
        // no beep plays even though playBeep is true.
        if (audioService == null) {
            return;
        }
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
    }

    /**
     * Prepares the beep player at most once. If setDataSource or prepare throws, mediaPlayer is
     * set to null and playBeepSoundAndVibrate plays nothing.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                // The resource descriptor is closed once the player has been given its data
                // source.
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     *
     */
    public final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * Detection and the scan frame are restarted for every result, including cancelled picks and
     * other request codes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mZXingView.startSpotAndShowRect();
        // Only a successful pick under code 188 is decoded. Any decoded text arrives through
        // onScanQRCodeSuccess.
        if (resultCode == RESULT_OK && requestCode == 188) {
            mSelectedPic.clear();
            mSelectedPic.addAll(PictureSelector.obtainMultipleResult(data));
            showLoadingDialog("请稍候...");

            // Type 2 loads the bitmap itself so that an empty path, an unreadable image or an
            // exception each get a toast and a delayed restart. The other types hand the path
            // straight to the scanner view.
            if (mType == 2) {
                try {
                    String path = mSelectedPic.get(0).getPath();
                    if (TextUtil2.isEmpty(path)) {
                        DLog.error(ILogKey.createKey(TAG), "path is null");
                        dismissLoadingDialog();
                        ToastUtil.showToast("解析二维码失败");
                        VisionApp.getInstance().postDelay(() -> restartSpotAfterEmptyPath(), 1000);
                        return;
                    }
                    Bitmap bmp;
                    // try-with-resources closes the stream even when decoding throws.
                    try (FileInputStream in = new FileInputStream(new File(path))) {
                        bmp = BitmapFactory.decodeStream(in);
                    }
                    // decodeStream returns null when the file is not image data the platform can
                    // read.
                    if (bmp == null) {
                        DLog.error(ILogKey.createKey(TAG), "bmp is null");
                        dismissLoadingDialog();
                        ToastUtil.showToast("解析二维码失败");
                        VisionApp.getInstance().postDelay(() -> restartSpotAfterNullBitmap(), 1000);
                        return;
                    }
                    mZXingView.decodeQRCode(bmp);
                } catch (Exception e) {
                    DLog.error(ILogKey.createKey(TAG), "Exception：" + e.getMessage());
                    dismissLoadingDialog();
                    ToastUtil.showToast("解析二维码失败");
                    VisionApp.getInstance().postDelay(() -> restartSpotAfterDecodeError(), 1000);
                }
            } else {
                mZXingView.decodeQRCode(mSelectedPic.get(0).getPath());
            }
        }
    }

    /**
     * The layout is chosen from mType before initData, initViews and changeSkin, because the last
     * two look views up in it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(R.color.white, false);
        setStatusReportBarTextColor(getWindow(), true);
        mType = getIntent().getIntExtra(INTENT_TYPE, 0);
        if (mType == TYPE_MEETING || mType == SW_MEETING) {
            setContentView(R.layout.vision_activity_scan_meet);
        } else {
            setContentView(R.layout.vision_activity_scan);
        }
        initData();
        initViews();
        changeSkin();
    }

    /**
     * Only the base URL, enterprise id and version are rolled back. The NetworkConfig host and the
     * server list saved during a scan stay as written.
     */
    @Override
    public void onDestroy() {
        if (!mIsChangeSuccess) {
            Configs.setApiBaseUrl(mLastApiBaseUrl);
            Configs.setEnterpriseId(mLastEnterpriseId);
            Configs.setVer(mLastVer);
            HttpClient.reset();
        }
        dismissLoadingDialog();
        mZXingView.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a camera denial under this request code is reported. Scanning is not stopped here.
        if (requestCode == 0x0064 && perms.contains(Manifest.permission.CAMERA)) {
            ToastUtil.showToast("请开启拍照权限（可在应用管理处进行权限设置）");
        }
    }


    @Override
    public Activity getAttachedActivity() {
        return this;
    }

    @Override
    public int getLoginType() {
        return 0;
    }


    @Override
    public NetworkLifecycle getNetworkLifecycle() {
        return this;
    }


    /**
     * Request failures show the server text and resume scanning after the one-second delay in
     * recoverScan.
     */
    @Override
    public void onRequestError(int requestCode, String error, String errorCode) {
        ToastUtil.showToast(error);
        recoverScan();
    }


    @Override
    public void showLoadingView(String msg, boolean cancelable) {
        // Cancelling the loading dialog clears mCompositeDisposable, which cuts off any pending
        // request callbacks tied to it.
        showLoadingDialog(msg, cancelable, dialog -> clearDisposables(dialog));
    }

    @Override
    public void onLoginPreset(String popIcon, String popUrl) {

    }

    @Override
    public String getVerifiedPhoneNum() {
        return null;
    }

    @Override
    public void onRequestSuccess(int requestCode) {

    }

    /**
     * The InitBean is stored and the enterprise name saved before any branching. A non-empty
     * h5_base_url wins over upgrade info. For example, an empty h5_base_url with a set file_url
     * leads to the download dialog. Any object that is not an InitBean falls through to the "no
     * data" toast.
     */
    @Override
    public void onRequestSuccess(int requestCode, Object object) {
        if (object instanceof InitBean) {
            InitBean bean = (InitBean) object;
            VisionApp.setInitBean(bean);
            if (bean.enterprise_info != null) {
                Configs.setLastEnterpriseName(bean.enterprise_info.name);
            }
            if (!TextUtils.isEmpty(bean.h5_base_url)) {
                showDialog(bean, false);
                return;
            } else {
                if (bean.h5_upgrade_info != null && !TextUtils.isEmpty(bean.h5_upgrade_info.file_url)) {
                    showDialog(bean, true);
                    return;
                } else {
                    recoverScan();
                    ToastUtil.showToast("获取H5地址异常");
                    return;
                }
            }
        }
        recoverScan();
        ToastUtil.showToast("暂无数据");
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        DLog.error(ILogKey.createKey(TAG), "打开相机出错");
        // A camera open failure is retried after three seconds by restarting both the camera and
        // detection.
        VisionApp.getInstance().postDelay(() -> restartCameraAndSpot(), 3000);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Each result vibrates and then beeps. Every branch that does not finish the activity
        // schedules startSpot so that scanning continues.
        vibrate();
        DLog.error(ILogKey.createKey(TAG), "##################################" + result);
        playBeepSoundAndVibrate();
        if (TextUtils.isEmpty(result)) {
            dismissLoadingDialog();
            VisionApp.getInstance().postDelay(() -> restartSpotAfterEmptyScan(), 1000);
        } else {
            try {


                // Only the query parameters are used. For example, text ending in
                // "?shareId=ab&num=" gives shareId "ab" and num "".
                Map<String, String> stringStringMap = parse(result);
                if (mType == TYPE_MEETING || mType == SW_MEETING) {
                    String shareId = stringStringMap.get("shareId");
                    // A share id takes priority. num is looked at only when shareId is missing or
                    // empty.
                    if (!TextUtil2.isEmpty(shareId)) {
                        getMeetingDetail(shareId);
                    } else {
                        String num = stringStringMap.get("num");
                        if (!TextUtil2.isEmpty(num)) {
                            // The num value is Base64-decoded and turned into a string with the
                            // platform default charset. A non-empty result is posted with code 86
                            // and the activity closes.
                            byte[] decode = Base64.decode(num, Base64.DEFAULT);
                            String s = new String(decode);
                            if (!TextUtil2.isEmpty(s)) {
                                RxBus.getDefault().post(new NormalEnvent(86, s));
                                finish();
                            } else {
                                ToastUtil.showToast("解析二维码失败");
                                recoverScan();
                            }
                        } else {
                            dismissLoadingDialog();
                            ToastUtil.showToast("解析二维码失败");
                            recoverScan();
                        }
                    }
                    return;
                }
                // Non-meeting path: the code must carry api_base_url, or scanning restarts after
                // one second.
                String api_base_url = stringStringMap.get("api_base_url");
                if (TextUtils.isEmpty(api_base_url)) {
                    dismissLoadingDialog();
                    ToastUtil.showToast("解析二维码失败");
                    VisionApp.getInstance().postDelay(new Runnable() {
                        @Override
                        public void run() {
                            mZXingView.startSpot();
                        }
                    }, 1000);
                    return;
                }

                // parse leaves values URL-encoded, so the base URL is decoded here; for example,
                // each %2F becomes "/".
                String realApiBaseUrl = URLDecoder.decode(api_base_url, "utf-8");

                DLog.error(ILogKey.createKey(TAG), realApiBaseUrl);

                // Stored before any further checks, which is why onDestroy restores the old value
                // if the flow never reaches toMainAct.
                Configs.setApiBaseUrl(realApiBaseUrl);

                if (realApiBaseUrl.contains("//")) {
                    String[] split = realApiBaseUrl.split("//");
                    String baseUrl = split[1];
                    if (!TextUtil2.isEmpty(baseUrl)) {
                        if (!baseUrl.endsWith("/")) {
                            baseUrl = baseUrl + "/";
                        }
                        if (baseUrl.contains("/ucsys/")) {
                            String[] split1 = baseUrl.split("/ucsys/");
                            String s = split1[0];
                            if (!TextUtil2.isEmpty(s)) {
                                NetworkConfig.setPBaseUrl(s);
                                //保存全局基地址
                                NetworkConfig.savePHost(s);
                                // Builds a checked "custom" entry for the new host and unchecks
                                // every existing entry. indexOf relies on SetServerConfigBean's
                                // equals, so whether an existing entry is reused depends on that
                                // method. A match is checked again instead of being added twice.
                                // The list is then persisted.
                                SetServerConfigBean setServerConfigBean = new SetServerConfigBean();
                                setServerConfigBean.setChecked(true);
                                setServerConfigBean.setIpAndPort(NetworkConfig.getPHost());
                                setServerConfigBean.setServerName("自定义");
                                for (SetServerConfigBean item : VisionApp.getSetServerList()) {
                                    item.setChecked(false);
                                }
                                int indexOf = VisionApp.getSetServerList().indexOf(setServerConfigBean);
                                if (indexOf < 0) {
                                    VisionApp.getSetServerList().add(setServerConfigBean);
                                } else {
                                    VisionApp.getSetServerList().get(indexOf).setChecked(true);
                                }
                                //保存服务器缓存
                                Configs.setServerList(VisionApp.getSetServerList());
                            }
                        }

                    }
                }


                // The old token is dropped. enterprise_id and ver come from the query and are null
                // when absent.
                HttpClient.reset();
                VisionApp.setToken(null);
                Configs.setEnterpriseId(stringStringMap.get("enterprise_id"));
                Configs.setVer(stringStringMap.get("ver"));
                mPresenter = new RequestPresenter(this);
                // The reply is expected in onRequestSuccess, the only place here that handles an
                // InitBean, or in onRequestError.
                mPresenter.initBody(4, true);
            } catch (Exception e) {
                ToastUtil.showToast("解析失败");
                VisionApp.getInstance().postDelay(() -> restartSpotAfterParseError(), 1000);
            }
        }
    }


    /**
     * Fetches the shared meeting. When its content converts to a VisionMeetingBean, the bean is
     * serialized to JSON and posted with code 78, and the activity closes. Each failure hides the
     * dialog, toasts and resumes scanning.
     */
    private void getMeetingDetail(String shareId) {
        if (TextUtil2.isEmpty(shareId)) {
            dismissLoadingDialog();
            ToastUtil.showToast("扫取会议信息失败,请检查会议状态");
            recoverScan();
            return;
        }
        showLoadingDialog("扫码完成，正在进入会议请稍后...");
        HttpRequest.vvclass_get_share(shareId, this, new CommonBaseResponseSubscriber<MeetingLytBean>() {
            @Override
            public void onFailure(int code, String msg) {
                dismissLoadingDialog();
                ToastUtil.showToast("进入会议错误,请检查会议状态");
                recoverScan();
                DLog.error(ILogKey.createKey(TAG), msg);
            }

            @Override
            public void onSuccess(MeetingLytBean bean) {
                DLog.info(ILogKey.createKey(TAG), bean.toString());
                if (bean == null || bean.getContent() == null) {
                    dismissLoadingDialog();
                    ToastUtil.showToast("进入会议失败,请检查会议状态");
                    recoverScan();
                    return;
                }
                VisionMeetingBean visionMeetingBean = bean.getVisionMeetingBean(bean.getContent());
                if (visionMeetingBean == null) {
                    dismissLoadingDialog();
                    ToastUtil.showToast("进入会议失败,请检查会议状态");
                    recoverScan();
                    return;
                }
                String searlize = GsonUtil.toJson(visionMeetingBean);
                RxBus.getDefault().post(new NormalEnvent(78, searlize));
                finish();
            }
        });

    }



    /**
     * The dialog argument is ignored. Only the shared disposables are cleared.
     */
    private void clearDisposables(DialogInterface dialog) {
        mCompositeDisposable.clear();
    }

    private void restartSpotAfterParseError() {
        mZXingView.startSpot();
    }


    private void restartSpotAfterEmptyScan() {
        mZXingView.startSpot();
    }

    private void restartSpotAfterEmptyPath() {
        mZXingView.startSpot();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // A fixed 200 ms pulse, played just before the beep.
        vibrator.vibrate(200);
    }

    /**
     * 功能:该方法用来解析url的参数
     */
    public static Map<String, String> parse(String url) {
        // Keeps only the text between the first and second "?". Pairs split on "&" and then on
        // "=": "a=1=2" keeps "1", a bare "flag" maps to "", and a repeated key keeps its last
        // value. Values are not URL-decoded, and a "#" fragment is not stripped.
        Map<String, String> map = new HashMap<>();
        if (url == null) {
            return map;
        }
        url = url.trim();
        if (url.equals("")) {
            return map;
        }
        String[] strArray = url.split("\\?");
        if (strArray.length == 1) {
            return map;
        }
        String str = strArray[1];

        String[] strArray1 = str.split("&");

        for (String kvStr : strArray1) {
            String[] kvArray = kvStr.split("=");
            map.put(kvArray[0], kvArray.length > 1 ? kvArray[1] : "");
        }
        return map;
    }

    /**
     * 删除目录下的所有文件和子目录，有子目录被删除时返回 true
     */
    public static boolean delAllFile(String path) {
        // Deletes files directly and recurses into each subdirectory before delFolder removes it,
        // so delFolder walks that subtree a second time. The result is true only when at least one
        // subdirectory was met, and the delete results are ignored.
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        if (!file.isDirectory()) {
            return false;
        }
        String[] fileNames = file.list();
        boolean deletedFolder = false;
        for (int i = 0; i < fileNames.length; i++) {
            File child;
            if (path.endsWith(File.separator)) {
                child = new File(path + fileNames[i]);
            } else {
                child = new File(path + File.separator + fileNames[i]);
            }
            if (child.isFile()) {
                child.delete();
            } else if (child.isDirectory()) {
                delAllFile(path + "/" + fileNames[i]);
                delFolder(path + "/" + fileNames[i]);
                deletedFolder = true;
            }
        }
        return deletedFolder;
    }

    /**
     * 删除整个目录
     */
    public static void delFolder(String folderPath) {
        // Empties the folder, then deletes the folder itself. Exceptions are printed and not
        // rethrown, so callers on a background thread or in onFail carry on regardless.
        try {
            delAllFile(folderPath);
            String filePath = folderPath.toString();
            new File(filePath).delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 播放提示音
    private void playBeepSoundAndVibrate() {
        // Plays only when the ringer allowed it and the player was prepared. The completion
        // listener rewinds it for the next scan.
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The camera is started here and stopped in onStop, so returning from the gallery or
        // another screen restarts the preview and detection.
        mZXingView.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别
        mZXingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
    }

    @Override
    public void onStop() {
        mZXingView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        super.onStop();
    }

    /**
     * 重新打开摄像头 开启扫码
     */
    private void restartCameraAndSpot() {
        mZXingView.startCamera();
        mZXingView.startSpotAndShowRect();
    }

    /**
     * 解析二维码图片出错后重新开始扫描
     */
    private void restartSpotAfterDecodeError() {
        mZXingView.startSpot();
    }

    /**
     * 重新扫描二维码
     */
    private void restartSpotAfterNullBitmap() {
        mZXingView.startSpot();
    }

    /**
     * 加载本地文件
     */
    private void toLoaclMain() {
        if (!TextUtils.isEmpty(Configs.getLocalH5()) && Configs.getLocalH5().split(",").length > 1) {
            String filePath = Configs.getLocalH5().split(",")[0];
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (file.exists()) {
                    String format = String.format("file://%s", filePath);
                    toMainAct(format);
                } else {
                    recoverScan();
                }
            } else {
                recoverScan();
            }
        } else {
            recoverScan();
        }

    }

    /**
     * 弹框提示 切换企业成功
     *
     * @param bean
     */
    private void showDialog(InitBean bean, boolean isDownLoadLocalData) {
        // runOnUiThread runs the dialog at once when already on the UI thread, and posts it
        // otherwise.
        runOnUiThread(() -> showEnterpriseSwitchDialog(bean, isDownLoadLocalData));
    }

    /**
     * 恢复扫码
     */

    private void recoverScan() {
        // Every failure path resumes detection through this one-second delay instead of restarting
        // at once.
        VisionApp.getInstance().postDelay(new Runnable() {
            @Override
            public void run() {
                mZXingView.startSpot();
            }
        }, 1000);

    }

    /**
     * 成功扫码进入 主页面
     *
     * @param format
     */
    private void toMainAct(String format) {
        if (VisionApp.getUserBean().user != null) {
            VisionApp.getUserBean().user.isAutoUploadInfo = false;
            //重置用户信息
            VisionApp.setUserBean(VisionApp.getUserBean());
        }
        Configs.setAutoUploadInfoTime(0);
        Configs.setAutoUploadInfoPlatform(null);
        VisionApp.setToken(null);
        Configs.setStreamId("");
        String url = String.format("%s/index.html#/beforelogin", format);
        // For TYPE_MAIN the URL and base are posted with code 40. Other types start the main
        // activity directly and post code 40 with empty strings.
        if (mType == TYPE_MAIN) {
            RxBus.getDefault().post(new NormalEnvent(40, url, format));
        } else {
            IntentUtil.toMainActivity(this, url, format, null, null, null, false, null, null, null, "true");
            RxBus.getDefault().post(new NormalEnvent(40, "", ""));
        }
        // Marks the switch as kept, so onDestroy leaves the new Configs values in place.
        mIsChangeSuccess = true;
        finish();
    }

    /**
     * 弹框提示 切换企业成功
     *
     * @param bean
     */
    private void showEnterpriseSwitchDialog(InitBean bean, boolean isDownLoadLocalData) {
        //在登录前切换会议时，使用服务器端返回的企业名称，未返回企业名称时，使用企业代码简要提示
        String enterpriseName = (bean.enterprise_info != null && !TextUtils.isEmpty(bean.enterprise_info.name))
                ? bean.enterprise_info.name : "";

        // The dialog cannot be dismissed except through its single confirm button. Its message
        // falls back to the enterprise id when the server returned no name.
        new CommonDialog2(this)
                .setTitle("提示")
                .setMsg(String.format("您已更换企业为：%s", TextUtils.isEmpty(enterpriseName) ? Configs.getEnterpriseId() : enterpriseName))
                .singleButton()
                .singleLine()
                .setOnConfirmClickListener(() -> confirmEnterpriseSwitch(isDownLoadLocalData, bean))
                .setCancelable(false)
                .show();
    }

    /**
     * 切换企业
     *
     * @param isDownLoadLocalData
     * @param bean
     */
    private void confirmEnterpriseSwitch(boolean isDownLoadLocalData, InitBean bean) {
        // The download path passes the upgrade info's url, its version as a string and its upload
        // time. The other path uses h5_base_url directly as the page base.
        if (isDownLoadLocalData) {
            InitBean.H5UpgradeInfoBean h5_upgrade_info = bean.h5_upgrade_info;
            downLoadZipFile(h5_upgrade_info.file_url, String.valueOf(h5_upgrade_info.version)
                    , bean.h5_upgrade_info.upload_time);
        } else {
            showLoadingDialog("请稍候...");
            toMainAct(bean.h5_base_url);
        }
    }

}

package com.example.sw_sdk.ui.ac;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.AudioManager;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import androidx.fragment.app.Fragment;
import com.example.sw_sdk.bean.EMChatMsg;
import com.example.sw_sdk.dailog.AudienceListDialog;
import com.example.sw_sdk.dailog.MeetMoreDialogBlack;
import com.example.sw_sdk.dailog.MeetShareDialog;
import com.example.sw_sdk.dailog.ScreenCaptureDialog;
import com.example.sw_sdk.dailog.SusetLiveDialog;
import com.example.sw_sdk.databinding.ActivityMeetingAceBinding;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.EMHelper;
import com.example.sw_sdk.init.ExteriorStateCallBack;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.init.SwRotationCallBack;
import com.example.sw_sdk.init.SwRtcEngie;
import com.example.sw_sdk.init.emcall.EMCallKit;
import com.example.sw_sdk.init.emcall.EMCallState;
import com.example.sw_sdk.receiver.HeadsetPlugReceiver;
import com.example.sw_sdk.receiver.NetReceiver;
import com.example.sw_sdk.socketio.SocketIOMessageListener;
import com.example.sw_sdk.system.SystemCallback;
import com.example.sw_sdk.ui.fg.ChatFragment;
import com.example.sw_sdk.ui.fg.EscSetCompereFragment;
import com.example.sw_sdk.ui.fg.MeetSettingFragment;
import com.example.sw_sdk.ui.fg.MemberListFragment;
import com.example.sw_sdk.ui.fg.meet.SwitchFragment;
import com.example.sw_sdk.ui.utils.MTLogUtil;
import com.example.sw_sdk.ui.utils.ScreenUtils;
import com.example.sw_sdk.ui.utils.WindowUtils;
import com.example.sw_sdk.ui.utils.download.DownloadManager;
import com.example.sw_sdk.ui.utils.upload.HttpLifecycle;
import com.example.sw_sdk.util.AppBackGroundUtils;
import com.example.sw_sdk.util.SwToastUtil;
import com.example.sw_sdk.util.TerminalUtil;
import com.github.guanpy.library.EventBus;
import com.gyf.immersionbar.ImmersionBar;
import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMMessageListener;
import io.agora.rtc2.RtcConnection;
import io.agora.rtc2.RtcEngine;
import io.reactivex.disposables.Disposable;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class PhoneMeetActivity extends BaseMeetActivity implements EMHelper.SendMsgByChatRoomCallback, EMHelper.SendMsgByDispatchCallback,
        ExteriorStateCallBack, SwRotationCallBack, SocketIOMessageListener, SystemCallback, EMChatRoomChangeListener, EMMessageListener {

    public static int mHostOrder = -1;
    public static int mHostTarget = -1;
    public static int index;

    private HeadsetPlugReceiver headsetPlugReceiver;
    public static boolean setCompereEsc = false;
    private AudienceListDialog audienceListDialog;
    private SusetLiveDialog susetLiveDialog;
    private MeetMoreDialogBlack mMeetMoreDialogBlack;
    private Disposable mTimer;
    private Disposable subscribe;
    private ScreenCaptureDialog screenCaptureDialog;
    private ScreenReceive screenReceive;
    private RtcConnection rtcExConnection = new RtcConnection();
    private EscSetCompereFragment mEscSetCompereFragment;
    Handler mHandler = new Handler();
    private Handler mHeartbeatHandler = new Handler();
    private HttpLifecycle httpLifecycle;
    ActivityMeetingAceBinding binding;

    public static boolean aiSwitchStatue;

    private Runnable mPoorNetworkRunnable;//网络较差的runnable
    private Runnable mNetworkExceptionLeaveMeetingRunnable;//网络异常退出会议的runnable
    private OrientationEventListener mOrientationEventListener;

    /**
     * Static, so one background thread is shared by all instances until stopBackgroundThread ends
     * it.
     */
    private static HandlerThread mHandlerThread;
    private static Handler mThreadHandler;
    /**
     * When set, both finish and onDestroy skip most of their cleanup.
     */
    private boolean mIsFinishByOnCreate;//是否在onCreate方法中执行了finish
    private NetReceiver mNetReceiver;
    protected Handler handler;
    private MeetShareDialog mMeetShareDialog;
    private MeetSettingFragment mMeetSettingFragment;
    private ChatFragment mChatFragment;
    private MemberListFragment memberListFragment;
    private Bitmap mWaterHorBitmap;
    private Bitmap mWaterPortraitBitmap;

    private List<Fragment> mainContainerList;
    /**
     * Both maps are emptied in onDestroy.
     */
    private final ConcurrentHashMap<String, EMChatMsg> uploadingMsg = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, Runnable> uploadingRunnable = new ConcurrentHashMap<>();

    /**
     * Handles the screen broadcast. It refreshes the rotation state and stores the current pager
     * page.
     */
    class ScreenReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getScreenRotation();
            Log.e("PhoneMeetActivity", "");
            currentItemFragment = binding.vpVideoId.getCurrentItem();
            Log.e("PhoneMeetActivity", "currentItemFragment===" + currentItemFragment);
            // The floating window is repositioned only when the app is in the foreground and the
            // window is shown, and this happens after 500 ms.
            if (!Constant.isAppBackGround && WindowUtils.isShown) {
                mHandler.postDelayed(() -> {
                    if (ImmersionBar.c(PhoneMeetActivity.this)) {
                        WindowUtils.setWindowManagerRoundByBarChange(PhoneMeetActivity.this, Constant.showNavigator);
                    } else {
                        WindowUtils.setWindowManagerRound(PhoneMeetActivity.this);
                    }
                }, 500L);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("PhoneMeetActivity", "onConfigurationChanged()");

        // PAD devices skip all orientation handling below.
        if (SWSdk.getInstance().getDeviceType().equals("PAD")) {
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // onRotation runs only when Constant.isHor actually flips, so configuration changes
            // that keep the same orientation do not trigger it again.
            if (Constant.isHor) {
                Constant.isHor = false;
                onRotation(0);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!Constant.isHor) {
                Constant.isHor = true;
                onRotation(0);
            }
        }

        // The position is read first because the next call changes it. Jumping to 0 and back
        // without animation re-selects the current page after the layout change.
        int position = binding.vpVideoId.getCurrentItem();
        binding.vpVideoId.setCurrentItem(0, false);
        binding.vpVideoId.setCurrentItem(position, false);

        // The capture dialog is closed on rotation rather than resized.
        if (screenCaptureDialog != null && screenCaptureDialog.isShowing()) {
            screenCaptureDialog.dismiss();
            screenCaptureDialog = null;
        }
        // Width type 1 is used for landscape and 0 for portrait. Any other orientation value
        // leaves the dialog unchanged.
        if (audienceListDialog != null && audienceListDialog.isVisible()) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                audienceListDialog.setDialogWidthType(1);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                audienceListDialog.setDialogWidthType(0);
            }
        }

        if (susetLiveDialog != null && susetLiveDialog.isVisible()) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                susetLiveDialog.setDialogWidthType(1);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                susetLiveDialog.setDialogWidthType(0);
            }
        }
        if (mMeetMoreDialogBlack != null && mMeetMoreDialogBlack.isVisible()) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mMeetMoreDialogBlack.setDialogWidthType(1);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                mMeetMoreDialogBlack.setDialogWidthType(0);
            }
        }

        if (memberListFragment != null && !memberListFragment.isHidden()) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                memberListFragment.setStatusBarColorByType(1);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                memberListFragment.setStatusBarColorByType(0);
            }
        }

        if (mMeetShareDialog != null && mMeetShareDialog.isVisible()) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mMeetShareDialog.setDialogWidthType(1);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                mMeetShareDialog.setDialogWidthType(0);
            }
        }

        if (mChatFragment != null && !mChatFragment.isHidden()) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mChatFragment.setStatusBarColorByType(1);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                mChatFragment.setStatusBarColorByType(0);
            }
        }

        if (mMeetSettingFragment != null && !mMeetSettingFragment.isHidden()) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mMeetSettingFragment.setStatusBarColorByType(1);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                mMeetSettingFragment.setStatusBarColorByType(0);
            }
        }
        if (mEscSetCompereFragment != null && !mEscSetCompereFragment.isHidden()) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mEscSetCompereFragment.setStatusBarColorByType(1);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                mEscSetCompereFragment.setStatusBarColorByType(0);
            }
        }

        refreshData(false);
        setStatusBarView();

        // 根据横竖屏设置水印图片
        if (binding.tvWaterMarkFulls.getVisibility() == View.VISIBLE) {
            if (Constant.isHor) {
                if (mWaterHorBitmap == null) {
                    getWaterBitmap();
                }
                binding.tvWaterMarkFulls.setImageBitmap(mWaterHorBitmap);
                binding.tvWaterMarkFulls2.setImageBitmap(mWaterHorBitmap);
            } else {
                if (mWaterPortraitBitmap == null) {
                    getWaterBitmap();
                }

                binding.tvWaterMarkFulls.setImageBitmap(mWaterPortraitBitmap);
                binding.tvWaterMarkFulls2.setImageBitmap(mWaterPortraitBitmap);
            }
        }

        setBigLayoutParams();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12555 must equal the request code used when the screen capture permission intent was
        // started. A refused or cancelled request does nothing.
        if (requestCode == 12555) {
            if (resultCode == RESULT_OK) {
                toShowScreenPreviewDialog(resultCode, data);
            }
        }
    }


    /**
     * Captures one frame of the screen through MediaProjection and shows it in
     * ScreenCaptureDialog. On confirm, the saved image is sent to the sub-group chat room or to
     * the own channel.
     */
    private void toShowScreenPreviewDialog(int resultCode, Intent data) {

        MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);

        MediaProjection mediaProjection = mediaProjectionManager.getMediaProjection(RESULT_OK, data);


        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);


        int realSreenWidth = ScreenUtils.getScreenWidth(PhoneMeetActivity.this);
        int realSreenHeight = ScreenUtils.getScreenHeight(PhoneMeetActivity.this);
        // RGBA_8888 gives 4 bytes per pixel, matching the ARGB_8888 bitmap filled by
        // copyPixelsFromBuffer. maxImages is 1 because only a single frame is ever read.
        ImageReader imageReader = ImageReader.newInstance(realSreenWidth, realSreenHeight, PixelFormat.RGBA_8888, 1);
        VirtualDisplay display = mediaProjection.createVirtualDisplay("screen-mirror",
                realSreenWidth, realSreenHeight,
                Resources.getSystem().getDisplayMetrics().densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                imageReader.getSurface(), null, null);

        // The 500 ms delay gives the virtual display time to render a frame into the ImageReader.
        // If no frame has arrived by then, acquireLatestImage returns null and nothing is shown.
        mHandler.postDelayed((Runnable) () -> {
            Image image = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                image = imageReader.acquireLatestImage();
            }
            if (image == null) {
                return;
            }
            Image.Plane[] planes = image.getPlanes();
            ByteBuffer buffer = planes[0].getBuffer();
            int pixelStride = planes[0].getPixelStride();

            int rowStride = planes[0].getRowStride();
            int rowPadding = rowStride - pixelStride * realSreenWidth;
            // Rows in the image buffer can be wider than the screen. For example, width 1080 with
            // pixelStride 4 needs 4320 bytes per row. If rowStride is 4352, rowPadding is 32
            // bytes, or 8 pixels, so the bitmap is made 1088 wide to match the buffer layout.
            Bitmap bitmap = Bitmap.createBitmap(
                    realSreenWidth + rowPadding / pixelStride,
                    realSreenHeight,
                    Bitmap.Config.ARGB_8888
            );
            bitmap.copyPixelsFromBuffer(buffer);
            // Crops the padding columns off again, so the final bitmap is exactly realSreenWidth
            // by realSreenHeight.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, realSreenWidth, realSreenHeight);
            image.close();

            // Only one screenshot is taken, so the projection and virtual display end as soon as
            // the frame is copied.
            mediaProjection.stop();
            display.release();


            // Closes any earlier capture dialog before the field is replaced, so only one is ever
            // on screen.
            if (screenCaptureDialog != null && screenCaptureDialog.isShowing()) {
                screenCaptureDialog.dismiss();
                screenCaptureDialog = null;
            }
            screenCaptureDialog = new ScreenCaptureDialog(PhoneMeetActivity.this, bitmap).
                    setOnConfirmClickListener(imgFilePath -> PhoneMeetActivity.this.runOnUiThread(() -> {
                        // 如果在分组频道中
                        if (binding.tvCurrentChannelId.isSelected()) {
                            subGroupSendChatRoomMsg("", false, imgFilePath);
                        } else {
                            sendMyChannelMsg("", imgFilePath, false, false, false);
                        }


                    })).setOnCancelClickListener((Void arg0) -> {

            });
            screenCaptureDialog.show();
        }, 500);


    }

    @Override
    public void onBackPressed() {

        // Back goes through three steps in order: first the photo viewer in chat is closed, then
        // the side panels are hidden, and only when no panel is open is the exit dialog shown.
        if (binding.flMainContainer.getVisibility() == View.VISIBLE) {
            if ((mChatFragment != null) && !mChatFragment.isHidden() && mChatFragment.isShowingPhotoView()) {
                mChatFragment.closePhotoView();
                return;
            }
            for (Fragment fragment : mainContainerList) {
                SwitchFragment.hideFragment(this, fragment);
            }
            binding.flMainContainer.setVisibility(View.GONE);
            binding.imgMemberId.setActivated(false);

            // On ZST devices, automatic hiding of the top and bottom bars is restarted once the
            // panel closes.
            if (SWSdk.getInstance().deviceIsZST()) {
                autoHideTopBottomBar();
            }


        } else {
            showExitMeetDialog();
        }


    }


    /**
     * Unregistered in onDestroy together with the screen and network receivers.
     */
    private void registerHeadsetPlugReceiver() {
        headsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AudioManager.ACTION_HEADSET_PLUG);
        registerReceiver(headsetPlugReceiver, intentFilter);

    }

    public static boolean isLastReleaseFinish() {
        return Constant.isLastReleaseFinish();
    }

    @Override
    public void finish() {
        super.finish();


        MTLogUtil.e("PhoneMeetActivity", "finish-start");

        // The call state is reset even when onCreate finished early.
        EMCallKit.getInstance().setCallState(EMCallState.CALL_IDLE);

        // When onCreate called finish itself, the timers, listeners and callbacks below were not
        // set up, so cleanup stops here.
        if (mIsFinishByOnCreate) {
            MTLogUtil.e("PhoneMeetActivity", "finish-return");
            return;
        }

        if (screenCaptureDialog != null && screenCaptureDialog.isShowing()) {
            screenCaptureDialog.dismiss();
            screenCaptureDialog = null;
        }

        // These are static fields that outlive this instance. They go back to their defaults, -1
        // meaning no host order or target, so the next meeting starts clean.
        setCompereEsc = false;
        index = 0;
        mHostOrder = -1;
        mHostTarget = -1;

        if (mTimer != null && !mTimer.isDisposed()) {
            mTimer.dispose();
            mTimer = null;
        }


        cancelTimer();
        cancelChatTimer();
        cancelShareTimer();
        cancelLiveTimer();
        cancelMeetRecordTimer();
        releaseCheckScreenToggleTimer();


        SWSdk.getInstance(getApplication()).removeExteriorStateCallBack(this);


        SWSdk.getInstance(getApplication()).clearSWSdkStateCallBack();
        SWSdk.getInstance(getApplication()).clearSwRequestPserverCallbacks();
        SWSdk.getInstance(getApplication()).clearSwLocalOpearteCallback();
        SWSdk.getInstance(getApplication()).clearSwRotationCallBack();
        SWSdk.getInstance(getApplication()).clearSystemCallbacks();
        SWSdk.getInstance(getApplication()).clearSocketIOMessageListenerBacks();
        EMHelper.getInstance().setMyEMConnectionListener(null);

        if (mHandler != null) {
            if (mPoorNetworkRunnable != null && mNetworkExceptionLeaveMeetingRunnable != null) {
                handler.removeCallbacks(mPoorNetworkRunnable);
                handler.removeCallbacks(mNetworkExceptionLeaveMeetingRunnable);
            }
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (mHeartbeatHandler != null) {
            mHeartbeatHandler.removeCallbacksAndMessages(null);
            mHeartbeatHandler = null;
        }


        EMHelper.getInstance().removeMessageListener(this);

        // With camera video also on, the screen share goes out on the extra connection, so the Ex
        // stream is muted. Otherwise the main local stream is muted.
        if (binding.imgScreenSharingId.isActivated() && SwRtcEngie.isInitEngine()) {
            if (Constant.shareScreenAndOpenVideo) {
                SwRtcEngie.getRtcEngine().stopScreenCapture();
                SwRtcEngie.getRtcEngine().muteLocalVideoStreamEx(true, rtcExConnection);
            } else {
                SwRtcEngie.getRtcEngine().stopScreenCapture();
                SwRtcEngie.getRtcEngine().muteLocalVideoStream(true);
            }
        }
        if (WindowUtils.isShown) {
            WindowUtils.hidePopupWindow();
        }

        SWSdk.getInstance().getSubscibeVideoMap().clear();

        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
        EventBus.b(this);
        ImmersionBar.a(this);
        ImmersionBar.b((Activity) this, (Dialog) null);
        AppBackGroundUtils.getInstance().unregisterAppBackGroundCallbacks(onAppVisibleListener);

        SwitchFragment.release();

        MTLogUtil.e("PhoneMeetActivity", "finish-end");

    }

    /**
     * RtcEngine.destroy is posted to the background thread instead of running on the calling
     * thread. When mThreadHandler is null, only SwRtcEngie.release runs.
     */
    private void release() {
        if (SwRtcEngie.isInitEngine()) {
            SwRtcEngie.release();
            if (mThreadHandler != null) {
                mThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        RtcEngine.destroy();
                    }
                });
            }
        }

    }

    public Handler getmThreadHandler() {
        return mThreadHandler;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("PhoneMeetActivity", "onDestroy()");
        TerminalUtil.getInstance().release();
        uploadingMsg.clear();

        // Removes pending upload runnables so none of them fire after destruction.
        for (Runnable value : uploadingRunnable.values()) {
            handler.removeCallbacks(value);
        }

        uploadingRunnable.clear();
        httpLifecycle.dispose();
        // The upload state above is cleared in every case. The rest was only set up when onCreate
        // did not finish early.
        if (mIsFinishByOnCreate) {
            return;
        }

        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
        }
        aiSwitchStatue = false;

        Constant.LOCAL_IS_MIRROR = false;
        release();

        if (screenReceive != null) {
            unregisterReceiver(screenReceive);
            unregisterReceiver(headsetPlugReceiver);
            unregisterReceiver(mNetReceiver);
        }
        stopBackgroundThread();
        // Read by isLastReleaseFinish to tell whether this instance completed its release.
        Constant.setLastReleaseFinish(true);
        cancelTimer();
        cancelLiveTimer();
        if (WindowUtils.isShown) {
            WindowUtils.hidePopupWindow();
        }
        MTLogUtil.e("PhoneMeetActivity","onDestroy");

        // 取消所有的文件下载
        DownloadManager.getInstance().cancelAllDownload();

    }

    /**
     * synchronized because the thread and handler are static and shared across instances. join
     * blocks the caller until the thread has ended.
     */
    private synchronized void stopBackgroundThread() {
        try {
            if (mThreadHandler != null) {
                mThreadHandler.removeCallbacksAndMessages(null);
                mThreadHandler = null;
            }
            if (mHandlerThread != null) {
                mHandlerThread.quitSafely();
                mHandlerThread.join();
                mHandlerThread = null;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    final void toast(final String msg) {
        MTLogUtil.i("PhoneMeetActivity", "toast=========" + msg);
        // Posted to the UI thread so toast can be called from any thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                SwToastUtil.showToast(msg);
            }
        });


    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Each finger release restarts bar auto-hide. The event is still passed to super, so
        // touches are not consumed.
        if(ev.getAction()== MotionEvent.ACTION_UP){
            autoHideTopBottomBar();
        }

        return super.dispatchTouchEvent(ev);
    }
}

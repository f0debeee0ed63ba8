/*
 * Base activity for the meeting SDK screens. It tracks whether the app is in the foreground, keeps
 * one reusable loading dialog that can be shown or hidden from any thread, and routes bus events
 * to subclasses. onCreate subscribes to RxBus on the main thread: FinishEvent closes the screen,
 * NormalEnvent codes 54 and 56 stop here, and every other event reaches the onEventMainThread
 * hook. Request Disposables collect in mCompositeDisposable through bindToLifecycle, and onDestroy
 * disposes that container and the bus subscription after dismissing the dialog. It also builds
 * meeting invitation images on a worker thread and then shares or saves them, and appends user
 * credentials to web page URLs.
 */
package com.quatenex.meetingsdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.quatenex.meetingsdk.dialog.LoadingDialog;
import com.quatenex.meetingsdk.event.FinishEvent;
import com.quatenex.meetingsdk.event.NormalEnvent;
import com.quatenex.meetingsdk.event.RxEvent;
import com.quatenex.meetingsdk.net.HttpRequest;
import com.quatenex.meetingsdk.net.NetworkConfig;
import com.quatenex.meetingsdk.net.NetworkLifecycle;
import com.quatenex.meetingsdk.net.ResponseSubscriber;
import com.quatenex.meetingsdk.net.http.DataPassBean;
import com.quatenex.meetingsdk.net.http.EmptyBean2;
import com.quatenex.meetingsdk.net.http.LiveVideoActiveBean;
import com.quatenex.meetingsdk.net.http.MeetImgBean;
import com.quatenex.meetingsdk.net.http.MeetingInfoBean;
import com.quatenex.meetingsdk.net.http.PermissionInfoBean;
import com.quatenex.meetingsdk.net.http.PushMessageBean;
import com.quatenex.meetingsdk.net.http.UserTokenBean;
import com.quatenex.meetingsdk.rxbus.RxBus;
import com.quatenex.meetingsdk.utils.BitmapUtils;
import com.quatenex.meetingsdk.utils.GsonUtil;
import com.quatenex.meetingsdk.utils.ResUtil;
import com.quatenex.meetingsdk.utils.TextUtil2;
import com.quatenex.meetingsdk.utils.ToastUtil;
import com.solrelio.log.DLog;
import com.solrelio.log.ILogKey;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.ListCompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class BaseActivity extends AppCompatActivity implements NetworkLifecycle {

    /**
     * Uses the runtime class, so each subclass logs under its own simple name.
     */
    public final String TAG = this.getClass().getSimpleName();

    public static final int REQUEST_CODE_MEETING_PERMISSIONS = 300;

    public final String INTENT_DATA = "INTENT_DATA";
    public String meetingConferenceID;
    public String meetingRoomId;

    /**
     * The RxBus subscription made in registerRxBus; it lives from onCreate until onDestroy
     * disposes it.
     */
    public Disposable mDisposable;

    /**
     * Per-instance flag. It turns true on the first onResume after being false, and turns false in
     * onStop only when no process of the package is at foreground importance.
     */
    public boolean isForeground;
    public int MeetingStatus;
    public int MeetingNumber;

    public boolean mIsLoginToClassIng;
    public String mRoomId;
    public String mH5BaseUrl;
    public LoadingDialog mLoadingDialog;
    /**
     * Collects request Disposables handed in through bindToLifecycle. After onDestroy disposes it,
     * RxJava's add disposes any newly added Disposable at once instead of keeping it.
     */
    public ListCompositeDisposable mCompositeDisposable = new ListCompositeDisposable();
    public String meetingWebUrl;
    public MeetingInfoBean mMeetingInfoBean = null;
    public LiveVideoActiveBean mLiveListBean = null;
    /**
     * Wall-clock milliseconds of the last onStop, recorded only while this activity was
     * VisionApp's last activity. Every onPause resets it to 0, so a nonzero value means the
     * activity stopped and has not paused again since.
     */
    public long mLastPause = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribing here means events arrive from creation until onDestroy, including while the
        // activity is stopped.
        registerRxBus();
    }

    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the stop timestamp set by onStop, so a stale value does not survive a
        // resume-pause cycle.
        mLastPause = 0;
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs only on the false-to-true transition, not on every resume.
        if (!isForeground) {
            DLog.info(ILogKey.createKey(TAG), "isAppOnForeground = true");
            isForeground = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the most recent activity records its stop time, so a stop under another screen
        // leaves this value untouched.
        if (VisionApp.getLastActivity() == this) {
            mLastPause = System.currentTimeMillis();
        }
        // Checks the whole process rather than this activity, because another activity of the same
        // app may now be in front.
        if (!isAppOnForeground()) {

            isForeground = false;
            DLog.info(ILogKey.createKey(TAG), "isAppOnForeground = false");
        }
    }

    /**
     * Scans the running processes for one whose name equals the package name and whose importance
     * is IMPORTANCE_FOREGROUND. A null process list gives false, and processes with a different
     * name (such as a ":suffix" process) never count.
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().
                getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance
                    == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public void showLoadingDialog() {
        showLoadingDialog("", null);
    }

    /**
     * Reads the current flags and always adds LAYOUT_STABLE. On M and later, isInverse true sets
     * LIGHT_STATUS_BAR (dark icons) and false clears it. Below M only LAYOUT_STABLE changes.
     */
    public void setStatusReportBarTextColor(Window window, boolean isInverse) {
        View decorView = window.getDecorView();
        int ui = decorView.getSystemUiVisibility();
        ui |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (isInverse) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        decorView.setSystemUiVisibility(ui);
    }

    /**
     * color is a resource id resolved through ResUtil. The bar color is applied only on Lollipop
     * and later, and any exception is printed and swallowed.
     */
    public void setStatusBarColor(int color, boolean isLightColor) {
        int statusBarColor = ResUtil.getColor(color);
        try {
            Window window = getWindow();
            if (isLightColor) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Replaces all system UI flags with LIGHT_STATUS_BAR alone, so flags set
                    // earlier (for example LAYOUT_STABLE) are dropped.
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else if (statusBarColor == Color.WHITE) {
                    // light status bar text is unavailable, so a white bar is darkened to grey
                    statusBarColor = 0xffafafaf;
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(statusBarColor);
            }

            // Clears only the light flag and keeps the others. A dark bar then gets light icons
            // even if an earlier call set the light flag.
            if (!isLightColor) {
                View decorView = getWindow().getDecorView();
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every overload funnels into the four-argument version. The defaults are cancelable true and
     * this activity as context.
     */
    public void showLoadingDialog(String msg) {

        showLoadingDialog(msg, null);
    }

    public void showLoadingDialog(String msg, DialogInterface.OnDismissListener onDismissListener) {
        showLoadingDialog(msg, true, onDismissListener);
    }

    public void showLoadingDialog(String msg, Activity context, DialogInterface.OnDismissListener onDismissListener) {
        showLoadingDialog(context, msg, true, onDismissListener);
    }

    public void showLoadingDialog(String msg, boolean isCancelable, DialogInterface.OnDismissListener onDismissListener) {

        showLoadingDialog(this, msg, isCancelable, onDismissListener);
    }

    /**
     * The msg argument stops here: showLoadingDialogInternal receives only context, cancelability
     * and listener.
     */
    public void showLoadingDialog(Activity context, String msg, boolean isCancelable, DialogInterface.OnDismissListener onDismissListener) {
        // Avoids attaching a dialog to a window that is being torn down.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // Dialogs must be touched on the main thread, so calls from other threads are posted with
        // runOnUiThread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showLoadingDialogInternal(context, isCancelable, onDismissListener);
        } else {
            runOnUiThread(() -> showLoadingDialogInternal(context, isCancelable, onDismissListener));
        }
    }

    private void showLoadingDialogInternal(Activity context, boolean isCancelable, DialogInterface.OnDismissListener onDismissListener) {

        // Created lazily. hideLoadingDialog nulls the field, so each show after a dismiss builds a
        // new dialog with the context passed at that time. While an instance exists, a different
        // context argument is ignored.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(context);
        }

        // A second show while one is visible changes nothing, so the first call's cancelable
        // setting and dismiss listener stay in effect.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.setCancelable(isCancelable)
                    .setOnDismissListener(onDismissListener)
                    .show();
        }
    }

    public void dismissLoadingDialog() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            hideLoadingDialog();
        } else {
            runOnUiThread(() -> hideLoadingDialog());
        }
    }

    /**
     * The field is nulled only when the dialog was showing. A created but hidden dialog is kept
     * for reuse.
     */
    private void hideLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    @Override
    public void finish() {

        // Dismissing before super.finish keeps the dialog from outliving its window.
        if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        super.finish();
    }

    @Override
    public void onDestroy() {

        if (null != mLoadingDialog && mLoadingDialog.isShowing()) {

            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }

        super.onDestroy();

        // Disposing the bus subscription stops FinishEvent and other events from reaching a
        // destroyed activity.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }

        if (!mCompositeDisposable.isDisposed()) {
            // clear disposes the members already added, and dispose then marks the container
            // closed for later adds.
            mCompositeDisposable.clear();
            mCompositeDisposable.dispose();
        }
    }


    /**
     * Subscribes to every RxEvent with delivery on the main thread. The subscribeOn(io) only
     * affects where the subscription is set up.
     */
    private void registerRxBus() {
        mDisposable = RxBus.getDefault().toObservable(RxEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent event) throws Exception {
                        if (event == null) return;
                        if (event instanceof FinishEvent) {
                            finish();
                        } else {
                            if (event instanceof NormalEnvent) {
                                NormalEnvent envent = (NormalEnvent) event;
                                int code = envent.code;
                                // codes 54 and 56 are consumed here and not passed on to onEventMainThread
                                switch (code) {
                                    case 54:
                                        // Code 54 proceeds only in an activity of the same class
                                        // as VisionApp's last activity, so two instances of that
                                        // class both pass. Either way the event ends here.
                                        if (!VisionApp.getLastActivity().getClass().equals(BaseActivity.this.getClass())) {
                                            return;
                                        }
                                        PushMessageBean messageBean = envent.messageBean;

                                        return;
                                    case 56:
                                        return;
                                }
                            }
                            onEventMainThread(event);

                        }
                    }
                });
    }

    /**
     * Hook for subclasses, called on the main thread for every event not consumed above. The
     * default does nothing.
     */
    public void onEventMainThread(RxEvent event) {
    }


    /**
     * A null bean is ignored. Otherwise the wait dialog is shown on the UI thread, the bitmap is
     * built on a new thread, and the result is posted back to shareMeetImage or saveMeetImage.
     */
    public void showMeetImage(MeetImgBean meetImgBean, boolean isShare) {
        if (null == meetImgBean) {
            return;
        }
        runOnUiThread(() -> showPleaseWaitDialog());
        new Thread(() -> buildMeetImage(meetImgBean, isShare)).start();
    }

    /**
     * Runs on the worker thread. The bitmap may be null, and both handlers treat null as failure.
     */
    private void buildMeetImage(MeetImgBean meetImgBean, boolean isShare) {
        Bitmap bitmap = BitmapUtils.getMeetBitmap(BaseActivity.this, meetImgBean, isShare);
        if (isShare) {
            runOnUiThread(() -> shareMeetImage(bitmap));
        } else {
            runOnUiThread(() -> saveMeetImage(bitmap));
        }
    }

    private void showPleaseWaitDialog() {
        showLoadingDialog("请稍候...");
    }

    /**
     * The dialog is dismissed before anything else. A null bitmap shows a failure toast, and a
     * missing share listener silently drops the image.
     */
    private void shareMeetImage(Bitmap bitmap) {
        dismissLoadingDialog();
        if (null == bitmap) {
            ToastUtil.showToast("发送邀请失败");
            return;
        }
        if(null != VisionApp.getInstance().getShareMeetingInfoLisenter()) {
                VisionApp.getInstance().getShareMeetingInfoLisenter().ShareMeetImage(bitmap);
        }
    }

    /**
     * A null bitmap and a failed gallery save both show the same failure toast. The dialog is
     * dismissed only after the toast.
     */
    private void saveMeetImage(Bitmap bitmap) {
        if (null != bitmap) {
            if (BitmapUtils.saveMtImaToGallery(BaseActivity.this, bitmap)) {
                ToastUtil.showToast("保存图片成功");
            } else {
                ToastUtil.showToast("保存图片失败");
            }
        } else {
            ToastUtil.showToast("保存图片失败");
        }
        dismissLoadingDialog();
    }

    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * Parses the stored permission JSON and returns true if any module key equals
     * "funAddressBook". Empty info or a null parse result gives false.
     */
    public boolean getFunAddressBookPermission() {
        String info = Configs.getDataPermissionInfo();
        if (!TextUtils.isEmpty(info)) {
            PermissionInfoBean dataPermissionInfo = GsonUtil.fromJson(info, PermissionInfoBean.class);
            if (null != dataPermissionInfo) {
                List<PermissionInfoBean.AppEnterpriseSysModuleBean> app_enterprise_sys_module = dataPermissionInfo.app_enterprise_sys_module;
                for (PermissionInfoBean.AppEnterpriseSysModuleBean sysModuleBean : app_enterprise_sys_module) {
                    if (TextUtil2.equals(sysModuleBean.key, "funAddressBook")) {
                        return true;
                    }
                }
            }
        }
        return false;

    }


    /**
     * Returns the live video URL of the first resource whose origin name equals the key, or "" for
     * a null key or no match. It reads mLiveListBean, which must be set first.
     */
    private String getRtmpId(String live_video_key) {
        String rtmpId = "";
        if (live_video_key != null) {
            List<LiveVideoActiveBean.LiveVideoActivityEntityBean.ResourcessBean> resourcess = mLiveListBean.getLive_video_activity_entity().getResourcess();
            for (LiveVideoActiveBean.LiveVideoActivityEntityBean.ResourcessBean resourcessBean : resourcess) {

                if (live_video_key.equals(resourcessBean.getOrigin_name())) {
                    rtmpId = resourcessBean.getLive_video_url();
                    break;
                }

            }
        }
        return rtmpId;
    }


    /**
     * Parses a JSON array of DataPassBean and collects each userid in order. Duplicates are kept,
     * and a null or empty parse gives an empty list.
     */
    public List<String> getIds(String uids) {
        List<String> list = new ArrayList<>();
        List<DataPassBean> dataPassBeans = GsonUtil.fromJsonList(uids, DataPassBean.class);
        if (dataPassBeans != null && dataPassBeans.size() > 0) {
            for (DataPassBean dataPassBean : dataPassBeans) {
                list.add(dataPassBean.userid);
            }
        }
        return list;
    }

    public boolean isShowLoading() {
        if (mLoadingDialog != null) {
            return mLoadingDialog.isShowing();
        } else {
            return false;
        }
    }

    /**
     * Appends enterprise id, base URL, user id and token only when the user bean and its
     * enterprise, user and token are all non-null. Otherwise the URL is returned unchanged. The
     * query starts with '?', so callers pass a URL without its own query.
     */
    public String addUrlParameters(String meetingWebUrl) {
        if (!TextUtil2.isEmpty(meetingWebUrl)) {
            UserTokenBean bean = VisionApp.getUserBean();
            if (bean != null && bean.enterprise != null && bean.user != null && bean.token != null) {
                meetingWebUrl = meetingWebUrl + String.format("?id=%s&url=%s&userid=%s&token=%s&v=%s", bean.enterprise.enterprise_id, NetworkConfig.getPBaseUrl(), bean.user.enterprise_user_id, bean.token.value, "");
            }
        }
        // The regex masks the token before logging, e.g. "...&token=abc&v=" becomes
        // "...&token=***&v=".
        DLog.error(ILogKey.createKey(TAG), "BaseMainActivity-addUrlParameters:加载页面url :" + (meetingWebUrl == null ? null : meetingWebUrl.replaceAll("token=[^&]*", "token=***")));
        return meetingWebUrl;
    }

    /**
     * Null disposables are ignored. The rest are disposed together in onDestroy.
     */
    @Override
    public void bindToLifecycle(Disposable disposable) {
        if (disposable != null) {
            mCompositeDisposable.add(disposable);
        }
    }

    // queries the hidden app-op 10021 through reflection
    private boolean isAllowed() {
        // Returns true only when the reflected call returns MODE_ALLOWED. Any reflection failure
        // is logged and gives false.
        AppOpsManager appOpsManager = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
        try {
            int op = 10021;
            Method method = appOpsManager.getClass().getMethod("checkOpNoThrow", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
            return AppOpsManager.MODE_ALLOWED == (int) method.invoke(appOpsManager, op, Process.myUid(), getPackageName());
        } catch (Exception e) {
            DLog.error(ILogKey.createKey(TAG), "not support");
        }
        return false;
    }

    /**
     * On success it posts NormalEnvent(77) on the bus, which reaches onEventMainThread in every
     * subscribed activity. Failure is only logged.
     */
    private void update_meeting_end(String conferenceid, long uservisittime) {
        HttpRequest.update_meeting_end(conferenceid, uservisittime, this, new ResponseSubscriber<EmptyBean2>() {

            @Override
            public void onFailure(int errorShowType, String tipMsg, String url) {
                DLog.error(ILogKey.createKey(TAG), "更新会议状态为已结束失败: " + url);
            }

            @Override
            public void onSuccess(EmptyBean2 bean) {
                DLog.error(ILogKey.createKey(TAG), "更新会议状态为已结束");
                RxBus.getDefault().post(new NormalEnvent(77));
            }

        });
    }

    /**
     * The call's result is only logged: neither outcome changes activity state or notifies the
     * caller.
     */
    public void save_join_conference_time(String conferenceId, long entertime, long leavetime, String uid, int type) {

        HttpRequest.save_join_conference_time(conferenceId, entertime, leavetime, uid, type, this, new ResponseSubscriber<EmptyBean2>() {

            @Override
            public void onSuccess(EmptyBean2 bean) {
                DLog.error(ILogKey.createKey(TAG), "创建入会/离会时间信息记录成功");
            }

            @Override
            public void onFailure(int errorShowType, String tipMsg, String url) {
                DLog.error(ILogKey.createKey(TAG), url);
            }

        });
    }

    /**
     * Shows the status bar over the screen, or hides it for a full-screen page.
     */
    public void showStatuBar(boolean show) {
        if (show) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

}

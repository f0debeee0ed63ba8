/*
 * Screen for account security settings: changing phone or password, face login, CA certificate
 * check, fingerprint and gesture locks, device management, a complaint link and logout. onCreate
 * builds every row, and extension-point text actions may override the visibility, title and click
 * handling of the phone and password rows; onResume re-reads lock state from LockManager. Lock
 * toggles go through VerifyHelper with a VerifyCallback, and the callback paths shown end with
 * LockManager.clearCallback, then either apply the change or restore the toggle with its listener
 * detached so the restore does not start another verification. Face login is turned on through a
 * routed page whose result returns in onActivityResult, and turned off by a service call on the io
 * scheduler whose result is handled on the main thread.
 */
package com.alibaba.taurus.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.dingtalk.extension.action.EpTextAction;
import com.alibaba.android.dingtalk.extension.extensionpoint.lock.EpTaurusLockActionGroup;
import com.alibaba.android.dingtalk.extension.extensionpoint.lock.EpTaurusLockSettingAction;
import com.alibaba.dinggov.bundle.account.AccountKitService;
import com.alibaba.dinggov.bundle.account.face.FaceCacheManager;
import com.alibaba.dinggov.bundle.account.face.FaceModel;
import com.alibaba.dinggov.bundle.account.model.BooleanResponse;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.AccountLogger;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.bundle.patternlock.PatternLockService;
import com.alibaba.dinggov.foundation.base.BaseServiceResponse;
import com.alibaba.dinggov.foundation.navigation.NavService;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.ui.components.SettingItemView;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.flutterinterface.FlutterInterface;
import com.alibaba.taurus.account.core.service.AccountCoreService;
import com.alibaba.taurus.account.interfaze.flavor.AccountFlavorExt;
import com.alibaba.taurus.account.kit.R;
import com.alibaba.taurus.account.kit.login.LoginRouterManager;
import com.alibaba.taurus.account.kit.setting.AccountSettingItemViewHolder;
import com.alibaba.taurus.account.kit.verify.ca.CheckCertStateViewModel;
import com.alibaba.taurus.account.verify.VerifyCallback;
import com.alibaba.taurus.account.verify.VerifyHelper;
import com.alibaba.taurus.android.device.interfaze.utlils.DeviceMangementUtil;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.config.ConfigUtils;
import com.alibaba.taurus.external.EpActionUtils;
import com.alibaba.taurus.im.base.IMService;
import com.alibaba.taurus.utils.ProgressHelper;
import com.alibaba.taurus.utils.ScreenUtils;
import com.obravex.patternlock.LockCallback;
import com.obravex.patternlock.LockManager;
import com.obravex.patternlock.component.IVerify;
import com.obravex.patternlock.component.VerifyInfo;
import com.obravex.patternlock.component.VerifyResult;
import com.obravex.patternlock.utils.Utils;
import com.obravex.patternlock.utils.VerifyUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账号安全设置
 */
public class AccountSecurityActivity extends BaseActionBarActivity implements View.OnClickListener {
    /**
     * Returned by getPageName and used as the page for every click trace sent from this screen.
     */
    private static final String PAGE_NAME = "Me_Acountsafe";
    /**
     * The two setting-action keys serve both as fallback lookups for
     * EpActionUtils.createTextAction and as keys of actionViewMap.
     */
    private static final String CHANGE_PASSWORD_SETTING_ACTION = "account_setting_change_password_action";
    private static final String CHANGE_PHONE_SETTING_ACTION = "account_setting_change_phone_action";
    /**
     * Config-action keys; initSettingItems tries these first and falls back to the matching
     * setting-action key only when no action is returned.
     */
    private static final String CHANGE_PSW_CONFIG_ACTION = "account_config_login_changePswAction";
    private static final String CHANGE_PHONE_CONFIG_ACTION = "account_config_login_changePhoneAction";
    /**
     * Request code for the face switch page; onActivityResult only updates the face toggle for
     * results carrying this code.
     */
    private static final int REQUEST_CODE = 10001;
    /**
     * Boolean key read from the tenant_config group; when true, the change-password row is hidden
     * unless an extension action makes it visible again.
     */
    private static final String NOT_SHOW_CHANGE_PSW = "not_show_change_psw";
    private static final String DEVICE_MANAGE_ENABLE = "dg_mine_device_manage_enable";
    /**
     * Its faceAuthClose call runs on the io scheduler inside requestFaceLoginClose.
     */
    private AccountCoreService accountCoreService = new AccountCoreService();
    private SettingItemView faceLoginItem;
    private TextView faceLoginText;
    private SettingItemView changePhoneItem;
    private SettingItemView changePasswordItem;
    private SettingItemView caCredentialsItem;
    private SettingItemView fingerprintLockItem;
    private SettingItemView gestureLockItem;
    private SettingItemView deviceManagementItem;
    private View changeGestureView;
    private View complaintView;
    /**
     * Read from a string resource in initSettingItems; an empty value hides the complaint row and
     * leaves it without a click listener.
     */
    private String complaintUrl;
    private View logoutView;
    // 证书状态检测时的加载框
    private ProgressHelper progressHelper = new ProgressHelper();
    /**
     * Set to modal and non-cancelable in initSettingItems, so the certificate-check progress
     * cannot be dismissed by the user, only by the view model's loading state turning false.
     */
    private ProgressHelper.ProgressOption progressOption = new ProgressHelper.ProgressOption();

    /**
     * Created and populated into ll_container in onCreate, and destroyed in onDestroy.
     */
    private AccountSettingItemViewHolder settingItemViewHolder;
    private CheckCertStateViewModel checkCertStateViewModel;

    // 人脸禁用流程的Disposable
    private Disposable disposable;

    /**
     * Maps the two setting-action keys to their rows; filled in initActionViews.
     */
    private Map<String, View> actionViewMap = new HashMap<>();

    /**
     * Attached only while the fingerprint toggle is not being set from code:
     * refreshFingerprintLock and revertFingerprintToggle remove it first, so only a user tap
     * starts verification.
     */
    private CompoundButton.OnCheckedChangeListener fingerprintListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            verifyFingerprintSwitch(compoundButton, isChecked);
        }
    };

    /**
     * Turning the gesture toggle on starts a GESTURE_VERIFY verification, turning it off starts
     * the close flow; both report to the shared verifyCallback, which applies or reverts the
     * change.
     */
    private CompoundButton.OnCheckedChangeListener gestureListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                VerifyHelper.verify(AccountSecurityActivity.this, verifyCallback, "GESTURE_VERIFY");
            } else {
                VerifyHelper.verifyForClose(AccountSecurityActivity.this, verifyCallback);
            }
            TraceUtils.traceClick(getPageName(), "Button-issign");
        }
    };

    /**
     * Runs verification before changing the fingerprint lock. Enabling calls verify without a
     * type, disabling asks for FINGER_PRINT_VERIFY. Every outcome ends with
     * revertFingerprintToggle, which sets the toggle from LockManager.isSessionLocked instead of
     * inverting it, so after success the switch shows whatever state LockManager now reports, and
     * after error or cancel it falls back to the unchanged state. Error code 1000003 on a
     * fingerprint verification gives a tip when enabling and a re-login dialog when disabling.
     */
    private void verifyFingerprintSwitch(final CompoundButton compoundButton, final boolean isChecked) {
        if (isChecked) {
            VerifyHelper.verify(AccountSecurityActivity.this, new VerifyCallback() {
                @Override
                public void onError(int code, String message, String verifyType) {
                    if (code == 1000003 && "FINGER_PRINT_VERIFY".equals(verifyType)) {
                        showFingerFailTip();
                    }
                    revertFingerprintToggle();
                    LockManager.getInstance().clearCallback();
                }

                @Override
                public void onCancel() {
                    revertFingerprintToggle();
                    LockManager.getInstance().clearCallback();
                }

                @Override
                public void onSuccess(int code, Activity activity, VerifyResult verifyResult, String verifyType) {
                    // isChecked is the value the user tapped to, captured by the enclosing method;
                    // the toggle is then re-synced from the lock state rather than left at the
                    // tapped value.
                    LockManager.getInstance().getVerifier("FINGER_PRINT_VERIFY").setEnabled(isChecked);
                    revertFingerprintToggle();
                    LockManager.getInstance().clearCallback();
                }
            });
        } else {
            VerifyHelper.verify(AccountSecurityActivity.this, new VerifyCallback() {
                @Override
                public void onError(int code, String message, String verifyType) {
                    if (code == 1000003 && "FINGER_PRINT_VERIFY".equals(verifyType)) {
                        showFingerFailDialog();
                    }
                    revertFingerprintToggle();
                    LockManager.getInstance().clearCallback();
                }

                @Override
                public void onCancel() {
                    revertFingerprintToggle();
                    LockManager.getInstance().clearCallback();
                }

                @Override
                public void onSuccess(int code, Activity activity, VerifyResult verifyResult, String verifyType) {
                    LockManager.getInstance().getVerifier("FINGER_PRINT_VERIFY").setEnabled(isChecked);
                    revertFingerprintToggle();
                    LockManager.getInstance().clearCallback();
                }
            }, "FINGER_PRINT_VERIFY");
        }
    }

    /**
     * Shared by both directions of the gesture toggle; onSuccess either switches an existing
     * gesture lock or starts setup, and onError and onCancel undo the user's tap.
     */
    private VerifyCallback verifyCallback = new VerifyCallback() {

        /**
         * 验证成功后切换手势锁
         */
        @Override
        public void onSuccess(int code, Activity activity, VerifyResult verifyResult, String verifyType) {
            PatternLockService service = BundlePlatform.getService(PatternLockService.class);
            // With a stored gesture password, verification only toggles it on or off. Without one,
            // setup starts instead, and that setup flow calls clearCallback from its own callbacks.
            if (service.isEnabled()) {
                if (service.isLocked()) {
                    service.show();
                } else {
                    service.hide();
                }
                LockManager.getInstance().clearCallback();
            } else {
                startGestureSetup();
            }
            // Re-syncs the gesture toggle and the change-gesture row from the verifier's current
            // availability.
            refreshGestureLock();
        }

        /**
         * 验证错误
         */
        @Override
        public void onError(int code, String message, String verifyType) {
            // On this fingerprint error the user is offered a re-login; the gesture toggle is
            // still reverted below.
            if (code == 1000003 && "FINGER_PRINT_VERIFY".equals(verifyType)) {
                showFingerFailDialog();
            }
            // revertGestureToggle inverts the displayed state, undoing the flip made by the user's
            // tap.
            revertGestureToggle();
            LockManager.getInstance().clearCallback();
        }

        /**
         * 取消
         */
        @Override
        public void onCancel() {
            LockManager.getInstance().clearCallback();
            revertGestureToggle();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ScreenUtils.applyScreenConfig(this);
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.account_security_center));
        // The holder must exist before populate; initActionViews and initSettingItems look up
        // views, so they run after super.onCreate and before the holder fills ll_container.
        settingItemViewHolder = new AccountSettingItemViewHolder(this);
        initActionViews();
        initSettingItems();
        settingItemViewHolder.populate((ViewGroup) findViewById(R.id.ll_container));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lock state can change while this screen is in the background (for example during gesture
        // setup or on other screens), so both toggles are re-read on each resume.
        refreshFingerprintLock();
        refreshGestureLock();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK sets the toggle from the KEY_SUCCESS extra, with false when the extra is
        // absent; RESULT_CANCELED unchecks it. An OK result without data, or any other result
        // code, leaves the toggle as it is.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE && data != null) {
                boolean openFaceVerify = data.getBooleanExtra("KEY_SUCCESS", false);
                faceLoginItem.setBtnChecked(openFaceVerify);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == REQUEST_CODE) {
                faceLoginItem.setBtnChecked(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes a pending face-close request so its observer does not update views of a
        // destroyed activity.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        if (settingItemViewHolder != null) {
            settingItemViewHolder.destroy();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_security;
    }

    private void initActionViews() {
        actionViewMap.put(CHANGE_PHONE_SETTING_ACTION, findViewById(R.id.siv_change_phone));
        actionViewMap.put(CHANGE_PASSWORD_SETTING_ACTION, findViewById(R.id.siv_change_password));
    }

    private void initSettingItems() {
        // The view model is scoped to this activity; its loading state drives the progress dialog
        // and its isCaLoginEnabled decides whether the CA row is shown.
        checkCertStateViewModel = ViewModelProviders.of(this).get(CheckCertStateViewModel.class);
        // 设置Progress显示
        progressOption.modal = true;
        progressOption.cancelable = false;

        changePhoneItem = findViewById(R.id.siv_change_phone);
        // The phone row is hidden only when the service exists and reports unavailable; a null
        // service leaves the row visible.
        AccountKitService accountKitService = BundlePlatform.getService(AccountKitService.class);
        if (accountKitService != null && !accountKitService.isAvailable()) {
            changePhoneItem.setVisibility(View.GONE);
            findViewById(R.id.line_change_phone).setVisibility(View.GONE);
        }

        changePhoneItem.setOnClickListener(this);
        // An action found here overrides the hiding above: its visibility is applied to the row
        // and its separator, so an unavailable account kit can still show the row if the action is
        // visible.
        EpTextAction epAction = EpActionUtils.INSTANCE.createTextAction(this, CHANGE_PHONE_CONFIG_ACTION);
        if (epAction == null) {
            epAction = EpActionUtils.INSTANCE.createTextAction(this, CHANGE_PHONE_SETTING_ACTION);
        }
        if (epAction != null) {
            changePhoneItem.setVisibility(epAction.getVisible() ? View.VISIBLE : View.GONE);
            // The action's listener replaces the activity as click handler, so onClick's
            // verify-then-route flow for the phone row is skipped.
            if (epAction.getOnClickListener() != null) {
                changePhoneItem.setOnClickListener(epAction.getOnClickListener());
            }
            if (!TextUtils.isEmpty(epAction.getText())) {
                changePhoneItem.setTextTitlePrimary(epAction.getText());
            }
            if (epAction.getOnClickListener() != null) {
                changePhoneItem.setOnClickListener(epAction.getOnClickListener());
            }
            findViewById(R.id.line_change_phone).setVisibility(epAction.getVisible() ? View.VISIBLE : View.GONE);
        }

        changePasswordItem = findViewById(R.id.siv_change_password);
        // Any one of the flavor flag, the tenant config or a custom login hides the row; for
        // example a custom login alone is enough.
        boolean notShowChangePsw = ConfigUtils.getBoolean("tenant_config", NOT_SHOW_CHANGE_PSW);
        if (FlavorConfigUtils.getBoolean(R.string.not_show_change_pw, false) || notShowChangePsw
            || LoginRouterManager.INSTANCE.hasCustomLogin()) {
            changePasswordItem.setVisibility(View.GONE);
        }
        changePasswordItem.setOnClickListener(this);
        epAction = EpActionUtils.INSTANCE.createTextAction(this, CHANGE_PSW_CONFIG_ACTION);
        if (epAction == null) {
            epAction = EpActionUtils.INSTANCE.createTextAction(this, CHANGE_PASSWORD_SETTING_ACTION);
        }
        if (epAction != null) {
            // As with the phone row, a returned action decides visibility on its own, even when
            // the checks above hid the row.
            changePasswordItem.setVisibility(epAction.getVisible() ? View.VISIBLE : View.GONE);
            if (epAction.getOnClickListener() != null) {
                changePasswordItem.setOnClickListener(epAction.getOnClickListener());
            }
            if (!TextUtils.isEmpty(epAction.getText())) {
                changePasswordItem.setTextTitlePrimary(epAction.getText());
            }
            if (epAction.getOnClickListener() != null) {
                changePasswordItem.setOnClickListener(epAction.getOnClickListener());
            }
        }
        faceLoginItem = findViewById(R.id.siv_face_login);
        faceLoginText = findViewById(R.id.tv_face_login);
        // The face toggle starts checked only when a cached face model exists with a non-empty
        // faceId.
        FaceModel faceModel = FaceCacheManager.INSTANCE.getFaceModel();
        if (faceModel != null && !TextUtils.isEmpty(faceModel.faceId)) {
            faceLoginItem.setBtnChecked(true);
        } else {
            faceLoginItem.setBtnChecked(false);
        }
        // The row and its description text are shown or hidden together by the flavor setting.
        if (AccountFlavorExt.INSTANCE.isFaceLoginEnabled()) {
            faceLoginItem.setVisibility(View.VISIBLE);
            faceLoginText.setVisibility(View.VISIBLE);
        } else {
            faceLoginItem.setVisibility(View.GONE);
            faceLoginText.setVisibility(View.GONE);
        }
        // A click listener on the button, not a checked-change listener, so onFaceLoginClick reads
        // the state the tap has already set.
        faceLoginItem.setBtnOnClickListener(this::onFaceLoginClick);
        caCredentialsItem = findViewById(R.id.siv_ca_credentials);
        caCredentialsItem.setOnClickListener(this);
        if (checkCertStateViewModel.isCaLoginEnabled()) {
            caCredentialsItem.setVisibility(View.VISIBLE);
        } else {
            caCredentialsItem.setVisibility(View.GONE);
        }
        gestureLockItem = findViewById(R.id.siv_gesture_lock);
        changeGestureView = findViewById(R.id.siv_change_gesture);
        changeGestureView.setOnClickListener(this);
        fingerprintLockItem = findViewById(R.id.siv_fingerprint_lock);
        deviceManagementItem = findViewById(R.id.siv_device_management);
        // The click listener is only set when device management is enabled, the same condition
        // that makes the row visible.
        deviceManagementItem.setVisibility(DeviceMangementUtil.isDeviceManagementEnabled() ? View.VISIBLE : View.GONE);
        if (DeviceMangementUtil.isDeviceManagementEnabled()) {
            deviceManagementItem.setOnClickListener(this);
        }

        complaintView = findViewById(R.id.siv_complaint);
        complaintUrl = getString(R.string.complaint_url);
        if (TextUtils.isEmpty(complaintUrl)) {
            complaintView.setVisibility(View.GONE);
        } else {
            complaintView.setVisibility(View.VISIBLE);
            complaintView.setOnClickListener(this);
        }
        // 登出按钮
        logoutView = findViewById(R.id.item_logout);
        logoutView.setOnClickListener(this);

        // 手势解锁特殊设置配置
        FrameLayout fl_ext_container = findViewById(R.id.fl_ext_container);
        // Extra lock-setting rows come from a plugin; nothing is added when the plugin is missing,
        // when isPluginInstance returns true for it, or when it has no actions. Each action
        // becomes a SettingItemView tagged with that action and added to fl_ext_container at full
        // width.
        final EpTaurusLockActionGroup epActionGroup = PluginManager.getInstance().getPlugin(EpTaurusLockActionGroup.class);
        if (null != epActionGroup && !PluginManager.getInstance().isPluginInstance(epActionGroup)) {
            final List<EpTaurusLockSettingAction> epActions = epActionGroup.getEpActions();
            if (null != epActions && !epActions.isEmpty()) {
                for (EpTaurusLockSettingAction epAction1 : epActions) {
                    SettingItemView lockSettingView = EpActionUtils.INSTANCE.createItemView(this, epAction1);
                    lockSettingView.setTag(epAction1);
                    fl_ext_container.addView(lockSettingView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ));
                }
            }
        }

        // 检测ca证书状态变化，显示加载动画
        checkCertStateViewModel.getLoading().observe(this, this::onCertStateChanged);
    }

    /**
     * isChecked is the state after the tap: checked opens the face switch page for a result under
     * REQUEST_CODE, unchecked asks for confirmation, and cancelling that dialog checks the toggle
     * again.
     */
    private void onFaceLoginClick(View view) {
        if (faceLoginItem.isChecked()) {
            ARouter.getInstance().build("/account/face_switch.html").navigation(this, REQUEST_CODE);
        } else {
            showFaceDisableDialog();
        }
    }

    /**
     * A null loading value is ignored, leaving the progress dialog as it is.
     */
    private void onCertStateChanged(Boolean loading) {
        if (loading == null) {
            return;
        }
        if(loading) {
            progressHelper.show(this, progressOption);
        } else {
            progressHelper.dismiss();
        }
    }

    /**
     * When the lock is available, the listener is detached while the toggle is set from
     * isSessionLocked and then reattached, so this sync does not start a verification; otherwise
     * the row is hidden.
     */
    private void refreshFingerprintLock() {
        if (LockManager.getInstance().isLockAvailable(this)) {
            fingerprintLockItem.setVisibility(View.VISIBLE);
            fingerprintLockItem.setBtnOnCheckedChangeListener(null);
            fingerprintLockItem.setBtnChecked(LockManager.getInstance().isSessionLocked());
            fingerprintLockItem.setBtnOnCheckedChangeListener(fingerprintListener);
        } else {
            fingerprintLockItem.setVisibility(View.GONE);
        }
    }

    /**
     * The gesture flag hides the row, and enable starts as its inverse but is replaced by the
     * verifier's isAvailable and isSupported whenever a verifier exists. Example: flag false and
     * no verifier gives enable true, so the toggle is checked and the change-gesture row is shown;
     * flag true with an available, supported verifier checks the toggle while both rows stay
     * hidden. The listener is detached around the update.
     */
    private void refreshGestureLock() {
        gestureLockItem.setBtnOnCheckedChangeListener(null);
        boolean flavor = Utils.isGestureVerifyDisabled();
        gestureLockItem.setVisibility(flavor ? View.GONE : View.VISIBLE);
        boolean enable = !flavor;
        IVerify verify = LockManager.getInstance().getVerifier("GESTURE_VERIFY");
        if (null != verify) {
            enable = verify.isAvailable() && verify.isSupported();
        }
        changeGestureView.setVisibility(!flavor && enable ? View.VISIBLE : View.GONE);
        gestureLockItem.setBtnChecked(enable);
        gestureLockItem.setBtnOnCheckedChangeListener(gestureListener);
    }

    /**
     * 手势开关 撤销按钮
     */
    private void revertGestureToggle() {
        // Reads the inner ToggleButton (btn_toggle) and sets the opposite of what it shows,
        // relying on the user's tap having flipped it; the listener is off during the change so
        // the revert is not taken as a new tap.
        gestureLockItem.setBtnOnCheckedChangeListener(null);
        ToggleButton toggleButton = gestureLockItem.findViewById(R.id.btn_toggle);
        gestureLockItem.setBtnChecked(!toggleButton.isChecked());
        gestureLockItem.setBtnOnCheckedChangeListener(gestureListener);
    }

    /**
     * Unlike the gesture revert, this sets the toggle from isSessionLocked instead of inverting
     * it.
     */
    private void revertFingerprintToggle() {
        fingerprintLockItem.setBtnOnCheckedChangeListener(null);
        fingerprintLockItem.setBtnChecked(LockManager.getInstance().isSessionLocked());
        fingerprintLockItem.setBtnOnCheckedChangeListener(fingerprintListener);
    }

    /**
     * Starts gesture setup on the GESTURE_VERIFY verifier with bizType 1. Cancel re-syncs the
     * toggle. Error force-logs out with reason pattern_lock_error. Success finishes the activity
     * handed back to the callback when there is one, hides the lock service, re-syncs the toggle
     * and shows a centered toast built from the success layout. Each path calls clearCallback.
     */
    private void startGestureSetup() {
        final PatternLockService service = BundlePlatform.getService(PatternLockService.class);
        VerifyInfo info = new VerifyInfo();
        info.bizType = 1;
        LockManager.getInstance().getVerifier("GESTURE_VERIFY").startVerify(this, info, new LockCallback() {
            @Override
            public void onCancel() {
                refreshGestureLock();
                LockManager.getInstance().clearCallback();
            }

            @Override
            public void onError(int code, String msg) {
                VerifyUtils.forceLogout(AccountSecurityActivity.this, "pattern_lock_error", "FINGER_PRINT_VERIFY");
                LockManager.getInstance().clearCallback();
            }

            @Override
            public void onSuccess(int action, Activity activity, VerifyResult info) {
                if (null != activity) {
                    activity.finish();
                }
                service.hide();
                refreshGestureLock();
                LockManager.getInstance().clearCallback();
                View view = LayoutInflater.from(AccountSecurityActivity.this).inflate(R.layout.account_set_patternlock_success_view, null);
                Toast toast = new Toast(AccountSecurityActivity.this);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(view);
                toast.show();
            }
        });
    }


    /**
     * Dispatches row clicks by view id. The phone change is routed only after verification
     * succeeds, with the verification result's message as flow_ticket, while the password change
     * is routed directly. CA checking only asks the view model, whose loading state shows
     * progress. Complaint navigation does nothing when NavService is absent.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.siv_change_phone) {
            VerifyHelper.verify(this, new VerifyCallback() {
                @Override
                public void onError(int code, String message, String verifyType) {
                    ToastUtil.show(AccountSecurityActivity.this, message);
                    LockManager.getInstance().clearCallback();
                }

                @Override
                public void onCancel() {
                    LockManager.getInstance().clearCallback();
                }

                @Override
                public void onSuccess(int code, Activity activity, VerifyResult verifyResult, String verifyType) {
                    ARouter.getInstance().build("/account/change_phone.html").withString("flow_ticket", verifyResult.getMessage()).navigation();
                    LockManager.getInstance().clearCallback();
                }
            });
            TraceUtils.traceClick(getPageName(), "Button-phonechange");
        } else if (id == R.id.siv_change_password) {
            final Uri uri = Uri.parse("/account/change_password.html");
            ARouter.getInstance().build(uri).navigation(this);
            TraceUtils.traceClick(getPageName(), "Button-pwdchange");
        } else if (id == R.id.item_logout) {
            showLogoutDialog();
        } else if (id == R.id.siv_change_gesture) {
            // Changing the gesture goes through verifyForChange; success hides the lock service
            // and shows the same success toast as first-time setup, and cancel or error just
            // re-syncs the toggle.
            VerifyHelper.verifyForChange(this, new VerifyCallback() {

                @Override
                public void onCancel() {
                    LockManager.getInstance().clearCallback();
                    refreshGestureLock();
                }

                @Override
                public void onSuccess(int code, Activity activity, VerifyResult verifyResult, String verifyType) {
                    BundlePlatform.getService(PatternLockService.class).hide();
                    refreshGestureLock();
                    LockManager.getInstance().clearCallback();
                    View view = LayoutInflater.from(AccountSecurityActivity.this).inflate(R.layout.account_set_patternlock_success_view, null);
                    Toast toast = new Toast(AccountSecurityActivity.this);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(view);
                    toast.show();
                }

                @Override
                public void onError(int code, String message, String verifyType) {
                    refreshGestureLock();
                    LockManager.getInstance().clearCallback();
                }
            });
        } else if (id == R.id.siv_complaint) {
            NavService navService = BundlePlatform.getService(NavService.class);
            if (navService != null) {
                navService.navigate(this, Uri.parse(complaintUrl));
            }
        } else if (id == R.id.siv_ca_credentials) {
            checkCertStateViewModel.checkCertState(this);
        } else if (id == R.id.siv_device_management) {
            FlutterInterface.getInterfaceImpl().openFlutterPageByOriginUrl(this, Uri.parse("dingtalk://dingtalkclient/page/flutter?f_page=login_device_page"));
            AccountLogger.logInfo("-----------------------",
                "go to loginDevice page");
        }
    }

    /**
     * 登出确认对话框
     */
    private void showLogoutDialog() {
        // The logout click is traced when the dialog opens, whether or not logout is then
        // confirmed.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.logout_tips)
            .setNegativeButton(R.string.account_cancel, AccountSecurityActivity::onLogoutCancel)
            .setPositiveButton(R.string.account_logout, AccountSecurityActivity::onLogoutConfirm);
        builder.create().show();
        TraceUtils.traceClick(getPageName(), "Button-logout");
    }

    /**
     * 取消登出
     */
    private static void onLogoutCancel(DialogInterface idialog, int itemId) {
        idialog.dismiss();
    }

    /**
     * 确认登出
     */
    private static void onLogoutConfirm(DialogInterface idialog, int itemId) {
        // Static handler, so the dialog keeps no reference to the activity; it logs the account
        // out first, then logs out of IM when that service is present.
        idialog.dismiss();
        // 账号登出
        LoginManager.getInstance().logout();

        // 退出IM
        final IMService imService = BundlePlatform.getService(IMService.class);
        if (imService != null) {
            imService.logout();
        }
    }

    /**
     * 指纹验证失败后提示重新登录
     */
    private void showFingerFailDialog() {
        // Confirming starts onFingerFailRelogin, which forces a logout for FINGER_PRINT_VERIFY;
        // cancelling only closes the dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.account_finger_fail_relogin).setNegativeButton(R.string.account_cancel,
            AccountSecurityActivity::onFingerFailCancel).setPositiveButton(R.string.account_relogin,
            this::onFingerFailRelogin);
        builder.create().show();
    }

    /**
     * 取消
     */
    private static void onFingerFailCancel(DialogInterface idialog, int itemId) {
        idialog.dismiss();
    }

    /**
     * 重新登录
     */
    private void onFingerFailRelogin(DialogInterface idialog, int itemId) {
        idialog.dismiss();
        VerifyUtils.forceLogout(this, null, "FINGER_PRINT_VERIFY");
    }

    /**
     * 开启指纹验证失败后给一个提示
     */
    private void showFingerFailTip() {
        // Shown when enabling fingerprint fails with code 1000003; its single button only closes
        // the dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.account_finger_fail_tip).setPositiveButton(R.string.account_sure,
            AccountSecurityActivity::onFingerTipConfirm);
        builder.create().show();
    }


    private static void onFingerTipConfirm(DialogInterface idialog, int itemId) {
        idialog.dismiss();
    }

    /**
     * 关闭人脸对话框
     */
    private void showFaceDisableDialog() {
        // Not cancelable, so back or an outside tap cannot close it; the user must pick cancel,
        // which restores the toggle, or close, which sends the request.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.account_disable_face_verify_tips)
            .setNegativeButton(R.string.account_cancel, this::onFaceDisableCancel)
            .setCancelable(false)
            .setPositiveButton(R.string.close, this::onFaceDisableConfirm);
        builder.create().show();
    }

    private void onFaceDisableCancel(DialogInterface idialog, int itemId) {
        idialog.dismiss();
        // The tap had unchecked the toggle; cancelling restores it because face login stays on.
        faceLoginItem.setBtnChecked(true);
    }

    private void onFaceDisableConfirm(DialogInterface idialog, int itemId) {
        idialog.dismiss();
        disableFaceLogin();
    }

    @Override
    public String getPageName() {
        // mPageName is inherited and filled lazily with PAGE_NAME on the first call.
        if (mPageName == null) {
            mPageName = PAGE_NAME;
        }

        return mPageName;
    }

    /**
     * 禁用人脸登录
     */
    private void disableFaceLogin() {
        // Sends the face-close request on the io scheduler and handles it on the main thread. The
        // subscription is kept in disposable so onDestroy can dispose it. A successful response
        // clears the cached face model and leaves the toggle unchecked; a failed response or a
        // thrown error checks it again and shows the message.
        Observable.create(this::requestFaceLoginClose)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<BaseServiceResponse<BooleanResponse>>() {
                @Override
                public void onSubscribe(Disposable observable) {
                    disposable = observable;
                }

                @Override
                public void onNext(BaseServiceResponse<BooleanResponse> response) {
                    handleResponse(response);
                }

                @Override
                public void onError(Throwable throwable) {
                    ToastUtil.show(AccountSecurityActivity.this, getString(R.string.error_unknown));
                    faceLoginItem.setBtnChecked(true);
                }

                @Override
                public void onComplete() {

                }

                /**
                 * 处理返回结果
                 */
                public void handleResponse(BaseServiceResponse<BooleanResponse> response) {
                    if (response.isSuccess()) {
                        FaceCacheManager.INSTANCE.clearFaceModel();
                        ToastUtil.show(AccountSecurityActivity.this, getString(R.string.account_face_login_close_success));
                        faceLoginItem.setBtnChecked(false);
                    } else {
                        faceLoginItem.setBtnChecked(true);
                        // Shows the error message carried by the failed response.
                        ToastUtil.show(AccountSecurityActivity.this, response.getError().getErrorMsg());
                    }
                }
            });
    }


    /**
     * Emits the single response from faceAuthClose, or routes any exception to onError; onComplete
     * is never signalled, which the observer's empty onComplete does not need.
     */
    private void requestFaceLoginClose(ObservableEmitter<BaseServiceResponse<BooleanResponse>> emitter) throws Exception {
        try {
            emitter.onNext(accountCoreService.faceAuthClose());
        } catch (Exception e) {
            emitter.onError(e);
        }
    }
}

/*
 * Full-screen pattern lock screen driven by a PatternLockPresenter. Static start helpers pack the
 * auth type, tip text, reset flag, bizType and fingerprint flag into the Intent. onCreate reads
 * these, builds the presenter, applies the LockManager theme, and sets up the title, tip, forget
 * link and left button for the auth type. A finished pattern disables touch and goes to the
 * presenter. The PatternView overrides update the screen or report through the shared
 * CallbackManager. The presenter is attached in onStart, detached in onStop and destroyed in
 * onDestroy.
 */
package com.obravex.patternlock;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.obravex.patternlock.fingerprint.FingerPrinterListener;
import com.obravex.patternlock.fingerprint.FingerprintDialog;
import com.obravex.patternlock.mvp.BaseActivity;
import com.obravex.patternlock.utils.CustomViewHelper;
import com.obravex.patternlock.utils.LogUtils;
import com.obravex.patternlock.utils.StatusBarUtil;
import com.obravex.patternlock.utils.VerifyUtils;

public class PatternLockAuthActivity extends BaseActivity implements PatternLockView.OnCompleteListener, PatternView {

    private static final String TAG = LogUtils.getTag(PatternLockAuthActivity.class);

    /**
     * Extra keys shared by the start helpers and onCreate/handleIntent. Defaults when an extra is
     * missing are: auth type 2, reset true, bizType 2, fingerprint false.
     */
    public static final String EXTRA_AUTH_TYPE = "KEY_AUTH_TYPE";
    public static final String EXTRA_SHOW_FINGERPRINT = "KEY_SHOW_FINGERPRINT";
    public static final String EXTRA_RESET = "KEY_RESET";
    public static final String EXTRA_ACTION_INFO = "KEY_ACTION_INFO";
    public static final String EXTRA_VERIFY_BIZ_TYPE = "KEY_VERIFY_BIZ_TYPE";
    /**
     * Delay handed to the lock view both when marking an error and when clearing the pattern for a
     * tip.
     */
    private static final int ERROR_DELAY_MS = 800;

    private ImageView backButton;
    private View leftButton;
    private TextView tipText;
    private TextView forgetText;
    private TextView titleText;
    private PatternLockView lockView;
    /**
     * Non-null once created and never reset in this class, so the fingerprint dialog is created at
     * most once per activity instance.
     */
    private FingerprintDialog fingerprintDialog;

    PatternLockPresenter presenter;
    private int bizType;

    /**
     * With a null context nothing launches. A callback already stored by LockManager then gets no
     * notification from this screen.
     */
    static void startAuth(Context context, int authType, CharSequence actionInfo) {
        if (context == null) {
            LogUtils.error(TAG, "lunch PatternLockAuthActivity error : activity cannot be null!");
            return;
        }
        Intent intent = new Intent(context, PatternLockAuthActivity.class);
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_AUTH_TYPE, authType);
        intent.putExtra(EXTRA_ACTION_INFO, actionInfo);
        context.startActivity(intent);
    }

    /**
     * Like startAuth, but also carries the reset flag and bizType that onCreate hands to the
     * presenter.
     */
    static void startAuthWithBiz(Context context, int authType, CharSequence actionInfo, int bizType, boolean enableReset) {
        if (context == null) {
            LogUtils.error(TAG, "lunch PatternLockAuthActivity error : activity cannot be null!");
            return;
        }
        Intent intent = new Intent(context, PatternLockAuthActivity.class);
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_RESET, enableReset);
        intent.putExtra(EXTRA_VERIFY_BIZ_TYPE, bizType);
        intent.putExtra(EXTRA_AUTH_TYPE, authType);
        intent.putExtra(EXTRA_ACTION_INFO, actionInfo);
        context.startActivity(intent);
    }

    /**
     * Adds the fingerprint flag, which handleIntent passes to the presenter for
     * showFingerprintIfNeeded.
     */
    static void startAuthWithFingerprint(Context context, int authType, CharSequence actionInfo, boolean showFingerprint) {
        if (context == null) {
            LogUtils.error(TAG, "lunch PatternLockAuthActivity error : activity cannot be null!");
            return;
        }
        Intent intent = new Intent(context, PatternLockAuthActivity.class);
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_AUTH_TYPE, authType);
        intent.putExtra(EXTRA_ACTION_INFO, actionInfo);
        intent.putExtra(EXTRA_SHOW_FINGERPRINT, showFingerprint);
        context.startActivity(intent);
    }

    /**
     * Same as startAuth plus the reset flag. bizType is absent, so onCreate falls back to 2.
     */
    static void startAuthWithReset(Context context, boolean enableReset, int authType, CharSequence actionInfo) {
        if (context == null) {
            LogUtils.error(TAG, "lunch PatternLockAuthActivity error : activity cannot be null!");
            return;
        }
        Intent intent = new Intent(context, PatternLockAuthActivity.class);
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_AUTH_TYPE, authType);
        intent.putExtra(EXTRA_ACTION_INFO, actionInfo);
        intent.putExtra(EXTRA_RESET, enableReset);
        context.startActivity(intent);
    }

    /**
     * handleIntent needs both the presenter and the views found in initViews, so it must run after
     * both of them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern_lock);
        applyStatusBarTheme();
        boolean enableReset = getIntent().getBooleanExtra(EXTRA_RESET, true);
        bizType = getIntent().getIntExtra(EXTRA_VERIFY_BIZ_TYPE, 2);
        presenter = new PatternLockPresenter(this, enableReset, bizType);
        initViews();
        handleIntent(getIntent());
        lockView.showLocusLine(presenter.isShowLocusLine());
    }

    /**
     * Theme resource ids above 0 count as set. A value of 0 keeps the layout's default look.
     */
    private void applyStatusBarTheme() {
        LockTheme theme = LockManager.getInstance().getTheme();
        if (theme.getStatusBarColor() > 0) {
            StatusBarUtil.setColor(this, getResources().getColor(theme.getStatusBarColor()), 0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter is attached only between onStart and onStop.
        presenter.attachView(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground. The fingerprintDialog guard stops a second
        // dialog from being created.
        showFingerprintIfNeeded();
    }

    private void initViews() {
        LockTheme theme = LockManager.getInstance().getTheme();
        if (theme.getBackgroundRes() > 0) {
            findViewById(R.id.ll_root).setBackgroundResource(theme.getBackgroundRes());
        }

        backButton = findViewById(R.id.iv_pattern_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        TitleBarView titleBar;
        // Falls back to DefaultTitleBar when the theme supplies none.
        if (theme.getTitleBarView() == null) {
            titleBar = new DefaultTitleBar();
        } else {
            titleBar = theme.getTitleBarView();
        }
        FrameLayout titleContainer = findViewById(R.id.fl_titlebar);
        // titleText and leftButton come from whichever title bar is used, so the per-type setup in
        // handleIntent also applies to a custom bar.
        titleContainer.addView(titleBar.createView(getLayoutInflater(), titleContainer));
        titleText = titleBar.getTitleView();
        leftButton = titleBar.getLeftView();

        tipText = findViewById(R.id.tv_tip);
        if (theme.getTipTextColor() > 0) {
            tipText.setTextColor(getResources().getColor(theme.getTipTextColor()));
        }

        lockView = findViewById(R.id.locusPatternView);
        // 127 is roughly half of the 255 alpha maximum.
        lockView.setOnCompleteListener(this).enableTouch(true).setPatternLineAlpha(127);

        forgetText = findViewById(R.id.tv_forget);
        if (theme.getForgetTextColor() > 0) {
            forgetText.setTextColor(getResources().getColor(theme.getForgetTextColor()));
        }

        // The forget link opens a relogin dialog, and confirming it leads to onVerifyCancelled.
        forgetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showForgetDialog();
            }
        });
    }

    private void handleIntent(Intent intent) {
        int type = intent.getIntExtra(EXTRA_AUTH_TYPE, 2);
        boolean showFingerprint = intent.getBooleanExtra(EXTRA_SHOW_FINGERPRINT, false);
        CharSequence actionInfo = intent.getCharSequenceExtra(EXTRA_ACTION_INFO);

        // The switch below reads the type back from the presenter, not from the local variable.
        presenter.setAuthType(type);
        presenter.setShowFingerprint(showFingerprint);

        // 1: set a new pattern, 2: validate, 3: change
        switch (presenter.getAuthType()) {
            // Set-new flow: the forget link is hidden, and the left button cancels with
            // notifyFinished (the callback's onCancel) and then closes the screen.
            case 1:
                CharSequence tip;
                if (TextUtils.isEmpty(actionInfo)) {
                    tip = getString(R.string.patternlock_set_new_first);
                } else {
                    tip = actionInfo;
                }
                titleText.setText(R.string.patternlock_action_set);
                tipText.setText(tip);
                forgetText.setVisibility(View.GONE);

                //left control
                leftButton.setVisibility(View.VISIBLE);
                leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LockManager.getInstance().getCallbackManager().notifyFinished();
                        finish();
                    }
                });
                break;
            case 2:
                if (TextUtils.isEmpty(actionInfo)) {
                    tip = getString(R.string.patternlock_validate_default_hint);
                } else {
                    tip = actionInfo;
                }
                titleText.setText(R.string.patternlock_action_validate);
                tipText.setText(tip);
                // bizType 1 gives a cancel button. bizType 2 hides it while keeping its space. Any
                // other value leaves the left button as the title bar created it.
                if (bizType == 1) {
                    leftButton.setVisibility(View.VISIBLE);
                    leftButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LockManager.getInstance().getCallbackManager().notifyFinished();
                            finish();
                        }
                    });
                } else if (bizType == 2) {
                    leftButton.setVisibility(View.INVISIBLE);
                }
                forgetText.setVisibility(View.VISIBLE);
                break;
            // Change flow: the same cancel button as type 1, but the forget link stays visible. An
            // auth type with no matching case keeps the layout's defaults.
            case 3:
                if (TextUtils.isEmpty(actionInfo)) {
                    tip = getString(R.string.patternlock_change_input_old);
                } else {
                    tip = actionInfo;
                }
                titleText.setText(R.string.patternlock_action_change);
                tipText.setText(tip);
                forgetText.setVisibility(View.VISIBLE);

                //left control
                leftButton.setVisibility(View.VISIBLE);
                leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LockManager.getInstance().getCallbackManager().notifyFinished();
                        finish();
                    }
                });
                break;
        }
    }

    private void showFingerprintIfNeeded() {
        if (presenter.shouldShowFingerprint()) {
            // Shows the dialog 100 ms later through the title view's message queue rather than
            // immediately.
            titleText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showFingerprintDialog();
                }
            }, 100);
        }
    }

    void showFingerprintDialog() {
        KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        // While the keyguard restricts input, the dialog is skipped and fingerprintDialog stays
        // null, so the next onResume tries again.
        if (km.inKeyguardRestrictedInputMode()) {
            // keyguard is currently locked
            return;
        }
        if (this.fingerprintDialog != null) {
            return;
        }
        // The dialog cannot be dismissed by the user. It receives a "verify_enable" argument of
        // false.
        fingerprintDialog = new FingerprintDialog();
        fingerprintDialog.setCancelable(false);
        Bundle param = new Bundle();
        param.putBoolean("verify_enable", false);
        fingerprintDialog.setArguments(param);
        fingerprintDialog.setListener(new FingerPrinterListener() {
            @Override
            public void onSuccess() {
                // The dialog is dismissed and the callback gets onSuccess(1000001, this activity).
                // The activity does not finish itself here.
                fingerprintDialog.dismiss();
                LockManager.getInstance().getCallbackManager().notifyResultWithActivity(1000001, PatternLockAuthActivity.this);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(int resultCode, String msg) {
                // Only error code 1000003 opens the relogin dialog. Other errors, and a cancel,
                // change nothing on screen.
                if (resultCode == 1000003) {
                    CustomViewHelper.showFailRelogin(PatternLockAuthActivity.this, () -> forceLogout());
                }
            }

            // Logs out with a null reason and the FINGER_PRINT_VERIFY key, then marks the session
            // unlocked.
            private void forceLogout() {
                VerifyUtils.forceLogout(PatternLockAuthActivity.this, null, "FINGER_PRINT_VERIFY");
                LockManager.getInstance().setSessionLock(false);
            }
        });
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(fingerprintDialog, "fingerPrinter");
        // commitAllowingStateLoss lets the commit run even after onSaveInstanceState, which is
        // possible because this runs from a delayed post. The dialog may then not be restored with
        // saved state.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onVerifySuccess() {
        // The auth type becomes the resultCode: a change flow, for example, calls onSuccess(3,
        // this). The screen is not finished here.
        LockManager.getInstance().getCallbackManager().notifyResultWithActivity(presenter.getAuthType(), this);
    }

    @Override
    public void onForceLogout() { //重新登录
        // The callback gets onFailed with the auth type, and the screen closes.
        VerifyUtils.forceLogout(this, "pattern_lock_error", "GESTURE_VERIFY");
        LockManager.getInstance().getCallbackManager().notifyResult(presenter.getAuthType());
        this.finish();
    }

    @Override
    public void showError(String errorMsg) { //错误msg
        // Re-enables touch, which onComplete turned off, after marking the pattern as wrong for
        // ERROR_DELAY_MS.
        lockView.markError(ERROR_DELAY_MS).enableTouch(true);
        tipText.setText(errorMsg);

        LockTheme theme = LockManager.getInstance().getTheme();
        if (theme.getWarningTextColor() > 0) {
            tipText.setTextColor(getResources().getColor(theme.getWarningTextColor()));
        } else {
            tipText.setTextColor(getResources().getColor(R.color.patternlock_text_warning));
        }
    }

    @Override
    public void showTip(String defaultMsg) { //默认msg
        // Clears the drawn pattern after ERROR_DELAY_MS and restores the normal tip colour.
        lockView.clearPassword(ERROR_DELAY_MS).enableTouch(true);
        tipText.setText(defaultMsg);

        LockTheme theme = LockManager.getInstance().getTheme();
        if (theme.getTipTextColor() > 0) {
            tipText.setTextColor(getResources().getColor(theme.getTipTextColor()));
        } else {
            tipText.setTextColor(getResources().getColor(R.color.patternlock_text_primary));
        }
    }

    @Override
    public void onComplete(String password) {
        // Touch stays off until showError or showTip turns it back on, so a second pattern cannot
        // be entered while one is being checked.
        lockView.enableTouch(false);
        presenter.checkPattern(password);
    }

    @Override
    public void onBackPressed() {
        // When canGoBack is false, the back press is swallowed and the callback is not notified.
        if (presenter.canGoBack()) {
            LockManager.getInstance().getCallbackManager().notifyFinished();
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    void showForgetDialog() {
        CustomViewHelper.showForgetRelogin(this, () -> onVerifyCancelled());
    }

    private void onVerifyCancelled() {
        // Same sequence as onForceLogout: GESTURE_VERIFY logout, onFailed with the auth type, then
        // finish.
        VerifyUtils.forceLogout(this, "pattern_lock_error", "GESTURE_VERIFY");
        LockManager.getInstance().getCallbackManager().notifyResult(presenter.getAuthType());
        this.finish();
    }


    @Override
    public Activity getHostActivity() {
        return this;
    }


}

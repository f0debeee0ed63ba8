/*
 * Login screen that collects an account and a password and enables the login button only when both
 * are non-empty. Both values live in a LoginViewModel scoped to the activity: text watchers write
 * typed text into it, and observers write its values back into the inputs and recompute the button
 * state. onCreate must obtain the view model before seeding the account, and onCreateView must
 * bind views before observing, because the observers touch the bound inputs. A login tap checks
 * the protocol checkbox, may request permissions, then calls loginByAccount. Ten quick taps on the
 * welcome text upload local logs.
 */
package com.alibaba.taurus.account.kit.login.account;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.dingtalk.extension.action.EpTextAction;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.account.AccountUtil;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.AccountLogger;
import com.alibaba.dinggov.ui.BaseFragment;
import com.alibaba.dinggov.ui.widget.TaurusPswInputView;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.account.interfaze.flavor.AccountFlavorExt;
import com.alibaba.taurus.account.kit.R;
import com.alibaba.taurus.account.kit.adapter.CommonTextWatcherAdapter;
import com.alibaba.taurus.account.kit.login.LoginItemManager;
import com.alibaba.taurus.account.kit.login.LoginViewModel;
import com.alibaba.taurus.account.kit.login.model.LoginType;
import com.alibaba.taurus.account.kit.utils.AccountKitConfigs;
import com.alibaba.taurus.account.kit.utils.Utils;
import com.alibaba.taurus.account.kit.widget.ProtocolUtils;
import com.alibaba.taurus.android.metax.inter.interfaze.MetaxService;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.config.ConfigUtils;
import com.alibaba.taurus.external.EpActionUtils;
import com.alibaba.taurus.user.interfaze.service.ContactNavService;
import com.alibaba.taurus.utils.PermissionHelper;
import com.alibaba.taurus.utils.ScreenUtils;
import com.alibaba.taurus.utils.language.LanguageManager;
import com.alibaba.taurus.utils.language.LanguageModel;
import com.alibaba.taurus.utils.permission.PermissionUtil;

public class AccountLoginFragment extends BaseFragment implements View.OnClickListener {

    // 记录日志使用
    public static final String TAG = "AccountLoginFragment";
    /**
     * Key read from "tenant_config" in checkLogTriggerClicks; the welcome-tap log upload is on
     * unless that config turns it off.
     */
    private static final String ENABLE_LOGIN_PAGE_UPLOAD_LOG = "enable_login_page_upload_log";
    /**
     * Keys passed to EpActionUtils.createTextAction to look up optional overrides for the welcome,
     * activation and forget-password views.
     */
    private static final String ACCOUNT_LOGIN_WELCOME_ACTION = "account_login_welcome_action";
    private static final String ACCOUNT_LOGIN_ACTIVATION_ACTION = "account_login_activation_action";
    private static final String ACCOUNT_LOGIN_FORGET_PSW_ACTION = "account_login_forget_psw_action";

    private EditText accountInput;
    private TaurusPswInputView passwordInput;
    private Button loginButton;
    private TextView forgetPasswordView;
    private TextView activationView;
    private TextView protocolView;
    private TextView moreView;
    private TextView activationTipsView;
    private LinearLayout protocolLayout;
    private CheckBox protocolCheckBox;
    private View languageLayout;
    private TextView languageView;
    /**
     * Time of the first tap in the current run of welcome taps; it is 0 before any tap and after a
     * completed run.
     */
    private long startClickTime = 0;
    private long startClickCount = 0;
    /**
     * The log upload fires only after minClickCount taps that all land within clickIntervalMillis
     * of the run's first tap.
     */
    private long minClickCount = 10;
    private long clickIntervalMillis = 3000;


    /**
     * Obtained from the activity, so other fragments of the same activity share the same account
     * and password values.
     */
    private LoginViewModel loginViewModel;

    public static Fragment newInstance() {

        return new AccountLoginFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must come first, because initAccountFromArguments writes into loginViewModel.
        initViewModel();

        initAccountFromArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = inflateCustomView(inflater, container, savedInstanceState);

        bindViews(contentView);

        observeViewModel();

        return contentView;
    }

    protected void initViewModel() {

        loginViewModel = ViewModelProviders.of(getActivity()).get(LoginViewModel.class);
    }

    protected void initAccountFromArguments() {

        // Without arguments nothing is written, so the account keeps whatever value the shared
        // view model already holds.
        if (null != getArguments()) {

            String account = getArguments().getString("account");

            // An empty "account" argument falls back to the stored login user name.
            if (TextUtils.isEmpty(account)) {

                account = AccountUtil.loadLoginUserName();

                loginViewModel.getAccount().setValue(account);
            } else {
                loginViewModel.getAccount().setValue(account);
            }
        }
    }

    protected View inflateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A flavor extension may supply its own layout, which falls back to fragment_login when it
        // returns null. bindViews null-checks only the language views, so a custom layout must
        // contain every other id it looks up.
        View customView = AccountFlavorExt.login.createView(getContext(), inflater, container);

        if (null == customView) {

            customView = inflater.inflate(R.layout.fragment_login, container, false);
        }

        return customView;
    }

    protected void bindViews(View contentView) {

        languageView = contentView.findViewById(R.id.tv_language);
        if (languageView != null) {
            LanguageModel languageModel = LanguageManager.INSTANCE.getCurrentLanguageModel();
            if (languageModel != null && !TextUtils.isEmpty(languageModel.getLanguageName())) {
                languageView.setText(languageModel.getLanguageName());
            } else {
                languageView.setText("Language");
            }
        }
        //语言切换
        languageLayout = contentView.findViewById(R.id.ll_change_language);
        if (null != languageLayout) {
            languageLayout.setOnClickListener(v -> openContact(v));
            // INVISIBLE rather than GONE keeps the language entry's space in the layout when it is
            // hidden.
            if (FlavorConfigUtils.getBooleanConfig(R.string.account_config_login_showLanguage,
                    false)) {
                languageLayout.setVisibility(View.VISIBLE);
            } else {
                languageLayout.setVisibility(View.INVISIBLE);
            }
        }

        TextView tvWelcome = contentView.findViewById(R.id.tv_welcome);
        // A returned action overrides the welcome view's visibility; its text replaces the default
        // only when non-empty.
        EpTextAction textAction = EpActionUtils.INSTANCE.createTextAction(getActivity(), ACCOUNT_LOGIN_WELCOME_ACTION);
        if (null != textAction) {
            tvWelcome.setVisibility(textAction.getVisible() ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(textAction.getText())) {
                tvWelcome.setText(textAction.getText());
            }
        }
        // Each tap counts toward the log-upload gesture handled by checkLogTriggerClicks.
        tvWelcome.setOnClickListener(view -> {
            onLogTriggerClick(view);
        });

        accountInput = contentView.findViewById(R.id.account);
        // When email login is enabled, the hint and title name both "account or phone" and
        // "email", joined by a separator string.
        if (FlavorConfigUtils.getBooleanConfig(R.string.enable_email_login, false)) {
            accountInput.setHint(getString(R.string.account_plz_input_account_or_phone)
                    + getString(R.string.account_backslash)
                    + getString(R.string.account_email));
            TextView accountTitle = contentView.findViewById(R.id.tv_account_title);
            accountTitle.setText(getString(R.string.account_or_phone)
                    + getString(R.string.account_backslash)
                    + getString(R.string.account_email));
        }

        passwordInput = contentView.findViewById(R.id.password);
        passwordInput.setHint(this.getString(R.string.input_password_placeholder));
        Drawable drawablePsw = ContextCompat.getDrawable(getContext(),
                R.drawable.selector_edittext_bottom_line);
        // Puts the bottom-line selector drawable under the password field.
        passwordInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawablePsw);

        protocolView = contentView.findViewById(R.id.tv_protocol);
        loginButton = contentView.findViewById(R.id.login);
        loginButton.setOnClickListener(this);
        protocolView.setOnClickListener(this);
        // Starts disabled; updateLoginButtonState enables it once both account and password are
        // non-empty.
        loginButton.setEnabled(false);

        protocolCheckBox = contentView.findViewById(R.id.cb_protocol);

        activationView = contentView.findViewById(R.id.tv_new_account_activation);
        activationTipsView = contentView.findViewById(R.id.tv_activation_tips);

        activationView.setOnClickListener(this);
        // The flavor flag sets the default visibility, but an activation text action, when
        // present, overrides it in either direction.
        boolean disableActivation = FlavorConfigUtils.getBooleanConfig(R.string.account_config_login_disableActivate, false);
        activationView.setVisibility(disableActivation ? View.GONE : View.VISIBLE);
        activationTipsView.setVisibility(disableActivation ? View.GONE : View.VISIBLE);
        EpTextAction activationAction = EpActionUtils.INSTANCE.createTextAction(getActivity(), ACCOUNT_LOGIN_ACTIVATION_ACTION);
        if (null != activationAction) {
            activationView.setVisibility(activationAction.getVisible() ? View.VISIBLE : View.GONE);
            activationTipsView.setVisibility(activationAction.getVisible() ? View.VISIBLE : View.GONE);

        }

        forgetPasswordView = contentView.findViewById(R.id.tv_forget_password);
        EpTextAction forgetTextAction = EpActionUtils.INSTANCE.createTextAction(getActivity(), ACCOUNT_LOGIN_FORGET_PSW_ACTION);
        if (null != forgetTextAction) {
            forgetPasswordView.setVisibility(forgetTextAction.getVisible() ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(forgetTextAction.getText())) {
                forgetPasswordView.setText(forgetTextAction.getText());
            }
        }
        //定制优先走定制的点击事件
        if (null != forgetTextAction && forgetTextAction.getOnClickListener() != null) {
            forgetPasswordView.setOnClickListener(forgetTextAction.getOnClickListener());
        } else {
            forgetPasswordView.setOnClickListener(this);
        }
        moreView = contentView.findViewById(R.id.tv_more);
        moreView.setOnClickListener(this);
        // 只有支持多种登录方式时，才展示更多登录方式
        moreView.setVisibility(LoginItemManager.INSTANCE.hasMultipleLoginTypes() ? View.VISIBLE : View.GONE);

        // Pushes typed text into the view model. The observer then sees text equal to the input
        // and skips setText, which keeps the two from updating each other in a loop.
        accountInput.addTextChangedListener(new CommonTextWatcherAdapter() {

            @Override
            public void afterTextChanged(Editable editable) {

                loginViewModel.getAccount().setValue(editable.toString());
            }
        });

        passwordInput.addTextChangedListener(new CommonTextWatcherAdapter() {

            @Override
            public void afterTextChanged(Editable editable) {

                loginViewModel.getPassword().setValue(editable.toString());
            }
        });

        // When an account is already known from the arguments or the saved user name, focus starts
        // on the password.
        if (!TextUtils.isEmpty(loginViewModel.getAccount().getValue())) {

            passwordInput.setFocusable(true);
            passwordInput.setFocusableInTouchMode(true);
            passwordInput.requestFocus();
        }

        protocolLayout = contentView.findViewById(R.id.ly_protocol);

        // The protocol row is shown only when the privacy dialog style is enabled and the
        // agreement HTML is non-empty. Otherwise it is GONE, and onClick then does not require the
        // checkbox.
        String agreementWithLinkAndBrTag = ScreenUtils.getAgreementHtml(DinggovAppContext.getApplication());
        if (AccountKitConfigs.isPrivacyDialogStyleEnabled() && !TextUtils.isEmpty(agreementWithLinkAndBrTag)) {
            protocolLayout.setVisibility(View.VISIBLE);
            // Prefix text followed by the agreement HTML parsed into spans; setupProtocolText then
            // styles it with the given color.
            SpannableStringBuilder builder = new SpannableStringBuilder(getActivity().getResources().getString(R.string.account_login_privacy_agreement));
            builder.append(Html.fromHtml(agreementWithLinkAndBrTag));
            protocolView.setText(builder);
            ProtocolUtils.setupProtocolText(protocolView, getActivity().getResources().getColor(R.color.color_black_100));
        } else {
            protocolLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens contacts through ContactNavService for the language entry's click, and does nothing
     * when that service is not registered.
     */
    private static void openContact(View view) {

        ContactNavService navService = BundlePlatform.getService(ContactNavService.class);
        if (null != navService) {
            navService.openContacts(view.getContext());
        }
    }

    private void onLogTriggerClick(View view) {

        if (checkLogTriggerClicks()) {
            uploadLogs();
        }

    }


    protected void observeViewModel() {

        // The fragment is the lifecycle owner here, so a value set before onCreateView, such as
        // the seeded account, is delivered once the fragment starts and fills the input.
        loginViewModel.getAccount().observe(this, account -> {

            onAccountChanged(account);
        });

        loginViewModel.getPassword().observe(this, password -> {

            onPasswordChanged(password);
        });
    }

    private void onAccountChanged(String account) {

        // A null value leaves both the input and the button state untouched.
        if (null == account) {

            return;
        }

        if (!account.equals(accountInput.getText().toString())) {

            accountInput.setText(account);
        }

        updateLoginButtonState();
    }

    private void onPasswordChanged(String password) {

        if (null == password) {

            return;
        }

        // Compared with getPsw so that setPsw runs only when the view model changed from
        // elsewhere, not on echoes of typed input.
        if (!password.equals(passwordInput.getPsw().toString())) {

            passwordInput.setPsw(password);
        }

        updateLoginButtonState();
    }


    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    private void updateLoginButtonState() {

        // Both values are read fresh from the view model, since a change to either one can flip
        // the button state.
        String account = loginViewModel.getAccount().getValue();
        String password = loginViewModel.getPassword().getValue();

        if (isAccountValid(account) && isPasswordValid(password)) {

            loginButton.setEnabled(true);
        } else {

            loginButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(final View v) {

        if (v.getId() == R.id.login) {

            // The checkbox is required only while the protocol row is not GONE. The toast is
            // delayed 500 ms so that it appears after the keyboard has closed.
            if (protocolLayout.getVisibility() != View.GONE && !protocolCheckBox.isChecked()) {
                Utils.INSTANCE.hideKeyboard(getActivity().getWindow().getDecorView());
                //如果键盘没有隐藏掉，则需要等到键盘隐藏后展示提示
                v.postDelayed(this::showProtocolHint, 500);
                return;
            }
            TraceUtils.logNamedEvent(getPageName(), "Button_clk_login");
            // attemptLogin runs on both grant and denial, so the permission request never blocks
            // login; it only gives the user a chance to grant.
            if (isLoginPermissionRequired()) {
                PermissionUtil.with(getActivity(), PermissionHelper.ALL_PERMISSIONS)
                        .onGranted(this::attemptLogin)
                        .onDenied(this::attemptLogin)
                        .request();
            } else {
                AccountLogger.logInfo(TAG, "skip loginRequestPermission");
                attemptLogin();
            }
        } else if (v.getId() == R.id.tv_forget_password) {
            AccountLogger.logInfo(TAG, "tv_forget_password");
            ARouter.getInstance().build("/account/forget_password.html")
                    .navigation();
        } else if (v.getId() == R.id.tv_new_account_activation) {

            ARouter.getInstance().build("/account/account_activation.html")
                    .navigation();
        } else if (v.getId() == R.id.tv_more) {
            // 展示更多登录方式
            LoginItemManager.INSTANCE.showLoginActionSheet(getActivity(), LoginType.REF);
        }
    }

    private void showProtocolHint() {
        ToastUtil.show(DinggovAppContext.getApplication(),
                DinggovAppContext.getApplication().getString(R.string.account_please_read_and_check_protocol));
        //抖动提示文字
        Utils.INSTANCE.shake(protocolLayout, 20, 1000L).start();
    }

    /**
     * Returns false when ConfigService is not registered, or when "login_request_permission" is
     * absent from "app_config".
     */
    boolean isLoginPermissionRequired() {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (null == configService) {
            return false;
        }
        // 是否需要在登录前检查权限
        return configService.getBooleanConfigOrDefault("app_config", "login_request_permission", false);
    }

    /**
     * 尝试请求登录
     */
    private void attemptLogin() {

        String account = loginViewModel.getAccount().getValue();
        String password = loginViewModel.getPassword().getValue();

        // Checks again because a permission callback can run after the account or password has
        // changed.
        if (this.isAccountValid(account) && this.isPasswordValid(password)) {
            // 如果有键盘 隐藏软键盘
            if (null != getActivity()) {
                // Hides the keyboard for the focused view before the request; nothing is hidden
                // when there is no activity or no focused view.
                View view = getActivity().getCurrentFocus();
                if (null != view) {
                    InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if (null != manager) {
                        manager.hideSoftInputFromWindow(view.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS
                        );
                    }
                }
            }
            AccountLogger.logInfo(TAG, "login");
            this.performLogin();
        }
    }

    private boolean isAccountValid(String account) {

        return !StringUtil.isEmpty(account);
    }

    private boolean isPasswordValid(String password) {

        return !StringUtil.isEmpty(password);
    }

    private void performLogin() {

        // The view model reads the account and password it already holds; this fragment passes no
        // values.
        loginViewModel.loginByAccount();
    }

    private void uploadLogs() {
        AccountLogger.logInfo(TAG, "开始上传日志文件");
        MetaxService metaxService = BundlePlatform.getService(MetaxService.class);
        // The toast appears only when MetaxService exists; otherwise the missing service is only
        // logged.
        if (null != metaxService) {
            ToastUtil.show(DinggovAppContext.getApplication(), DinggovAppContext.getApplication().getString(R.string.report_local_log));
            metaxService.uploadLogFile();
        } else {
            AccountLogger.logError(TAG, "MetaxService is null");
        }
    }

    /**
     * Counts welcome taps and returns true only on the tap that completes a quick run. For
     * example, a first tap at time T resets a stale count to 0 and then counts 1, recording T.
     * Taps 2 to 9 return false. Tap 10 at T+2500 resets the count and the time and returns true,
     * because 2500 <= 3000.
     */
    public boolean checkLogTriggerClicks() {
        // The remote flag defaults to "true", so the gesture stays enabled unless the tenant
        // config sets it to false.
        boolean enableForRemote = ConfigUtils.getBoolean("tenant_config", ENABLE_LOGIN_PAGE_UPLOAD_LOG, "true");
        if (!enableForRemote) {
            return false;
        }
        // A tap more than 3000 ms after the run's start (or any tap while startClickTime is 0)
        // discards the old count, so it starts a new run as tap 1.
        if (System.currentTimeMillis() - startClickTime > clickIntervalMillis) {
            startClickCount = 0;
        }
        startClickCount++;
        AccountLogger.logInfo(TAG, "startClickCount: " + startClickCount + " enableForRemote:" + enableForRemote + " startClickTime: " + startClickTime);
        if (startClickCount == 1) {
            startClickTime = System.currentTimeMillis();
        } else if (startClickCount >= minClickCount) {
            startClickCount = 0;
            if (System.currentTimeMillis() - startClickTime <= clickIntervalMillis) {
                startClickTime = 0;
                return true;
            } else {
                startClickTime = 0;
            }
        } else {
            AccountLogger.logInfo(TAG, "startClickCount < minClickCount");
            return false;
        }
        return false;

    }
}

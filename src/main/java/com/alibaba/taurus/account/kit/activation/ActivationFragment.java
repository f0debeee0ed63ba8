/*
 * Activation screen where a user enters an account and a name and is then sent to password reset.
 * onCreateView inflates the layout, binds the views and runs refreshUi, which every text change
 * reruns so the next button tracks the inputs. Tapping next first requires the protocol box when
 * that row is shown, then asks the account service for retrieval ways. Only when "sms" is among
 * them does it fetch the account's sensitive data, and a mobile number there routes to the
 * reset-password page. One progress helper stays open across both requests and is dismissed on
 * each failure or result path.
 */
package com.alibaba.taurus.account.kit.activation;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.dingtalk.extension.action.EpTextAction;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.account.AccountService;
import com.alibaba.dinggov.bundle.account.model.AccountInfo;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.network.ApiExecutorHandler;
import com.alibaba.dinggov.ui.BaseFragment;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.account.interfaze.service.AccountRouteService;
import com.alibaba.taurus.account.kit.R;
import com.alibaba.taurus.account.kit.adapter.CommonTextWatcherAdapter;
import com.alibaba.taurus.account.kit.utils.AccountKitConfigs;
import com.alibaba.taurus.account.kit.utils.Utils;
import com.alibaba.taurus.account.kit.widget.ProtocolUtils;
import com.alibaba.taurus.external.EpActionUtils;
import com.alibaba.taurus.user.interfaze.service.ContactNavService;
import com.alibaba.taurus.utils.CancelableProgressHelper;
import com.alibaba.taurus.utils.KeyBoardUtils;
import com.alibaba.taurus.utils.ScreenUtils;
import com.alibaba.taurus.utils.language.LanguageManager;
import com.alibaba.taurus.utils.language.LanguageModel;

import java.util.List;

public class ActivationFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "ActivationFragment";
    /**
     * Key given to EpActionUtils to look up the text action that sets the welcome line's
     * visibility and text.
     */
    public static final String WELCOME_ACTION = "account_activation_welcome_action";

    private EditText accountInput;
    private EditText nameInput;
    private Button nextButton;
    private TextView loginView;
    private TextView welcomeView;
    private TextView languageView;
    private View languageContainer;
    private LinearLayout protocolLayout;
    private TextView protocolView;
    private CheckBox protocolCheckBox;

    /**
     * Shared by both chained requests; it is shown with the first request's handler and dismissed
     * by whichever callback ends the flow.
     */
    private CancelableProgressHelper progressHelper = new CancelableProgressHelper();

    /**
     * Reruns all of refreshUi on every edit to either field, so welcome, language and protocol
     * setup are redone each time, not only the button state.
     */
    private CommonTextWatcherAdapter textWatcher = new CommonTextWatcherAdapter() {
        @Override
        public void afterTextChanged(Editable s) {
            refreshUi();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_activation, container, false);
        bindViews(view);
        // Must follow bindViews, since refreshUi dereferences the bound fields.
        refreshUi();
        return view;
    }


    private void bindViews(View view) {
        welcomeView = view.findViewById(R.id.tv_welcome);
        accountInput = view.findViewById(R.id.et_user_account);
        nameInput = view.findViewById(R.id.et_use_rname);
        nextButton = view.findViewById(R.id.btn_next_step);
        protocolLayout = view.findViewById(R.id.ly_protocol);
        protocolView = view.findViewById(R.id.tv_protocol);
        protocolCheckBox = view.findViewById(R.id.cb_protocol);

        nextButton.setOnClickListener(this);
        // Starts disabled; updateNextButtonState, reached through refreshUi, then sets the real
        // state from the inputs.
        nextButton.setEnabled(false);
        loginView = view.findViewById(R.id.tv_login);
        loginView.setOnClickListener(this);

        accountInput.addTextChangedListener(textWatcher);
        nameInput.addTextChangedListener(textWatcher);

        languageContainer = view.findViewById(R.id.ll_change_language);
        languageView = view.findViewById(R.id.tv_language);
    }


    private void refreshUi() {
        EpTextAction action = EpActionUtils.INSTANCE.createTextAction(getActivity(), WELCOME_ACTION);
        // With no action found, the welcome view keeps its layout state; an action with empty text
        // still applies its visibility but leaves the existing text.
        if (action != null) {
            welcomeView.setVisibility(action.getVisible() ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(action.getText())) {
                welcomeView.setText(action.getText());
            }
        }

        // findViewById returns null when the layout lacks an id, so the language views are checked
        // before use.
        if (languageView != null) {
            LanguageModel languageModel = LanguageManager.INSTANCE.getCurrentLanguageModel();
            if (languageModel != null && !TextUtils.isEmpty(languageModel.getLanguageName())) {
                languageView.setText(languageModel.getLanguageName());
            } else {
                // Literal fallback used when there is no current language model or its name is
                // empty.
                languageView.setText("Language");
            }
        }

        if (languageContainer != null) {
            // Set on every refresh, each call replacing the previous listener.
            languageContainer.setOnClickListener(v -> {
                onLanguageClick(v);
            });
            // Defaults to false when the flavor config has no value; INVISIBLE keeps the row's
            // space in the layout, unlike GONE.
            boolean isLBackgroundVisibility = FlavorConfigUtils.getBooleanConfig(R.string.account_config_login_showLanguage, false);
            if (isLBackgroundVisibility) {
                languageContainer.setVisibility(View.VISIBLE);
            } else {
                languageContainer.setVisibility(View.INVISIBLE);
            }
        }

        updateNextButtonState();

        String privacyUrl = ScreenUtils.getProtocolHtml(DinggovAppContext.getApplication());
        // The protocol row shows only when the privacy dialog style is enabled and the protocol
        // HTML is non-empty; its text is the localized agreement prefix followed by the parsed
        // HTML.
        if (!AccountKitConfigs.isPrivacyDialogStyleEnabled() || TextUtils.isEmpty(privacyUrl)) {
            protocolLayout.setVisibility(View.GONE);
        } else {
            protocolLayout.setVisibility(View.VISIBLE);
            SpannableStringBuilder privacySpan = new SpannableStringBuilder(getActivity().getResources().getString(
                    R.string.account_login_privacy_agreement));
            Spanned protocolSpan = Html.fromHtml(privacyUrl);
            privacySpan.append(protocolSpan);
            protocolView.setText(privacySpan);
            ProtocolUtils.setupProtocolText(protocolView,getActivity().getResources().getColor(R.color.color_black_100));
        }

    }

    /**
     * Wired to the language row, it asks ContactNavService to open contacts; nothing happens when
     * that service is not registered.
     */
    private static void onLanguageClick(View v) {
        ContactNavService contactNavService = BundlePlatform.getService(ContactNavService.class);
        if (contactNavService != null) {
            contactNavService.openContacts(v.getContext());
        }
    }

    /**
     * Both trimmed values must be non-empty: an account "a1" with a name of only spaces trims to
     * "" and leaves the button disabled.
     */
    private void updateNextButtonState() {
        String account = accountInput.getText().toString().trim();
        String name = nameInput.getText().toString().trim();
        nextButton.setEnabled(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(name));
    }

    /**
     * Repeats the emptiness check independently of the button state and returns silently when it
     * fails, so no request starts.
     */
    private void submitIfValid() {
        String account = accountInput.getText().toString().trim();
        String name = nameInput.getText().toString().trim();

        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(name)) {
            return;
        }

        // The keyboard is hidden before the request and its progress indicator start.
        KeyBoardUtils.hideKeyboard(getActivity());
        requestActivation();
    }


    /**
     * Builds an AccountInfo from the trimmed inputs and asks for password retrieval ways; the
     * returned handler is passed to progressHelper.show below.
     */
    private void requestActivation() {
        AccountService accountService = BundlePlatform.getService(AccountService.class);
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.name = nameInput.getText().toString().trim();
        accountInfo.account = accountInput.getText().toString().trim();
        ApiExecutorHandler handler = accountService.listRetrievePasswordWays(accountInfo, new BaseServiceCallBack() {
            @Override
            public void onFailure(BaseErrorMessage object) {
                handleError((BaseErrorMessage) object);
            }

            @Override
            public void onSuccess(Object object) {
                // Unchecked cast: the success payload is treated as a list of way names.
                handleVerifyTypes((List<String>) object);
            }

            // Dismisses the progress, then toasts the error text when a message is present; the
            // application context lets the toast show even after the fragment detaches.
            public void handleError(BaseErrorMessage messageObj) {
                if (progressHelper != null) {
                    progressHelper.dismiss();
                }
                if (messageObj != null){
                    Toast.makeText(DinggovAppContext.getApplication(), messageObj.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            // Scans every entry for an exact "sms" match. For example, ["pwd", "sms"] sets contain
            // and moves on to checkAccountActivation with the progress still open, while an empty
            // list shows the activation-failed toast.
            public void handleVerifyTypes(List<String> object) {
                boolean contain = false;
                for ( int i = 0; i < object.size(); i++) {
                    if (TextUtils.equals(object.get(i), "sms")) {
                        contain = true;
                    }
                }

                if (contain) {
                    checkAccountActivation(accountInfo.account, accountInfo.name);
                } else {
                    // 没有检查到短信验证
                    if (progressHelper != null) {
                        progressHelper.dismiss();
                    }
                    // getString needs an attached fragment, so the toast is skipped once the
                    // fragment has no context.
                    if (getContext() != null) {
                        Toast.makeText(DinggovAppContext.getApplication(), getString(R.string.account_activate_fail), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Skipped when the fragment is detached, in which case no progress is shown for this
        // request.
        if (progressHelper != null && getContext() != null) {
            progressHelper.show(getContext(), handler);
        }
    }

    /**
     * Second step of the flow; it reuses the trimmed account and name captured by the first
     * request and ends the progress in both callbacks.
     */
    private void checkAccountActivation(String account, String name) {
        AccountService accountService = BundlePlatform.getService(AccountService.class);
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.account = account;
        accountInfo.name = name;
        accountService.getAccountSensitiveData(accountInfo, new BaseServiceCallBack() {
            @Override
            public void onFailure(BaseErrorMessage object) {
                handleError((BaseErrorMessage) object);
            }

            @Override
            public void onSuccess(Object object) {
                handleAccountInfo((AccountInfo) object);
            }

            public void handleError(BaseErrorMessage messageObj) {
                if (messageObj != null){
                    Toast.makeText(DinggovAppContext.getApplication(), messageObj.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
                if (progressHelper != null) {
                    progressHelper.dismiss();
                }
            }

            public void handleAccountInfo(AccountInfo ac) {
                if (progressHelper != null) {
                    progressHelper.dismiss();
                }

                // The first branch wins: activeLevel 1 always gives the already-activated toast,
                // even when a mobile number is present. Another level with a non-empty mobile
                // opens reset password, and anything else, including a null result, shows the
                // data-error toast.
                if (ac != null && ac.activeLevel == 1) {
                    if (getContext() != null) {
                        ToastUtil.showToast(DinggovAppContext.getApplication(), getString(R.string.account_already_activate));
                    }
                } else if (ac != null && StringUtil.isNotEmpty(ac.mobile)){
                    openResetPassword(account, name, ac.areaCode, ac.mobile);
                } else {
                    if (getContext() != null) {
                        Toast.makeText(DinggovAppContext.getApplication(), getString(R.string.account_get_account_data_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Navigates to the reset-password route with route_type 1, the account and name, and a display
     * phone joined as "+" areaCode "-" mobile, e.g. areaCode "86" and mobile "123" give "+86-123".
     */
    private void openResetPassword(String account, String name, String areaCode, String mobile) {
        ARouter.getInstance()
                .build("/account/reset_password.html")
                .withInt("route_type", 1)
                .withString("account", account)
                .withString("name", name)
                .withString("show_telephone", StringUtil.concat("+", areaCode, "-", mobile))
                .navigation(getActivity());
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.btn_next_step) {
            // Proceeds when the protocol row is hidden or its box is checked; otherwise the
            // keyboard is hidden and the prompt runs 500 ms later through the clicked view's
            // message queue.
            if (protocolLayout.getVisibility() == View.GONE || protocolCheckBox.isChecked()) {
                submitIfValid();
            } else {
                Utils.INSTANCE.hideKeyboard(getActivity().getWindow().getDecorView());
                v.postDelayed(() -> showProtocolRequired(), 500);
            }
        } else if (v.getId() == R.id.tv_login) {
            BundlePlatform.getService(AccountRouteService.class).launch(getActivity());
            // Finishes the host activity after launching the account route, so this screen is not
            // left behind it.
            getActivity().finish();
        }
    }

    /**
     * Toasts the read-and-check prompt, then starts the shake animation that Utils builds for the
     * protocol row.
     */
    private void showProtocolRequired() {
        ToastUtil.showToast(DinggovAppContext.getApplication(), DinggovAppContext.getApplication().getString(R.string.account_please_read_and_check_protocol));
        Utils.INSTANCE.shake(protocolLayout, 20, 1000).start();
    }
}

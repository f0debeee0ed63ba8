/*
 * Certificate login screen. The user types a PIN, which is written into a LoginViewModel shared
 * with the hosting activity, and the view model's PIN value flows back to refresh the field and
 * enable the login button. Tapping login first checks the optional protocol checkbox, then calls
 * getCertOriginal on the view model with the activity. Other taps open account activation, a
 * forget-PIN dialog or the login-type action sheet. initViewModel runs in onCreate, before
 * onCreateView wires the listeners and the observer that use the view model.
 */
package com.alibaba.taurus.account.kit.login.ca;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.ui.BaseFragment;
import com.alibaba.dinggov.ui.components.MyAlertDialog;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.account.kit.R;
import com.alibaba.taurus.account.kit.adapter.CommonTextWatcherAdapter;
import com.alibaba.taurus.account.kit.login.LoginItemManager;
import com.alibaba.taurus.account.kit.login.LoginViewModel;
import com.alibaba.taurus.account.kit.login.model.LoginType;
import com.alibaba.taurus.account.kit.utils.AccountKitConfigs;
import com.alibaba.taurus.account.kit.utils.Utils;
import com.alibaba.taurus.account.kit.widget.ProtocolUtils;
import com.alibaba.taurus.utils.ScreenUtils;

public class CertLoginFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "CertLoginFragment";

    private TextView moreText;

    private EditText passwordEdit;

    private Button loginButton;

    private TextView forgetPasswordText;

    private TextView activationText;

    private TextView protocolText;
    private CheckBox protocolCheckBox;
    private LinearLayout protocolLayout;

    /**
     * Scoped to the activity, so this fragment and any other fragment of the same activity get the
     * same instance.
     */
    private LoginViewModel viewModel;

    public static Fragment newInstance() {
        return new CertLoginFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, view setup and observation run in this order because the observer's callback
        // uses passwordEdit and loginButton, which initViews assigns.
        View view = createView(inflater, container, savedInstanceState);
        initViews(view);
        observeViewModel();
        return view;
    }

    public void initViewModel() {
        viewModel = ViewModelProviders.of(getActivity()).get(LoginViewModel.class);
    }

    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_by_cert, container, false);
        return view;
    }

    protected void initViews(View view) {
        passwordEdit = view.findViewById(R.id.et_password);
        // Every edit is written to the view model's PIN. The observer in observeViewModel then
        // sees it and refreshes the login button.
        passwordEdit.addTextChangedListener(new CommonTextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                viewModel.getPin().setValue(s.toString());
            }
        });
        passwordEdit.setFocusable(true);
        passwordEdit.setFocusableInTouchMode(true);
        passwordEdit.requestFocus();

        moreText = view.findViewById(R.id.tv_more);
        moreText.setOnClickListener(this);
        // The "more" link is shown only when LoginItemManager reports multiple login types;
        // otherwise it is GONE.
        moreText.setVisibility(LoginItemManager.INSTANCE.hasMultipleLoginTypes() ? View.VISIBLE : View.GONE);

        loginButton = view.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);


        activationText = view.findViewById(R.id.tv_new_account_activation);
        activationText.setOnClickListener(this);

        forgetPasswordText = view.findViewById(R.id.tv_forget_pin_password);
        forgetPasswordText.setOnClickListener(this);

        protocolCheckBox = view.findViewById(R.id.cb_protocol);
        protocolText = view.findViewById(R.id.tv_protocol);
        protocolLayout = view.findViewById(R.id.ly_protocol);
        // The protocol row appears only when the privacy-dialog style is enabled and a protocol
        // HTML string is available. Otherwise it is GONE, which onClick treats as no agreement
        // being required.
        String privacyUrl = ScreenUtils.getProtocolHtml(DinggovAppContext.getApplication());
        if (AccountKitConfigs.isPrivacyDialogStyleEnabled()
                && !TextUtils.isEmpty(privacyUrl)) {
            protocolLayout.setVisibility(View.VISIBLE);
            SpannableStringBuilder protocolString = new SpannableStringBuilder(getActivity().getResources().getString(R.string.account_login_privacy_agreement));
            // The HTML is parsed into spans and appended after the localized agreement prefix.
            // ProtocolUtils then styles the text with the black colour.
            protocolString.append(Html.fromHtml(privacyUrl));
            protocolText.setText(protocolString);
            ProtocolUtils.setupProtocolText(protocolText, getActivity().getResources().getColor(R.color.color_black_100));
        } else {
            protocolLayout.setVisibility(View.GONE);
        }
    }

    protected void observeViewModel() {
        viewModel.getPin().observe(getViewLifecycleOwner(), password -> updatePassword(password));
    }

    /**
     * A null PIN is ignored. The text is replaced only when it differs, because setText fires
     * afterTextChanged, which writes the PIN again. For example, typing "12" sets the PIN to "12";
     * the observer finds the field already holds "12" and only refreshes the button, so the update
     * doesn't loop.
     */
    private void updatePassword(String password) {
        if (password == null) {
            return;
        }
        if (!password.equals(passwordEdit.getText().toString())) {
            passwordEdit.setText(password);
        }
        updateLoginButton();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_login) {
            // Login proceeds when the protocol row is hidden or its box is checked. Otherwise the
            // keyboard is hidden, and the warning toast and shake run 500 ms later.
            if (protocolLayout.getVisibility() == View.GONE || protocolCheckBox.isChecked()) {
                login();
            } else {
                Utils.INSTANCE.hideKeyboard(getActivity().getWindow().getDecorView());
                v.postDelayed(() -> showProtocolWarning(), 500);
            }
        } else if (v.getId() == R.id.tv_new_account_activation) {
            ARouter.getInstance().build("/account/account_activation.html").navigation();
        } else if (v.getId() == R.id.tv_forget_pin_password) {
            showForgetPasswordDialog();
        } else if (v.getId() == R.id.tv_more) {
            LoginItemManager.INSTANCE.showLoginActionSheet(getActivity(), LoginType.CA);
        }
    }

    private void showProtocolWarning() {
        ToastUtil.show(DinggovAppContext.getApplication(), DinggovAppContext.getApplication().getString(R.string.account_please_read_and_check_protocol));
        Utils.INSTANCE.shake(protocolLayout, 20, 1000L).start();
    }

    /**
     * The dialog can't be cancelled by back or an outside touch. It closes only through its
     * confirm button, which just dismisses it.
     */
    private void showForgetPasswordDialog() {
        new MyAlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.forget_password))
                .setMessage(getString(R.string.forget_pin_password_tip))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(getString(R.string.account_sure), (dialog, which) -> dismissDialog(dialog, which))
                .create()
                .show();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Enabled only while the PIN held by the view model is non-empty; the field's own text isn't
     * consulted.
     */
    private void updateLoginButton() {
        if (isNotEmpty(viewModel.getPin().getValue())) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    private boolean isNotEmpty(String value) {
        return !StringUtil.isEmpty(value);
    }

    /**
     * Skipped when the fragment has no activity, since getCertOriginal is given the activity.
     */
    private void login() {
        if (getActivity() != null) {
            viewModel.getCertOriginal(getActivity());
        }
    }
}

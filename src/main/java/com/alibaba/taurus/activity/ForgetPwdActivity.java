/*
 * Collects an account plus one identifying value on a password-recovery form, asks the account
 * service which recovery ways apply to it, and routes to the find-password page with those ways.
 * On create, a flag from a client preset (which server config can override) decides whether to
 * fetch a page config first. If that fetch returns options, optionMap is filled and a spinner of
 * field types replaces the name field; otherwise the name-only layout stays. Whether optionMap is
 * empty is the shared state that the Next-button check, the choice of request, the routed name
 * value and the security-error reset all read. Both request paths use one callback that dismisses
 * the progress helper and then either shows an error or navigates.
 */
package com.alibaba.taurus.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.bundle.account.AccountService;
import com.alibaba.dinggov.bundle.account.AccountUtil;
import com.alibaba.dinggov.bundle.account.model.AccountInfo;
import com.alibaba.dinggov.bundle.account.model.AccountInfoV2;
import com.alibaba.dinggov.bundle.account.model.FindPswConfigOption;
import com.alibaba.dinggov.bundle.account.model.FindPswPageConfig;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.AccountLogger;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.network.ApiExecutorHandler;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.ui.components.MyAlertDialog;
import com.alibaba.dinggov.ui.widget.ClearableEditText;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.account.kit.R;
import com.alibaba.taurus.account.kit.adapter.CommonTextWatcherAdapter;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.utils.CancelableProgressHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ForgetPwdActivity extends BaseActionBarActivity {
    private static final String LOG_TAG = "ForgetPwdActivity";

    /**
     * Request code passed when routing to the find-password page; onActivityResult matches it
     * before reading the security-error flag.
     */
    private static final int REQUEST_SECURITY_ERROR = 1001;
    private static final String NEW_FIND_PWD_CONFIG_KEY = "auth_enable_new_find_password";
    ClearableEditText accountInput;
    EditText nameInput;
    Button nextButton;

    private CancelableProgressHelper progressHelper = new CancelableProgressHelper();
    private Spinner      typeSpinner;
    private EditText     typeValueInput;
    /**
     * Keyed by option label, so a later option with the same label replaces an earlier one; a
     * HashMap keeps no order, so spinner order need not follow the server's list order.
     */
    private HashMap<String, FindPswConfigOption> optionMap   = new HashMap<>();
    /**
     * Label of the option flagged defaultSelected; if several are flagged, the last one in the
     * list wins, and an empty or unmatched label leaves the first spinner item selected.
     */
    private String                               selectedLabel = "";
    /**
     * Shared by the legacy and V2 lookups: on error it shows the dialog and then dismisses
     * progress, and on success it dismisses progress and routes onward with the returned ways.
     */
    private BaseServiceCallBack<List<String>> callback = new BaseServiceCallBack<List<String>>() {
        @Override
        public void onError(BaseErrorMessage errorMessage) { this.handleError(errorMessage); }

        public void onSuccess(List<String> findPwdWays) { this.handleSuccess(findPwdWays); }

        public void handleError(BaseErrorMessage errorMessage) {
            ForgetPwdActivity.this.showError(errorMessage);
            if (progressHelper != null) {
                progressHelper.dismiss();
            }
        }

        public void handleSuccess(List<String> findPwdWays) {
            if (progressHelper != null) {
                progressHelper.dismiss();
            }

            navigateToFindPassword(findPwdWays);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountInput = (ClearableEditText) findViewById(R.id.account);
        nameInput = (EditText) findViewById(R.id.name);
        typeSpinner = (Spinner) findViewById(R.id.type_key);
        typeValueInput = (EditText) findViewById(R.id.type_value);
        nextButton = (Button) findViewById(R.id.next);
        // Starts disabled; only the text watcher enables it, once the required fields are
        // non-empty.
        nextButton.setEnabled(false);
        DefaultTextWatcherAdapter textWatcher = new DefaultTextWatcherAdapter();
        accountInput.addTextChangedListener(textWatcher);
        nameInput.addTextChangedListener(textWatcher);
        typeValueInput.addTextChangedListener(textWatcher);
        // The flag is read again in updateNextButtonState and onNextClick, and each call re-reads
        // config and logs, so all three see the current server value rather than one cached at
        // create time.
        if (isNewFindPwdEnabled()) {
            fetchNewFindPswConfig();
        } else {
            //降级处理（兜底）
            showLegacyView();
        }
        findViewById(R.id.tv_back).setOnClickListener(this::onBackClick);
        // Prefills the account from the last login name and moves focus to the name field; setText
        // also fires the watcher, which re-checks the button.
        if (!TextUtils.isEmpty(AccountUtil.loadLoginUserName())) {
            accountInput.setText(AccountUtil.loadLoginUserName());
            nameInput.setFocusable(true);
            nameInput.setFocusableInTouchMode(true);
            nameInput.requestFocus();
        }
    }

    private void onBackClick(View v) {
        this.finish();
    }

    public void setNameVisibility(int isVisible){
        findViewById(R.id.name_label).setVisibility(isVisible);
        findViewById(R.id.name).setVisibility(isVisible);
    }

    public void setTypeVisibility(int isVisible){
        findViewById(R.id.type_label).setVisibility(isVisible);
        findViewById(R.id.type_layout).setVisibility(isVisible);
    }

    private void populateTypeSpinner() {
        setNameVisibility(View.GONE);
        setTypeVisibility(View.VISIBLE);

        // Picks the index of selectedLabel among the keys, e.g. keys [A, B, C] with selectedLabel
        // B gives selected = 1; no match keeps 0.
        String[] items    = optionMap.keySet().toArray(new String[0]);
        int      selected = 0;
        for (int i = 0; i < items.length; i++) {
            if (TextUtils.equals(selectedLabel, items[i])) {
                selected = i;
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                                 R.layout.layout_spinner_item,
                                 items);
        adapter.setDropDownViewResource(R.layout.layout_spinner_item);
        typeSpinner.setAdapter(adapter);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String                label = adapter.getItem(position);
                FindPswConfigOption option = optionMap.get(label);
                if (option != null) {
                    // Switching type clears the typed value, which through the watcher disables
                    // Next until a new value is entered, and shows the chosen option's placeholder
                    // as the hint.
                    typeValueInput.setText("");
                    typeValueInput.setHint(option.placeholder);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Set after the listener is attached, so the listener also handles the initial option and
        // fills its hint.
        typeSpinner.setSelection(selected);
    }

    private void showLegacyView() {
        setTypeVisibility(View.GONE);
        setNameVisibility(View.VISIBLE);

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SECURITY_ERROR) {
            // A security error clears the value sent as the name so the user has to enter it again.
            if (resultCode == Activity.RESULT_OK && data != null) {
                boolean isSecurityError = data.getBooleanExtra("KEY_SECURITY_ERROR", false);
                if (isSecurityError) {
                    // The field cleared follows the same rule as navigateToFindPassword: the typed
                    // value in spinner mode, the name field otherwise.
                    if (!optionMap.isEmpty()) {
                        typeValueInput.setText("");
                    } else {
                        nameInput.setText("");
                    }
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    private void updateNextButtonState() {
        // Spinner rules need both the flag and loaded options; until the config reply arrives
        // optionMap is empty, so the account and name fields decide.
        boolean useOldView = !isNewFindPwdEnabled() || optionMap.isEmpty();
        if (useOldView) {
            if (StringUtil.isNotEmpty(accountInput.getText().toString()) && StringUtil.isNotEmpty(nameInput.getText().toString())) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        } else {
            if (StringUtil.isNotEmpty(accountInput.getText().toString()) && StringUtil.isNotEmpty(typeValueInput.getText().toString())) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        }
    }

    public void onNextClick(View view) {
        try {
            // With the flag on but no options (config failed, was empty or is still loading), the
            // legacy lookup is sent instead; any exception while building a request is only logged
            // and nothing is sent.
            if (isNewFindPwdEnabled()) {
                if (optionMap.isEmpty()) {
                    AccountLogger.logInfo(LOG_TAG, "FindPswConfig data error downgrade");
                    submitLegacyRequest();
                } else {
                    submitNewRequest();
                }
            } else {
                submitLegacyRequest();
            }
        } catch (Exception e) {
            AccountLogger.logError(LOG_TAG, "onNextClick data error");
        }
    }

    private void submitLegacyRequest() {
        AccountService service = BundlePlatform.getService(AccountService.class);
        AccountInfo    info    = new AccountInfo();
        info.name = nameInput.getText().toString();
        info.account = accountInput.getText().toString();

        // The returned handler goes to the progress helper so the pending request can be cancelled
        // from the progress UI.
        ApiExecutorHandler handler = service.listRetrievePasswordWays(info, callback);
        progressHelper.show(this, handler);
    }

    private void submitNewRequest() {
        AccountService service = BundlePlatform.getService(AccountService.class);
        AccountInfoV2 infoV2 = new AccountInfoV2();

        infoV2.account = accountInput.getText().toString();
        String selectedKey = (String) typeSpinner.getSelectedItem();
        // Maps the displayed label back to its option and sends that option's name as fieldName,
        // with the typed text as fieldValue.
        infoV2.fieldName = optionMap.get(selectedKey).name;
        infoV2.fieldValue = typeValueInput.getText().toString();

        ApiExecutorHandler handler = service.listRetrievePasswordWaysV2(infoV2, callback);
        progressHelper.show(this, handler);
    }

    private void fetchNewFindPswConfig() {
        AccountService         accountService = BundlePlatform.getService(AccountService.class);

        // The reply comes as raw JSON; an error, a parse exception or an empty option list all end
        // in showLegacyView.
        ApiExecutorHandler handler = accountService.getPasswordResetPageConfig(new BaseServiceCallBack<JSON>() {
            @Override
            public void onError(BaseErrorMessage baseErrorMessage) { this.handleError(baseErrorMessage); }

            public void onSuccess(JSON resp) { this.handleSuccess(resp); }

            public void handleError(BaseErrorMessage errorMsg) {
                String errorMsgJson = JSON.toJSONString(errorMsg);
                AccountLogger.logInfo(LOG_TAG, "getNewFindPswConfig onError:" + errorMsgJson);
                if (progressHelper != null) {
                    progressHelper.dismiss();
                }
                showLegacyView();
            }

            public void handleSuccess(JSON jsonObject) {
                if (progressHelper != null) {
                    progressHelper.dismiss();
                }
                try {
                    AccountLogger.logInfo(LOG_TAG, "getNewFindPswConfig onSuccess:" + JSON.toJSONString(jsonObject));
                    FindPswPageConfig config = JSON.toJavaObject(jsonObject, FindPswPageConfig.class);
                    // Every link in the chain must be non-null and the list non-empty before
                    // optionMap is filled; otherwise it stays empty and the legacy rules apply
                    // everywhere.
                    if (config != null && config.fieldConfig != null && config.fieldConfig.options != null && config.fieldConfig.options.size() > 0) {
                        for (int i = 0; i < config.fieldConfig.options.size(); i++) {
                            FindPswConfigOption option = config.fieldConfig.options.get(i);
                            optionMap.put(option.label, option);
                            if (option.defaultSelected) {
                                selectedLabel = option.label;
                            }
                        }
                        AccountLogger.logInfo(LOG_TAG, "getNewFindPswConfig initNewView");
                        populateTypeSpinner();
                    } else {
                        AccountLogger.logInfo(LOG_TAG, "getNewFindPswConfig initOldView");
                        showLegacyView();
                    }
                } catch (Exception e) {
                    AccountLogger.logException(LOG_TAG, "getNewFindPswConfig exception:" + JSON.toJSONString(jsonObject), e);
                    showLegacyView();
                }
            }
        });

        // Progress is shown while the config loads, and each callback branch dismisses it before
        // changing the layout.
        progressHelper.show(this, handler);
    }

    public void navigateToFindPassword(List<String> findPwdWays) {
        String account = accountInput.getText().toString();
        String name    = nameInput.getText().toString();
        // In spinner mode the typed field value is sent as the name extra in place of the hidden
        // name field.
        if (!optionMap.isEmpty()) {
            name = typeValueInput.getText().toString();
        }

        // Routed with REQUEST_SECURITY_ERROR so the page's result comes back through
        // onActivityResult.
        ARouter.getInstance().build("/account/find_password.html").withStringArrayList("findPwdWays",
                (ArrayList<String>) findPwdWays)
                .withString("account", account)
                .withString("name", name)
                .navigation(this, REQUEST_SECURITY_ERROR);
    }

    protected void showError(BaseErrorMessage e) {
        // A null error shows no dialog; the callback still dismisses progress afterwards.
        if (e == null) {
            return;
        }

        // The dialog can only be closed with its button; an empty error message is replaced by the
        // generic unknown-error string.
        new MyAlertDialog.Builder(this).setMessage(
                (TextUtils.isEmpty(e.errorMsg) ?
                                getString(R.string.error_unknown) :
                        e.errorMsg)).setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton(
                getString(R.string.confirm),
                ForgetPwdActivity::dismissDialog).create().show();
    }

    private static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * The preset default comes from a flavor resource; when ConfigService is available its value
     * for this key under "app_config" wins, falling back to the preset.
     */
    private boolean isNewFindPwdEnabled() {
        // Preset value on client side.
        boolean presetEnable = FlavorConfigUtils.getBoolean(
                R.string.auth_enable_new_find_password, false);
        // Server sync value
        ConfigService configService = BundlePlatform.getService(
                ConfigService.class);
        boolean enable = presetEnable;
        if (configService != null) {
            enable = configService.getBooleanConfigOrDefault("app_config", NEW_FIND_PWD_CONFIG_KEY, presetEnable);
        }
        AccountLogger.logInfo(LOG_TAG, "isNewFindPwdEnabled:" + enable);
        return enable;
    }

    /**
     * One instance is shared by all three inputs, so any edit re-evaluates the Next button.
     */
    class DefaultTextWatcherAdapter extends CommonTextWatcherAdapter {
        @Override
        public void afterTextChanged(Editable s) {
            updateNextButtonState();
        }
    }

    @Override
    public boolean needActionBar() {
        return false;
    }
}

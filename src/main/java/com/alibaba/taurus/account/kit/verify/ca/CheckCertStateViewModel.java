/*
 * Reads the device's CA certificate serial and type through the CA plugin. It then routes the user
 * to the manage page, the apply page or a failure dialog, depending on those values and on whether
 * the certificate belongs to the logged-in account. A loading LiveData is raised before the plugin
 * calls and lowered on each terminal callback so the UI can show progress. It also combines a
 * build flavor flag with a remote config value to decide whether CA login is offered.
 */
package com.alibaba.taurus.account.kit.verify.ca;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.dingtalk.extension.plugin.ca.CaBaseCallBack;
import com.alibaba.android.dingtalk.extension.plugin.ca.TaurusCAPlugin;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.account.ca.CertCacheManager;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.AccountLogger;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.ui.components.MyAlertDialog;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.taurus.account.kit.R;
import com.alibaba.taurus.config.ConfigService;

import io.reactivex.disposables.CompositeDisposable;

public class CheckCertStateViewModel extends AndroidViewModel {
    private static final String TAG = "ApplyCertViewModel";

    /**
     * Remote config key under the app_config group that can switch CA login off at runtime.
     */
    public static final String CA_LOGIN_ENABLE_KEY = "jx_ca_login_enable";

    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * MutableLiveData.setValue must be called on the main thread, so the plugin callbacks that
     * update this are expected to arrive there.
     */
    private MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();

    public CheckCertStateViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<Boolean> getLoading() {
        return loadingLiveData;
    }

    public void checkCertState(Context context) {
        // The catch covers only exceptions thrown synchronously while starting the plugin call;
        // failures reported later arrive through the error callbacks.
        try {
            TaurusCAPlugin poCaPlugin =
                    PluginManager.getInstance().getPlugin(TaurusCAPlugin.class);
            // When the plugin is absent nothing happens: no loading state, no toast and no
            // navigation.
            if (poCaPlugin != null) {
                loadingLiveData.setValue(true);
                poCaPlugin.getCertSn(context, new CaBaseCallBack<String>() {
                    @Override
                    public void error(String errorCode, String errorMsg) {
                        // A failed serial lookup only clears loading and shows no message, unlike
                        // a failed type lookup.
                        loadingLiveData.setValue(false);
                    }

                    @Override
                    public void success(String certSn) {
                        // The type is fetched only after the serial succeeds, so both values are
                        // known before navigation.
                        poCaPlugin.getCertType(context, new CaBaseCallBack<String>() {
                            @Override
                            public void error(String errorCode, String errorMsg) {
                                loadingLiveData.setValue(false);
                                ToastUtil.showToast(context, errorMsg);
                            }

                            @Override
                            public void success(String certType) {
                                loadingLiveData.setValue(false);
                                navigateByCertState(context, certSn, certType, false);
                            }
                        });
                    }
                });

            }
        } catch (Exception e) {
            loadingLiveData.setValue(false);
            AccountLogger.logError(TAG, "toDeleteCert error：" + e.getMessage());
        }
    }

    /**
     * Both conditions must hold: the flavor flag, which defaults to false, and a remote value
     * exactly equal to "true". Example: with the flavor on and the key missing, the fallback
     * "true" enables CA login; a value of "TRUE" or "false" disables it.
     */
    public boolean isCaLoginEnabled() {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        String configValue = configService.getStringConfigWithFallback("app_config",
                CA_LOGIN_ENABLE_KEY, "true");
        return FlavorConfigUtils.getBooleanConfig(R.string.show_ca_login, false) && "true".equals(configValue);
    }

    /**
     * Branches are checked in order. Type "1" with a serial and a matching account goes to the
     * manage page; a serial and matching account with any other type shows the abnormal-state
     * dialog; a serial under another account shows the apply-fail tip; with no serial, authFlow
     * picks the apply dialog over direct navigation. Example: serial "A1", type "2" and a matching
     * account land in the second branch.
     */
    private void navigateByCertState(Context context, String certSn, String certType, boolean authFlow) {
        boolean applyCert = "1".equals(certType);
        boolean hasCertSn = !TextUtils.isEmpty(certSn);
        // The account match compares the current access token with the user id cached with the
        // certificate.
        boolean currentAccount = LoginManager.getInstance().getAccessToken().equals(CertCacheManager.getCertUserId());
        if (applyCert && hasCertSn && currentAccount) {
            //已申请过证书
            ARouter.getInstance().build("/account/manage_ca_certificate.html").navigation();
        } else if (hasCertSn && currentAccount) {
            showFailDialog(context, "CA状态异常，请卸载应用重新安装");
        } else if (hasCertSn) {
            showFailDialog(context, context.getString(R.string.ca_apply_ca_certificate_fail_tip));
        } else if (authFlow) {
            showApplyDialog(context);
        } else {
            ARouter.getInstance().build("/account/apply_ca_certificate.html").navigation();
        }
    }


    private void showErrorToast(String msg) {
        loadingLiveData.setValue(false);
        ToastUtil.showToast(DinggovAppContext.getApplication(), msg);
    }

    private void showApplyDialog(Context context) {
        new MyAlertDialog.Builder(context)
                .setTitle(context.getString(R.string.ca_apply_ca_certificate))
                .setMessage(context.getString(R.string.ca_apply_ca_certificate_tip))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setNegativeButton(context.getString(R.string.account_cancel), CheckCertStateViewModel::dismissApplyDialog)
                .setPositiveButton(context.getString(R.string.account_sure), (dialogInterface, i) -> applyCertificate(context, dialogInterface, i))
                .create().show();
    }

    private static void dismissApplyDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * Passes the no-certificate tip as the apply record, so ApplyCaCertificateActivity displays it
     * and later forwards its own set-PIN tip.
     */
    private static void applyCertificate(Context context, DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        ARouter.getInstance()
                .build("/account/apply_ca_certificate.html")
                .withString(ApplyCaCertificateActivity.EXTRA_APPLY_RECORD, context.getString(R.string.ca_device_no_cert_tip))
                .navigation();
    }

    private void showFailDialog(Context context, String msg) {
        new MyAlertDialog.Builder(context)
                .setTitle(context.getString(R.string.ca_apply_ca_certificate_fail))
                .setMessage(msg)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(context.getString(R.string.account_sure), (dialogInterface, i) -> dismissFailDialog(dialogInterface, i))
                .create().show();
    }

    private static void dismissFailDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    @Override
    public void onCleared() {
        disposables.dispose();
    }

}

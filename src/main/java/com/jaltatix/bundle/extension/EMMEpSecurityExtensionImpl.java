/*
 * Device-feature extension that maps each SecurityServiceType request from the host onto the
 * matching switch of the EmmSDK device manager. setServiceType passes the caller's enable value
 * straight through. resetServiceType instead recomputes the value from stored policy in
 * StrategyResolution: microphone, camera and Bluetooth read mPermissionAndroid, while opening
 * third-party apps, copy/paste and opening files with other apps prefer the custom leak policy and
 * fall back to the global one. initSdk stores the host's SecurityHandler in the EMMSecurityHandler
 * singleton, and enterTinyContainer turns on FLAG_SECURE for app ids the strategy manager
 * contains.
 */
package com.jaltatix.bundle.extension;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.taurus.dingtalk.openapi.security.extensionpoint.EpSecurityExtension;
import com.alibaba.taurus.dingtalk.openapi.security.handler.SecurityHandler;
import com.jaltatix.bundle.EMMSecurityHandler;
import com.jaltatix.emm.log.EmmLogUtils;
import com.jaltatix.emm.sdk.EmmSDK;
import com.jaltatix.emm.stategy.utils.StrategyResolution;

@RegisterPlugin(groups = com.jaltatix.bundle.MainBundle.BUNDLE_ID, value = "jaltatix_security_extension_impl")
public class EMMEpSecurityExtensionImpl extends EpSecurityExtension {

    private static final String TAG = EMMEpSecurityExtensionImpl.class.getSimpleName();

    @Override
    public boolean enable() {
        return super.enable();
    }

    @Override
    public boolean setServiceType(SecurityServiceType serviceType, boolean enable) {
        // A type not in this chain, including null (== does not throw), falls through every branch
        // and changes nothing, and the method still returns true.
        if (serviceType == SecurityServiceType.MICROPHONE) {
            EmmSDK.getDeviceManager().enableMic(enable);
            EmmLogUtils.i(TAG, "serviceType:  MICROPHONE ,  enable : " + enable);
        } else if (serviceType == SecurityServiceType.CAMERA) {
            EmmSDK.getDeviceManager().enableCamera(enable);
            EmmLogUtils.i(TAG, "serviceType:  CAMERA ,  enable : " + enable);
        } else if (serviceType == SecurityServiceType.BLUETOOTH) {
            EmmSDK.getDeviceManager().enableBluetooth(enable);
            EmmLogUtils.i(TAG, "serviceType:  BLUETOOTH ,  enable : " + enable);
        } else if (serviceType == SecurityServiceType.OPEN_THIRD_APP) {
            EmmSDK.getDeviceManager().enableOpenThirdApp(enable);
            EmmLogUtils.i(TAG, "serviceType:  OPEN_THIRD_APP ,  enable : " + enable);
        } else if (serviceType == SecurityServiceType.COPY_PASTE) {
            EmmSDK.getDeviceManager().enableCopyPaste(enable);
            EmmLogUtils.i(TAG, "serviceType:  COPY_PASTE ,  enable : " + enable);
        } else if (serviceType == SecurityServiceType.OPEN_FILE_WITH_OTHER) {
            EmmSDK.getDeviceManager().enableOpenFileWithOther(enable);
            EmmLogUtils.i(TAG, "serviceType:  OPEN_FILE_WITH_OTHER ,  enable : " + enable);
        }
        // Returns true whether or not the type matched.
        return true;
    }

    @Override
    public boolean resetServiceType(SecurityServiceType serviceType) {
        if (serviceType == SecurityServiceType.MICROPHONE) {
            // If no Android permission policy is loaded, the microphone is left as it is. A
            // prohibit value of 1 disables it, and any other value, such as 0, enables it.
            if (StrategyResolution.mPermissionAndroid != null) {
                if (StrategyResolution.mPermissionAndroid.getProhibitMicrophone() == 1) {
                    EmmSDK.getDeviceManager().enableMic(false);
                } else {
                    EmmSDK.getDeviceManager().enableMic(true);
                }
                EmmLogUtils.i(TAG, "resetServiceType:  MICROPHONE   prohibit : " + StrategyResolution.mPermissionAndroid.getProhibitMicrophone());
            }
        } else if (serviceType == SecurityServiceType.CAMERA) {
            // Same rule as the microphone, read from the camera prohibit value.
            if (StrategyResolution.mPermissionAndroid != null) {
                if (StrategyResolution.mPermissionAndroid.getProhibitCamera() == 1) {
                    EmmSDK.getDeviceManager().enableCamera(false);
                } else {
                    EmmSDK.getDeviceManager().enableCamera(true);
                }
                EmmLogUtils.i(TAG, "resetServiceType:  CAMERA   prohibit : " + StrategyResolution.mPermissionAndroid.getProhibitCamera());
            }
        } else if (serviceType == SecurityServiceType.BLUETOOTH) {
            // Same rule as the microphone, read from the Bluetooth prohibit value.
            if (StrategyResolution.mPermissionAndroid != null) {
                if (StrategyResolution.mPermissionAndroid.getProhibitBluetooth() == 1) {
                    EmmSDK.getDeviceManager().enableBluetooth(false);
                } else {
                    EmmSDK.getDeviceManager().enableBluetooth(true);
                }
                EmmLogUtils.i(TAG, "resetServiceType:  BLUETOOTH   prohibit : " + StrategyResolution.mPermissionAndroid.getProhibitBluetooth());
            }
        } else if (serviceType == SecurityServiceType.OPEN_THIRD_APP) {
            // The custom policy takes precedence: when it exists, the global policy is never read,
            // even if the custom one allows the feature. The global policy is consulted only when
            // the custom one is null, and with both null nothing changes. The nested
            // getProhibitOpenThirdApp() section is dereferenced without a check whenever its
            // policy exists.
            if (StrategyResolution.getLeakCustomAndroid() != null) {
                // A BanAll value of 1 blocks opening third-party apps. For example, a custom
                // policy with 0 enables the feature even if the global policy has 1.
                if (StrategyResolution.getLeakCustomAndroid().getProhibitOpenThirdApp().getProhibitOpenThirdAppBanAll() == 1) {
                    EmmSDK.getDeviceManager().enableOpenThirdApp(false);
                } else {
                    EmmSDK.getDeviceManager().enableOpenThirdApp(true);
                }
                EmmLogUtils.i(TAG, "resetServiceType: LeakCustom OPEN_THIRD_APP   prohibit : " + StrategyResolution.getLeakCustomAndroid().getProhibitOpenThirdApp().getProhibitOpenThirdAppBanAll());
            } else {
                if (StrategyResolution.getLeakGlobalAndroid() != null) {
                    if (StrategyResolution.getLeakGlobalAndroid().getProhibitOpenThirdApp().getProhibitOpenThirdAppBanAll() == 1) {
                        EmmSDK.getDeviceManager().enableOpenThirdApp(false);
                    } else {
                        EmmSDK.getDeviceManager().enableOpenThirdApp(true);
                    }
                    EmmLogUtils.i(TAG, "resetServiceType: LeakGlobal OPEN_THIRD_APP   prohibit : " + StrategyResolution.getLeakGlobalAndroid().getProhibitOpenThirdApp().getProhibitOpenThirdAppBanAll());
                }
            }
        } else if (serviceType == SecurityServiceType.COPY_PASTE) {
            // Copy/paste uses the same custom-then-global precedence, read from each policy's
            // copy-and-paste prohibit value, with 1 disabling the feature.
            if (StrategyResolution.getLeakCustomAndroid() != null) {
                if (StrategyResolution.getLeakCustomAndroid().getProhibitCopyAndPaste() == 1) {
                    EmmSDK.getDeviceManager().enableCopyPaste(false);
                } else {
                    EmmSDK.getDeviceManager().enableCopyPaste(true);
                }
                EmmLogUtils.i(TAG, "resetServiceType: LeakGlobal COPY_PASTE   prohibit : " + StrategyResolution.getLeakCustomAndroid().getProhibitCopyAndPaste());
            } else {
                if (StrategyResolution.getLeakGlobalAndroid() != null) {
                    if (StrategyResolution.getLeakGlobalAndroid().getProhibitCopyAndPaste() == 1) {
                        EmmSDK.getDeviceManager().enableCopyPaste(false);
                    } else {
                        EmmSDK.getDeviceManager().enableCopyPaste(true);
                    }
                    EmmLogUtils.i(TAG, "resetServiceType: LeakGlobal COPY_PASTE   prohibit : " + StrategyResolution.getLeakGlobalAndroid().getProhibitCopyAndPaste());
                }
            }
        } else if (serviceType == SecurityServiceType.OPEN_FILE_WITH_OTHER) {
            // Opening documents with other apps uses the same custom-then-global precedence, with
            // a prohibit value of 1 disabling it.
            if (StrategyResolution.getLeakCustomAndroid() != null) {
                if (StrategyResolution.getLeakCustomAndroid().getProhibitDocsOpenedWithOther() == 1) {
                    EmmSDK.getDeviceManager().enableOpenFileWithOther(false);
                } else {
                    EmmSDK.getDeviceManager().enableOpenFileWithOther(true);
                }
                EmmLogUtils.i(TAG, "resetServiceType: LeakGlobal OPEN_FILE_WITH_OTHER   prohibit : " + StrategyResolution.getLeakCustomAndroid().getProhibitDocsOpenedWithOther());
            } else {
                if (StrategyResolution.getLeakGlobalAndroid() != null) {
                    if (StrategyResolution.getLeakGlobalAndroid().getProhibitDocsOpenedWithOther() == 1) {
                        EmmSDK.getDeviceManager().enableOpenFileWithOther(false);
                    } else {
                        EmmSDK.getDeviceManager().enableOpenFileWithOther(true);
                    }
                    EmmLogUtils.i(TAG, "resetServiceType: LeakGlobal OPEN_FILE_WITH_OTHER   prohibit : " + StrategyResolution.getLeakGlobalAndroid().getProhibitDocsOpenedWithOther());
                }
            }
        }

        return true;
    }

    @Override
    public boolean initSdk(Context context, SecurityHandler securityHandler) {
        // Hands the host's handler to the singleton for later use. A second call replaces the
        // handler stored by the first.
        EMMSecurityHandler.getInstance().setSecurityHandler(securityHandler);
        return true;

    }

    @Override
    public boolean enterTinyContainer(Activity activity, String appId) {
        // FLAG_SECURE is only ever added here and never cleared, so the window of an app id not in
        // the list keeps whatever flags it already had.
        if (EmmSDK.getStategyManager().containsWebId(appId)) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        return true;
    }

    @Override
    public boolean enterNativePage(Activity activity) {
        // Only logs; entering a native page changes no window or device state.
        EmmLogUtils.e(TAG, "enterNativePage  activity : " + activity.getClass().getSimpleName());
        return true;
    }

}

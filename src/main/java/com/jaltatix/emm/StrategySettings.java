package com.jaltatix.emm;

import android.text.TextUtils;

import com.jaltatix.emm.sdk.EmmSDK;
import com.jaltatix.emm.stategy.entity.dataPreventLeakCustom.LeakCustomEffectiveApplication;
import com.jaltatix.emm.stategy.entity.dataPreventLeakGlobal.LeakGlobalAndroid;
import com.jaltatix.emm.stategy.entity.permission.PermissionAndroid;
import com.jaltatix.emm.stategy.entity.watermark.WaterRuleAndroid;
import com.jaltatix.emm.stategy.entity.watermark.WatermarkContent;
import com.jaltatix.emm.stategy.entity.watermark.WatermarkStyle;
import com.jaltatix.emm.stategy.utils.StrategyResolution;
import com.jaltatix.emm.watermark.entity.EmmWatermark;

import java.util.Arrays;
import java.util.Map;

/**
 * Applies the parsed security strategy (StrategyResolution) to the app: permissions (camera,
 * microphone, Bluetooth), leak prevention (screenshots, copy and paste, opening files and other
 * apps) and the watermark. A "prohibit" value of 1 forbids; a missing value leaves the switch
 * allowed.
 */
final class StrategySettings {
    /** The watermark to draw, or null when the strategy has none (or it is off). */
    static EmmWatermark watermark;

    private StrategySettings() {
    }

    private static boolean allowed(Integer prohibit) {
        return prohibit == null || prohibit != 1;
    }

    static void applyPermissions() {
        PermissionAndroid permission = StrategyResolution.getPermissionAndroid();
        DeviceManager device = (DeviceManager) EmmSDK.getDeviceManager();
        device.enableCamera(permission == null || allowed(permission.prohibitCamera));
        device.enableMic(permission == null || allowed(permission.prohibitMicrophone));
        device.enableBluetooth(permission == null || allowed(permission.prohibitBluetooth));
    }

    static void applyLeakPrevention() {
        LeakGlobalAndroid leak = StrategyResolution.getLeakGlobalAndroid();
        DeviceManager device = (DeviceManager) EmmSDK.getDeviceManager();
        device.enableScreenShot(allowed(StrategyResolution.getProhibitScreenshots()));
        device.enableCopyPaste(leak == null || allowed(leak.prohibitCopyAndPaste));
        device.enableOpenFileWithOther(leak == null || allowed(leak.prohibitDocsOpenedWithOther));
        boolean openThirdApp = leak == null || leak.prohibitOpenThirdApp == null
                || allowed(leak.prohibitOpenThirdApp.prohibitOpenThirdAppBanAll);
        device.enableOpenThirdApp(openThirdApp);
        if (leak != null && leak.prohibitOpenThirdApp != null
                && !TextUtils.isEmpty(leak.prohibitOpenThirdApp.prohibitOpenThirdAppWhiteList)) {
            device.setOpenThirdAppWhiteList(Arrays.asList(leak.prohibitOpenThirdApp.prohibitOpenThirdAppWhiteList.split(",")));
        }
    }

    /** Builds the watermark from the strategy's rule and the saved user info. */
    static void initWatermark() {
        WaterRuleAndroid rule = StrategyResolution.mWaterRuleAndroid;
        if (rule == null || rule.getEnable() == null || rule.getEnable() != 1) {
            watermark = null;
            return;
        }
        EmmWatermark mark = new EmmWatermark();
        WatermarkStyle style = rule.getWatermarkStyle();
        if (style != null) {
            mark.strColor = style.fontColor;
            mark.iFontSize = style.fontSize == null ? 0 : style.fontSize;
            mark.iFontStyle = style.fontStyle == null ? 0 : style.fontStyle;
            mark.showDensity = style.showDensity == null ? 0 : style.showDensity;
            mark.iWatermarkTransparent = style.transparency == null ? 0 : style.transparency;
            mark.iColumnSpacing = style.leftAndRightSpacing == null ? 0 : style.leftAndRightSpacing;
            mark.iLineSpacing = style.upAndDownSpacing == null ? 0 : style.upAndDownSpacing;
            mark.tiltAngle = style.tiltAngle == null ? 0 : style.tiltAngle;
        }
        WatermarkContent content = rule.getWatermarkContent();
        if (content != null) {
            mark.customCopy = content.customCopy;
            mark.enablePhoneNumber = content.enablePhoneNumber;
            mark.enableUsername = content.enableUsername;
            mark.enableJobNumber = content.enableJobNumber;
        }
        mark.lastFourPhoneNumber = StrategyResolution.getLastPhoneNumber();
        mark.username = StrategyResolution.userName;
        mark.jobNumber = StrategyResolution.getJobNumber();
        watermark = mark;
    }

    /** Whether the watermark is shown on the page with this name. */
    static boolean isEffectPage(String page) {
        Map<String, Integer> pages = StrategyResolution.getEffectPage();
        Integer on = pages == null ? null : pages.get(page);
        return on != null && on == 1;
    }

    /** Whether the custom leak rule covers this app (its id is among the listed ones). */
    static boolean isCustomEffectiveApp(String appId) {
        LeakCustomEffectiveApplication apps = StrategyResolution.getCustomEffectiveApplication();
        if (apps == null || TextUtils.isEmpty(apps.getAppletId()) || appId == null) {
            return false;
        }
        return Arrays.asList(apps.getAppletId().split(",")).contains(appId);
    }
}

/*
 * Decides whether the current device counts as a tablet that may keep a second concurrent login,
 * and stores that decision in preferences. isPadSupported works out the device answer once through
 * decidePadDevice, using the brand block list in grayBrands, and caches it in padSupported.
 * checkMultiLogin combines that answer with forceEnabled, the login state and a stored flag. The
 * flag is written as true only while logged out, so a logged-in session passes only if the check
 * already passed before login. The instance is a lazily created singleton, while the model-list
 * cache is static.
 */
package com.alibaba.android.dingtalkbase.pad;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.dingtalkbase.utils.BaseGrayUtil;
import com.alibaba.android.dingtalkbase.utils.PhoneDeviceUtil;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.utils.ListUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pad设备管理工具
 */
public final class PadManager {
    private static final String TAG = PadManager.class.getSimpleName();
    /**
     * Preference key that saveMultiLoginStatus writes and isMultiLoginSaved reads, so both share
     * one stored flag.
     */
    private static final String padLoginKey = "android_pad_multi_login";

    /**
     * volatile so that the double-checked creation in getInstance makes a fully built instance
     * visible to other threads.
     */
    private static volatile PadManager instance;
    /**
     * Static per-brand model lists, filled lazily by loadPhoneDevices; its keys can only be the
     * two brand strings that method handles.
     */
    private static Map<String, PhoneDeviceUtil.Phone> phoneCache;
    /**
     * Boxed so that null means not yet decided. Once set it is never recomputed, so grayBrands set
     * afterwards no longer changes the result.
     */
    private Boolean padSupported;
    private boolean forceEnabled;
    private List<String> grayBrands;

    /**
     * 获取PadManager实例
     * @return PadManager实例
     */
    public static PadManager getInstance() {
        // The unlocked read skips synchronization once the instance exists; the second check
        // inside the lock stops two racing threads from each building one.
        if (instance == null) {
            synchronized (PadManager.class) {
                if (instance == null) {
                    instance = new PadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 多设备登录检测
     */
    public boolean checkMultiLogin(Context context) throws Throwable{
        // 能力判断，如果支持pad，自己放行
        boolean isMultiLoginEnabled = context != null && isPadSupported();
        // A null context fails the check without calling isPadSupported, because && stops at the
        // first false operand.
        if (isMultiLoginEnabled) {
            // 兼容判断，如果是强制支持多登录，直接放行，无需存储策略相关的生效信息
            if (forceEnabled) {
                if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
                    Log.i(TAG, "【APad】enable multi login");
                }
                return true;
            }
            if (AuthService.getInstance().isLogin()) {
                // 流程判断，如果已登录，必须上次自己生效过，才予以放行，否则禁止
                if (isMultiLoginSaved(context)) {
                    if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
                        Log.i(TAG, "【APad】multi login status ready");
                    }
                    return true;
                } else {
                    if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
                        Log.i(TAG, "【APad】login status but not write pad login status");
                    }
                    return false;
                }
            } else {
                // 否则处于未登录状态，flag=true
                if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
                    Log.i(TAG, "【APad】not login, save pad login status");
                }
                // Written only while logged out, so a later call made while logged in finds it
                // true; this method only ever writes true.
                saveMultiLoginStatus(context, true);
                return true;
            }
        } else {
            // 能力判断失败，禁止生效
            if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
                Log.i(TAG, "【APad】not support multi login device");
            }
            return false;
        }
    }

    /**
     * 多设备登录能力判断
     */
    public boolean isPadSupported() throws Throwable{
        // 能力判断，如果支持pad，自己放行
        if (padSupported != null) {
            return padSupported;
        }
        padSupported = decidePadDevice(grayBrands);
        return padSupported;
    }

    private static Map<String, PhoneDeviceUtil.Phone> loadPhoneDevices(String brand){
        // A brand other than the two handled below adds no entry and returns the map as it is, so
        // isKnownPhoneDevice then gets a map without that brand.
        if (phoneCache == null) {
            phoneCache = new HashMap<String, PhoneDeviceUtil.Phone>();
        }
        if (phoneCache.containsKey(brand)) {
            return phoneCache;
        }
        if (TextUtils.equals(brand, "huawei")) {
            phoneCache.put("huawei", PadDeviceUtils.getHuaweiPadModels());
        }
        if (TextUtils.equals(brand, "xiaomi")) {
            phoneCache.put("xiaomi", PadDeviceUtils.getXiaomiPadModels());
        }
        return phoneCache;
    }

    /**
     * Checks run in a fixed order: the config gate, then the first hard-coded brand's checks, then
     * the lowercased Build.BRAND against grayBrands, then one per-brand probe. That first brand is
     * tested before the block list, so grayBrands can never block it. A brand that matches no
     * branch leaves padCompatible false. Only this per-brand path reaches reportScreenParams; the
     * two earlier true returns skip it.
     */
    public static boolean decidePadDevice(List<String> grayBrands) throws Throwable {
        // 如果从外部参数配置来判断，是否pad
        if (BaseGrayUtil.isPadMultiLoginEnabled() && PadDeviceUtils.isPadByConfig()) {
            TraceUtils.logTraceError("pad", TAG, "pad multi login enabled, pad device is decided by device param");
            return true;
        }

        boolean padCompatible = PadDeviceUtils.isHuaweiPad()
                || PhoneDeviceUtil.isKnownPhoneDevice(loadPhoneDevices("huawei"));
        if (padCompatible) {
            return true;
        }

        // Lowercased so that a mixed-case BRAND still matches the lowercase strings below;
        // grayBrands entries have to be lowercase to match too.
        String brand = Build.BRAND.toLowerCase();
        // 灰度过程中各个brand的控制开关
        if (!ListUtils.isEmpty(grayBrands) && grayBrands.contains(brand)) {
            // 命中灰度禁止列表的品牌，直接禁止
            TraceUtils.logTraceError("pad", TAG, "pad multi login forbid by gray key, brand is "+brand);
            return false;
        }

        if (TextUtils.equals(brand, "allwinner")) {
            // 全志
            padCompatible = PadDeviceUtils.isAllwinnerPad();
        } else if (TextUtils.equals(brand, "eebbk")) {
            // 步步高
            padCompatible = PadDeviceUtils.isEebbkPad();
        } else if (TextUtils.equals(brand, "samsung")) {
            // 三星
            padCompatible = PadDeviceUtils.isSamsungPad();
        } else if (TextUtils.equals(brand, "xiaomi") || TextUtils.equals(brand, "redmi")) {
            // 小米
            padCompatible = PhoneDeviceUtil.isKnownPhoneDevice(loadPhoneDevices("xiaomi")) || PadDeviceUtils.isXiaomiPad();
        } else if (TextUtils.equals(brand, "lenovo")) {
            // 联想
            padCompatible = PadDeviceUtils.isLenovoPad();
        } else if (TextUtils.equals(brand, "iflytek")) {
            // 科大讯飞
            padCompatible = PadDeviceUtils.isIflytekPad();
        } else if (TextUtils.equals(brand, "youxuepai")) {
            // 有学派
            padCompatible = PadDeviceUtils.isYouxuepaiPad();
        } else if (TextUtils.equals(brand, "oppo") || TextUtils.equals(brand, "realme")) {
            // oppo
            padCompatible = PadDeviceUtils.isOppoPad();
        } else if (TextUtils.equals(brand, "vivo")) {
            // vivo
            padCompatible = PadDeviceUtils.isVivoPad();
        } else if (TextUtils.equals(brand, "readboy")) {
            padCompatible = PadDeviceUtils.isReadboyPad();
        } else if (TextUtils.equals(brand, "seewo")) {
            // 希沃
            padCompatible = PadDeviceUtils.isSeewoPad();
        } else if (TextUtils.equals(brand, "271bay")) {
            padCompatible = PadDeviceUtils.isSupiPad();
        }

        if (padCompatible) {
            PadDeviceUtils.reportScreenParams("model");
        }
        return padCompatible;
    }

    public void saveMultiLoginStatus(Context context, boolean padMultiLogined) {
        PreferenceUtils.putBoolean(context, padLoginKey, padMultiLogined);
    }

    public boolean isMultiLoginSaved(Context context) {
        return PreferenceUtils.getBoolean(context, padLoginKey);
    }

    /**
     * 设置多设备登录强制生效
     */
    public void setForceEnabled(boolean forceEnabled) {
        this.forceEnabled = forceEnabled;
    }

    /**
     * Unlike checkMultiLogin, a true result here needs both the device check and forceEnabled; the
     * login state and the stored flag play no part.
     */
    public boolean isMultiLoginEnabled() throws Throwable {
        return isPadSupported() && forceEnabled;
    }

    /**
     * 更新灰度配置
     */
    public void setGrayBrands(List<String> grayBrands) {
        // Read only by isPadSupported before padSupported is cached, so it takes effect only if
        // set before the first isPadSupported call.
        this.grayBrands = grayBrands;
    }

    public List<String> getGrayBrands() {
        return grayBrands;
    }
}

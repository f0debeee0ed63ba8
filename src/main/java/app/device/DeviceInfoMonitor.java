package app.device;

import android.content.Context;
import android.text.TextUtils;

import com.zenraria.emmsdk.base.spInfo.DeviceInfo2;
import com.zenraria.emmsdk.base.spInfo.DeviceSettingInfo;
import com.zenraria.emmsdk.base.spInfo.HpnsInfo;
import com.zenraria.emmsdk.base.spInfo.PushInfo2;
import com.zenraria.emmsdk.base.spInfo.StrategyPrefs;
import com.zenraria.emmsdk.base.util.DeviceUtil;
import com.zenraria.emmsdk.consts.NsLog;

/**
 * Singleton that compares stored device values with freshly read ones and writes back those that
 * changed.
 */
public class DeviceInfoMonitor {
    private static final String TAG = "g2";
    private Context context;

    private static final DeviceInfoMonitor INSTANCE = new DeviceInfoMonitor();

    private DeviceInfoMonitor() {
    }

    /**
     * Each call replaces the shared context, so every holder of the instance uses the most recent
     * caller's context.
     */
    public static DeviceInfoMonitor getInstance(Context context) {
        INSTANCE.context = context;
        return INSTANCE;
    }

    private String getStoredImei() {
        return DeviceSettingInfo.getImsi();
    }

    private int getStoredSimSlot() {
        return DeviceSettingInfo.getRoot();
    }

    private String getStoredSerial() {
        return DeviceSettingInfo.getSdId();
    }

    private void updateStoredAndroidId() {
        String currentValue = DeviceUtil.getClientIp();
        if (isValueChanged(getStoredAndroidId(), currentValue)) {
            DeviceSettingInfo.setClientIp(currentValue);
        }

    }

    private void updateStoredImei() {
        String currentValue = DeviceUtil.getImsi(context);
        if (isValueChanged(getStoredImei(), currentValue)) {
            DeviceSettingInfo.setImsi(currentValue);
        }
    }

    private void updateStoredSimSlot() {
        int currentValue = DeviceUtil.getRoot();
        if (isDifferent(getStoredSimSlot(), currentValue)) {
            DeviceSettingInfo.setRoot(currentValue);
        }
    }

    void updateStoredSerial() {
        String currentValue = DeviceUtil.getSdId();
        if (isValueChanged(getStoredSerial(), currentValue)) {
            DeviceSettingInfo.setSdId(currentValue);
        }
    }

    /**
     * Returns false until device registration is complete. The checks short-circuit at the first
     * field that differs.
     */
    public boolean hasDeviceInfoChanged() {
        if (!isDeviceInfoEnabled()) {
            return false;
        }

        if (isValueChanged(getStoredImei(), DeviceUtil.getImsi(context))
                || isValueChanged(getStoredSerial(), DeviceUtil.getSdId())
                || isValueChanged(getStoredAndroidId(), DeviceUtil.getClientIp())
                || isDifferent(getStoredSimSlot(), DeviceUtil.getRoot())) {
            return true;
        }
        return false;
    }

    public boolean isDifferent(int oldValue, int currentValue) {
        return oldValue != currentValue;
    }

    // Values of the form "x/y" count as unchanged when both parts match in either order
    public boolean isValueChanged(String oldValue, String currentValue) {
        NsLog.d(TAG, "========isChange========old: " + oldValue + "   current: " + currentValue);
        // An empty stored value counts as unchanged, so a first read is never reported as a
        // change.
        if (TextUtils.isEmpty(oldValue)) {
            return false;
        }
        else if (TextUtils.isEmpty(currentValue)) {
            return true;
        }
        else if (oldValue.contains("/") || currentValue.contains("/")) {
            if (!oldValue.contains("/") && currentValue.contains("/"))
                return true;
            if (oldValue.contains("/") && !currentValue.contains("/"))
                return true;
            if (currentValue.contains("/") && currentValue.contains("/")) {
                String[] oldParts = oldValue.split("/");
                String[] currentParts = currentValue.split("/");
                // Only two-part values are compared. "a/b" against "b/a" is unchanged. Three or
                // more parts, or a trailing "/" that split drops (so "a/" gives one part), fall
                // through to unchanged.
                if (oldParts.length == currentParts.length && oldParts.length == 2) {
                    if (oldParts[0].equals(currentParts[0]) && oldParts[1].equals(currentParts[1]))
                        return false;
                    if (oldParts[0].equals(currentParts[1]) && oldParts[1].equals(currentParts[0]))
                        return false;
                    return true;
                }
            }
            return false;
        }
        else {
            return !oldValue.equals(currentValue);
        }
    }

    public int getStoredVersion() {
        return PushInfo2.getAndroidPushType();
    }

    public String getStoredUserId() {
        return StrategyPrefs.getAppStrategyVersion();
    }

    public String getStoredAndroidId() {
        return DeviceSettingInfo.getClientIp();
    }

    public String getStoredOnNet() {
        return StrategyPrefs.getStrategyVersion("onnet");
    }

    public String getStoredSeed() {
        return HpnsInfo.getHpnsTokenKey();
    }

    public boolean isDeviceInfoEnabled() {
        return DeviceInfo2.isRegisterDeviceComplete();
    }

    /**
     * String fields are written only when isValueChanged returns true. Because of the empty-value
     * rule, a field stored as empty is never filled in here. The int field is written whenever it
     * differs.
     */
    public void refreshDeviceInfo() {
        updateStoredImei();
        updateStoredSerial();
        updateStoredAndroidId();
        updateStoredSimSlot();
    }

    public void resetSyncState() {
        HpnsInfo.setHpnsStatus(1);
    }
}

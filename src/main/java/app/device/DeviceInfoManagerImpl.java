package app.device;

import android.content.Context;

import com.zenraria.emmsdk.api.DeviceInfoManager;
import com.zenraria.emmsdk.base.spInfo.UserPrefs;

/** The enrolled device as the preferences hold it. */
public final class DeviceInfoManagerImpl implements DeviceInfoManager {
    private static DeviceInfoManagerImpl instance;

    private DeviceInfoManagerImpl() {
    }

    public static synchronized DeviceInfoManagerImpl getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfoManagerImpl();
        }
        return instance;
    }

    @Override
    public String getUdid() {
        String udid = UserPrefs.getUserId();
        return udid == null ? "" : udid;
    }
}

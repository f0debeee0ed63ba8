package app.device;

import android.content.Context;

import com.zenraria.emmsdk.api.SettingManager;

/** The agent's settings manager. */
public final class SettingManagerImpl implements SettingManager {
    private static SettingManagerImpl instance;

    private SettingManagerImpl() {
    }

    public static synchronized SettingManagerImpl getInstance(Context context) {
        if (instance == null) {
            instance = new SettingManagerImpl();
        }
        return instance;
    }
}

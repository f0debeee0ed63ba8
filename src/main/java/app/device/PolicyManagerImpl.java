package app.device;

import android.content.Context;

import com.zenraria.emmsdk.api.PolicyManager;

/** The agent's policy manager. */
public final class PolicyManagerImpl implements PolicyManager {
    private static PolicyManagerImpl instance;

    private PolicyManagerImpl() {
    }

    public static synchronized PolicyManagerImpl getInstance(Context context) {
        if (instance == null) {
            instance = new PolicyManagerImpl();
        }
        return instance;
    }
}

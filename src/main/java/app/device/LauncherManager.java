package app.device;

import com.zenraria.emmsdk.base.model.LauncherInfo;

/** Holds the safe-launcher policy last pushed. */
public class LauncherManager {

    private static final LauncherManager instance = new LauncherManager();
    private LauncherInfo launcherInfo;

    public static LauncherManager getInstance() {
        return instance;
    }

    public synchronized void setLauncherInfo(LauncherInfo launcherInfo) {
        this.launcherInfo = launcherInfo;
    }

    /** The safe launcher is on when the policy's allowLauncher is "1". */
    public synchronized boolean isLauncherEnabled() {
        return launcherInfo != null && "1".equals(launcherInfo.getAllowLauncher());
    }
}

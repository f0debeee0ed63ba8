package com.zenraria.emmsdk.api;

import java.util.List;

/** Web apps (web clips) that the server publishes to the device. */
public interface WebAppManager {

    /** Gets the web app list, or null when it could not be loaded. */
    interface LoadAppListListener {
        void onAppLoaded(List list);
    }

    String findPlainPwdById(String id);

    String findUserById(String id);

    void getAppList(LoadAppListListener listener);

    void getInstalledAppList(LoadAppListListener listener);

    boolean installApp(String appid);

    void saveLoginUserAndPwd(String id,String user, String pwd);

    boolean uninstallApp(String appid);
}

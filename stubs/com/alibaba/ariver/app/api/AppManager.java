// Stand-in for the maker's Ariver AppManager: finds running mini apps
package com.alibaba.ariver.app.api;

public interface AppManager {
    App findAppByAppId(String appId);
}

/*
 * Bundle start hook. It registers the network services with BundlePlatform and sets the
 * NetworkConfigs base URL to the URL that ConfigService's environment config returns for type 2.
 * It then initializes the anet SessionCenter for the online environment, using the secure token as
 * both app key and secret. stop unregisters only ApiService and AuthApiService, so the
 * NetworkConfigService and NetworkService registrations stay. lazyInit does nothing.
 */
package com.alibaba.dinggov.bundle.foundation.network;

import anet.channel.Config;
import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.SessionCenter;
import anet.channel.entity.ENV;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.network.impl.AecpApiServiceImpl;
import com.alibaba.dinggov.bundle.foundation.network.impl.AuthApiServiceImpl;
import com.alibaba.dinggov.bundle.framework.BundleActivator;
import com.alibaba.dinggov.foundation.network.ApiService;
import com.alibaba.dinggov.foundation.network.AuthApiService;
import com.alibaba.dinggov.taurus.network.AecpNetworkServiceImpl;
import com.alibaba.dinggov.taurus.network.NetworkConfigServiceImpl;
import com.alibaba.dinggov.taurus.network.NetworkConfigs;
import com.alibaba.dinggov.taurus.network.util.NetworkConfigUtil;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.network.NetworkConfigService;
import com.alibaba.taurus.network.NetworkService;

import java.util.Map;

public class NetworkActivator extends BundleActivator {

    @Override
    public void start(Map<String, Object> obj) {
        BundlePlatform.registerService(NetworkConfigService.class,
                NetworkConfigServiceImpl.getInstance());
        BundlePlatform.registerService(AuthApiService.class, new AuthApiServiceImpl());
        BundlePlatform.registerService(ApiService.class, new AecpApiServiceImpl());
        // NetworkService is built on the same common executor that ApiServiceImpl uses for async
        // calls when no proxy is set.
        BundlePlatform.registerService(
                NetworkService.class,
                new AecpNetworkServiceImpl(NetworkThreadPoolExecutorFactory.getCommonExecutor())
        );

        // Requires ConfigService to be registered before start runs, because the result of
        // getService is dereferenced directly.
        String env = BundlePlatform.getService(ConfigService.class).getEnvConfig().getUrlByType(2);
        NetworkConfigs.getInstance().setBaseUrl(env);
        NetworkConfigUtil.getInstance().init();

        GlobalAppRuntimeInfo.setTtid(DinggovAppContext.getClientInfo());
        GlobalAppRuntimeInfo.setCurrentProcess(DinggovAppContext.getProcessName());
        // SessionCenter.init is called twice on the application context: first with the token and
        // ONLINE, then with a Config built from the same token.
        SessionCenter.init(DinggovAppContext.getApplication(), DinggovAppContext.getSecureToken(), ENV.ONLINE);
        Config config = (new Config.Builder())
                .setAppkey(DinggovAppContext.getSecureToken())
                .setEnv(ENV.ONLINE)
                .setTag("tag")
                .setAppSecret(DinggovAppContext.getSecureToken())
                .build();
        SessionCenter.init(DinggovAppContext.getApplication(), config);
    }
    @Override
    public void stop() {
        BundlePlatform.unregisterService(ApiService.class);
        BundlePlatform.unregisterService(AuthApiService.class);
    }

    @Override
    public void lazyInit() {

    }

}

// Stand-in for the maker's anet SessionCenter: remembers the context and configuration the network layer was set up with
package anet.channel;

import android.content.Context;

import anet.channel.entity.ENV;

public class SessionCenter {
    private static volatile Context context;
    private static volatile Config config;

    public static void init(Context appContext, String appkey, ENV env) {
        init(appContext, new Config.Builder().setAppkey(appkey).setEnv(env).build());
    }

    public static void init(Context appContext, Config value) {
        context = appContext;
        config = value;
    }

    public static Config getConfig() {
        return config;
    }
}

// Stand-in for the maker's MTOP Mtop: the gateway client; calls go to the "mtop.baseUrl" setting (this machine unless set) as /gw/<api>/<version>/
package mtopsdk.mtop.intf;

import android.content.Context;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.MtopRequest;

public class Mtop {
    private static volatile Mtop instance;
    private volatile EnvModeEnum envMode = EnvModeEnum.ONLINE;

    public static Mtop instance(Context context, String ttid) {
        if (instance == null) {
            synchronized (Mtop.class) {
                if (instance == null) {
                    instance = new Mtop();
                }
            }
        }
        return instance;
    }

    public void switchEnvMode(EnvModeEnum mode) {
        envMode = mode;
    }

    String baseUrl() {
        return System.getProperty("mtop.baseUrl", "http://127.0.0.1:8080");
    }

    public MtopBuilder build(MtopRequest request, String ttid) {
        return new MtopBuilder(this, request, ttid);
    }
}

package app.device;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenraria.emmsdk.api.UpdateManager;
import com.zenraria.emmsdk.api.model.UpdateInfo;
import com.zenraria.emmsdk.component.net.response.info.ClientUpdateInfo;

/**
 * The update manager: runs CheckAppVersionTask against the update server and turns its answer
 * into the listener's call on the main thread (an UpdateInfo when a newer build exists, null
 * when not, onFailed when the server cannot be asked).
 */
public final class UpdateManagerFactory implements UpdateManager {
    private static UpdateManagerFactory instance;

    private final Context context;

    private UpdateManagerFactory(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UpdateManagerFactory getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateManagerFactory(context);
        }
        return instance;
    }

    public static UpdateManager getUpdateManager(Context context) {
        return getInstance(context);
    }

    @Override
    public void checkNewVersion(final CheckListener listener) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case CheckAppVersionTask.MSG_EXIT_CHECK_UPDATE_ASYNCTASK_FOR_SHOW_UPDATE_DIALOG:
                        ClientUpdateInfo found = (ClientUpdateInfo) msg.obj;
                        UpdateInfo info = new UpdateInfo();
                        info.versionCode = found.lastedBuild;
                        info.url = found.url;
                        info.tipMessage = found.desc;
                        listener.onSuccess(info);
                        break;
                    case CheckAppVersionTask.MSG_EXIT_CHECK_UPDATE_ASYNCTASK:
                        listener.onSuccess(null);
                        break;
                    case CheckAppVersionTask.MSG_CHECK_UPDATE_ILLEGAL_URL:
                    case CheckAppVersionTask.MSG_EXIT_CHECK_UPDATE_ASYNCTASK_FOR_EXCEPTION:
                        listener.onFailed();
                        break;
                    default:
                        break;
                }
            }
        };
        new CheckAppVersionTask(context, handler).start();
    }
}

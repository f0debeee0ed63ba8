package com.alibaba.taurus.disk.kit.history;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dinggov.foundation.base.BaseServiceResponse;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.taurus.cdocuments.api.CDocumentsService;
import com.alibaba.taurus.cdocuments.api.model.PreviewModel;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.config.EnvConfig;
import com.alibaba.taurus.disk.core.model.HistoryItem;
import com.alibaba.taurus.disk.core.model.HistoryVersionResponse;
import com.alibaba.taurus.disk.kit.R;
import com.alibaba.taurus.framework.base.Response;
import com.alibaba.taurus.network.NetworkService;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.taurus.user.interfaze.service.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class HistoryVersionActivityTest {

    @Test
    public void listsTheVersionsAndTappingOnePreviewsThatVersion() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        // ConfigActivator is not in the build yet: the gateway of its environment is this machine.
        EnvConfig local = answer(EnvConfig.class, "getUrl", args -> "http://127.0.0.1:9");
        BundlePlatform.registerService(ConfigService.class, answer(ConfigService.class, "getEnvConfig", args -> local));

        List<NetworkRequest> asked = new ArrayList<>();
        BundlePlatform.registerService(NetworkService.class, answer(NetworkService.class, "sendSync", args -> {
            asked.add((NetworkRequest) args[0]);
            HistoryVersionResponse res = new HistoryVersionResponse();
            res.bizId = "dentry-7";
            res.docName = "plan.docx";
            res.suffix = "docx";
            res.historyVersions.add(version(2, "uuid-2", "u1"));
            res.historyVersions.add(version(1, "uuid-1", "u2"));
            return new BaseServiceResponse<>(res);
        }));
        BundlePlatform.registerService(UserService.class, answer(UserService.class, "listUsers", args -> {
            User author = new User();
            author.accountId = "u2";
            author.name = "Li Lei";
            Response<List<User>> users = new Response<>();
            users.success = true;
            users.data = List.of(author);
            return users;
        }));
        List<PreviewModel> previews = new ArrayList<>();
        BundlePlatform.registerService(CDocumentsService.class, answer(CDocumentsService.class, "preview", args -> {
            previews.add((PreviewModel) args[0]);
            return null;
        }));
        try {
            HistoryVersionActivity activity = Robolectric.buildActivity(HistoryVersionActivity.class,
                    new Intent(app, HistoryVersionActivity.class).putExtra("DENTRY_ID", "dentry-7")).setup().get();
            RecyclerView list = activity.findViewById(R.id.rv_history);
            for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 2; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
                        assertEquals("dentry-7", asked.get(0).getParams().get("bizId"));
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);

            assertEquals(app.getString(R.string.disk_newest_history_version),
                    ((TextView) list.getChildAt(0).findViewById(R.id.tv_version)).getText().toString());
            assertEquals(app.getString(R.string.disk_history_version_number, 1),
                    ((TextView) list.getChildAt(1).findViewById(R.id.tv_version)).getText().toString());
            assertEquals("plan.docx", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
            assertEquals(true, ((TextView) list.getChildAt(1).findViewById(R.id.tv_desc)).getText().toString().endsWith(" Li Lei"));

            list.getChildAt(1).performClick();
            assertEquals(1, previews.size());
            assertEquals("dentry-7", previews.get(0).spaceFileDo.dentryId);
            assertEquals("docx", previews.get(0).spaceFileDo.fileType);
            assertEquals("uuid-1", previews.get(0).spaceFileDo.historyUuid);
        } finally {
            BundlePlatform.unregisterService(ConfigService.class);
            BundlePlatform.unregisterService(NetworkService.class);
            BundlePlatform.unregisterService(UserService.class);
            BundlePlatform.unregisterService(CDocumentsService.class);
        }
    }

    private static HistoryItem version(int number, String uuid, String author) {
        HistoryItem item = new HistoryItem();
        item.setVersionNum(number);
        item.setDocHistoryUuid(uuid);
        item.setCreateUserId(author);
        item.setDocName("plan.docx");
        item.setDocSize(1024);
        return item;
    }

    interface Call {
        Object answer(Object[] args);
    }

    /** A service on this machine that answers the one call the screen makes; other calls get nothing. */
    @SuppressWarnings("unchecked")
    private static <T> T answer(Class<T> service, String method, Call call) {
        InvocationHandler handler = (proxy, m, args) -> {
            if (m.getName().equals(method)) {
                return call.answer(args);
            }
            return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
        };
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] {service}, handler);
    }
}

package com.alibaba.taurus.web.core.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.base.BaseServiceResponse;
import com.alibaba.dinggov.foundation.network.ApiExecutorHandler;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.taurus.network.NetworkInterceptor;
import com.alibaba.taurus.network.NetworkService;
import com.alibaba.taurus.network.ServiceCallBack;
import com.alibaba.taurus.web.core.R;
import com.alibaba.taurus.web.core.utils.TinyAboutMenuBeen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Type;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class TinyAboutMenuActivityTest {

    @Test
    public void aboutScreenShowsTheFetchedNameAndDescription() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        NetworkRequest[] asked = new NetworkRequest[1];
        BundlePlatform.registerService(NetworkService.class, new LocalAnswer() {
            @Override
            public <T> ApiExecutorHandler sendAsyncWithCallback(NetworkRequest request, Type type, ServiceCallBack<T> callBack) {
                asked[0] = request;
                TinyAboutMenuBeen info = new TinyAboutMenuBeen();
                info.setShowName("Leave requests");
                info.setDescription("Ask for a day off");
                callBack.onSuccess((T) info);
                return () -> { };
            }
        });
        try {
            TinyAboutMenuActivity activity = Robolectric.buildActivity(TinyAboutMenuActivity.class,
                    new Intent(app, TinyAboutMenuActivity.class).putExtra("appId", "app-2").putExtra("title", "Fallback"))
                    .setup().get();

            assertEquals("/openplatform/appcenter/getAppSimplyInfo", asked[0].getPath());
            assertEquals("app-2", asked[0].getParams().get("appId"));
            assertEquals("Leave requests", ((TextView) activity.findViewById(R.id.web_app_name)).getText().toString());
            assertEquals("Ask for a day off",
                    ((TextView) activity.findViewById(R.id.web_app_description)).getText().toString());
        } finally {
            BundlePlatform.unregisterService(NetworkService.class);
        }
    }

    /** Answers on this machine in place of the gateway; each test fills in the call it expects. */
    private abstract static class LocalAnswer implements NetworkService {
        @Override
        public <T> BaseServiceResponse<T> sendSync(NetworkRequest request, Type responseType) {
            throw new UnsupportedOperationException();
        }

        @Override
        public <T> ApiExecutorHandler sendAsync(NetworkRequest request, Type type, BaseServiceCallBack<T> callBack) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void cancel(String cancelStr) {
        }

        @Override
        public void addInterceptor(NetworkInterceptor interceptor) {
        }

        @Override
        public void removeInterceptor(NetworkInterceptor interceptor) {
        }
    }
}

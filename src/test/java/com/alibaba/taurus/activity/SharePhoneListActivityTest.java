package com.alibaba.taurus.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.model.ContactData;
import com.alibaba.dinggov.bundle.contact.model.ContactModel;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.base.BaseServiceResponse;
import com.alibaba.dinggov.foundation.network.ApiExecutorHandler;
import com.alibaba.taurus.network.NetworkInterceptor;
import com.alibaba.taurus.network.NetworkService;
import com.alibaba.taurus.network.ServiceCallBack;
import com.alibaba.taurus.uikit.widget.pullrefresh.PullToRefreshRecycleView;
import com.alibaba.taurus.user.kit.R;

import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class SharePhoneListActivityTest {

    @Test
    public void listsTheContactsTheServerSharesPhonesWith() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        List<String> paths = new ArrayList<>();
        ContactData data = new ContactData();
        data.contactModelList = new ArrayList<>();
        String[][] people = {{"u1", "Wang Fang", ""}, {"u2", "Zhao Lei", "Lei (IT)"}};
        for (String[] person : people) {
            ContactModel model = new ContactModel();
            model.userId = person[0];
            model.domainCode = "d1";
            model.name = person[1];
            model.memoName = person[2];
            data.contactModelList.add(model);
        }
        // the server's answer, so that no network is reached
        BundlePlatform.registerService(NetworkService.class, new NetworkService() {
            @Override
            public <T> BaseServiceResponse<T> sendSync(NetworkRequest request, Type responseType) {
                return null;
            }

            @Override
            public <T> ApiExecutorHandler sendAsync(NetworkRequest request, Type type, BaseServiceCallBack<T> callBack) {
                return null;
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T> ApiExecutorHandler sendAsyncWithCallback(NetworkRequest request, Type type,
                    ServiceCallBack<T> callBack) {
                paths.add(request.getPath());
                callBack.onSuccess((T) data);
                return null;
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
        });

        SharePhoneListActivity activity = Robolectric.buildActivity(SharePhoneListActivity.class).setup().get();
        RecyclerView list = ((PullToRefreshRecycleView) activity.findViewById(R.id.blocked_list)).getRefreshableView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        assertEquals(List.of("/rpc/contact/pageSharedCellPhoneList"), paths);
        assertEquals(2, list.getChildCount());
        assertEquals("Wang Fang", ((TextView) list.getChildAt(0).findViewById(R.id.person_name)).getText().toString());
        assertEquals("Lei (IT)", ((TextView) list.getChildAt(1).findViewById(R.id.person_name)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_bg_layout).getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void afterARecreationEachContactShowsOnce() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app);
        new StorageActivator().start(null);
        ContactData data = new ContactData();
        data.contactModelList = new ArrayList<>();
        ContactModel model = new ContactModel();
        model.userId = "u1";
        model.domainCode = "d1";
        model.name = "Wang Fang";
        data.contactModelList.add(model);
        List<ServiceCallBack<ContactData>> pending = new ArrayList<>(); // the server answers when the test says
        BundlePlatform.registerService(NetworkService.class, (NetworkService) Proxy.newProxyInstance(
                NetworkService.class.getClassLoader(), new Class<?>[]{NetworkService.class}, (proxy, m, args) -> {
                    if (m.getName().equals("sendAsyncWithCallback")) {
                        pending.add((ServiceCallBack<ContactData>) args[2]);
                    }
                    return null;
                }));

        ActivityController<SharePhoneListActivity> controller = Robolectric.buildActivity(SharePhoneListActivity.class).setup();
        pending.remove(0).onSuccess(data);
        controller.recreate(); // a rotation: the view model keeps its page and the new screen asks for the first page again
        pending.remove(0).onSuccess(data);
        RecyclerView list = ((PullToRefreshRecycleView) controller.get().findViewById(R.id.blocked_list)).getRefreshableView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        assertEquals(1, list.getChildCount());
    }
}

package com.alibaba.taurus.lightapp.test;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.taurus.lightapp.TaurusLightAppInterfaceImpl;
import com.alibaba.taurus.lightapp.impl.R;
import com.alibaba.taurus.web.service.WebService;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class TestActivityTest {
    private final List<String> pages = new ArrayList<>();
    private Map<String, BaseInterface> interfaces;
    private BaseInterface registered;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null); // the storage that BaseActivity's orientation check reads
        LauncherApplicationAgent.getInstance().setApplication(app); // as QuinoxlessFramework.setup does
        // the web container, here one that records the pages it is asked for
        BundlePlatform.registerService(WebService.class, (WebService) Proxy.newProxyInstance(
                WebService.class.getClassLoader(), new Class<?>[]{WebService.class}, (proxy, m, args) -> {
                    pages.add(m.getName() + " " + args[0]);
                    return null;
                }));
        // the runtime's interface as LightAppManager.init registers it
        interfaces = ReflectionHelpers.getField(InterfaceFactory.getInstance(), "interfaces");
        registered = interfaces.get(LightAppRuntimeReverseInterface.class.getName());
        InterfaceFactory.getInstance().registerInterface(LightAppRuntimeReverseInterface.class.getName(), new TaurusLightAppInterfaceImpl());
    }

    @After
    public void tearDown() {
        BundlePlatform.unregisterService(WebService.class);
        if (registered == null) {
            interfaces.remove(LightAppRuntimeReverseInterface.class.getName());
        } else {
            interfaces.put(LightAppRuntimeReverseInterface.class.getName(), registered);
        }
    }

    @Test
    public void opensTheTypedPageInTheWebContainer() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.input);
        assertEquals("http://service.spiritsoft.cn/ua.html", input.getText().toString());

        input.setText("https://pages.example.invalid/card");
        ((Button) ((LinearLayout) input.getParent()).getChildAt(1)).performClick();
        assertEquals(List.of("closeUrl https://pages.example.invalid/card"), pages);
    }

    @Test
    public void storesANumericCacheTimeAndRefusesOtherText() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        EditText time = activity.findViewById(R.id.card_update_time);
        assertEquals("600000", time.getText().toString()); // LightAppManager's default with no override stored

        time.setText("abc");
        activity.findViewById(R.id.time_update_btn).performClick();
        assertEquals("更新失败", ShadowToast.getTextOfLatestToast());
        time.setText("1500");
        activity.findViewById(R.id.time_update_btn).performClick();
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());

        TestActivity reopened = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertEquals("1500", ((EditText) reopened.findViewById(R.id.card_update_time)).getText().toString());
    }
}

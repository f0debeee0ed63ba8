package com.alibaba.android.arouter.routes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.account.constant.RouteConst;
import com.alibaba.taurus.activity.CountryRegionSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class SettingCountryAreaRouteTest {

    @Test
    public void countryAreaRouteOpensTheRegionPickerForAResult() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        // the router keeps the first application it is given, and starts pages without a context from it
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
        ARouter.init(app);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

        ARouter.getInstance().build(RouteConst.chooseCountryAreaRoute).navigation(caller, CountryRegionSelectActivity.REQUEST_CODE);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(CountryRegionSelectActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(CountryRegionSelectActivity.REQUEST_CODE, started.requestCode);
    }
}

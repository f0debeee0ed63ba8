package com.alibaba.taurus.contactselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.user.interfaze.utils.UserConfigUtils;

import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ContactSelectGlobalActivityTest {

    @Test
    public void globalPickerShowsItsTitleAndTheCooperationList() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        // the tenant has cross-organisation cooperation on (the flavour default is off)
        List<String> on = List.of(UserConfigUtils.CORS_INTERACTION_KEY, UserConfigUtils.CORS_INTERACTION_ULTIMATE_KEY);
        BundlePlatform.registerService(ConfigService.class, (ConfigService) Proxy.newProxyInstance(
                ConfigService.class.getClassLoader(), new Class<?>[]{ConfigService.class}, (proxy, m, args) -> {
                    if ("getBooleanConfigForNamespace".equals(m.getName()) && on.contains(args[1])) {
                        return Boolean.TRUE;
                    }
                    Object fallback = args == null || args.length == 0 ? null : args[args.length - 1];
                    return m.getReturnType() == boolean.class ? Boolean.valueOf(Boolean.TRUE.equals(fallback))
                            : m.getReturnType().isInstance(fallback) ? fallback : null;
                }));
        try {
            Intent intent = new Intent(app, ContactSelectGlobalActivity.class).putExtra("contact_page_title", "Pick people")
                    .putExtra("contactSelectExternalParams", new ContactSelectExternalParams());

            ContactSelectGlobalActivity activity =
                    Robolectric.buildActivity(ContactSelectGlobalActivity.class, intent).setup().get();
            ShadowLooper.idleMainLooper();

            assertTrue(shows(activity.getWindow().getDecorView(), "Pick people"));
            ViewGroup cooperation = activity.findViewById(R.id.contact_cooperation_list_container);
            assertEquals(1, cooperation.getChildCount());
            assertTrue(cooperation.getChildAt(0).isShown());
        } finally {
            BundlePlatform.unregisterService(ConfigService.class);
        }
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

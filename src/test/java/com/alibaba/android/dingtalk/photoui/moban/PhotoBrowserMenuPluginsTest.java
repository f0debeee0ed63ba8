package com.alibaba.android.dingtalk.photoui.moban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalk.photoui.impl.R;
import com.alibaba.android.dingtalk.photoui.moban.plugin.ForwardToChatPlugin;
import com.alibaba.android.dingtalk.photoui.moban.plugin.QrCodeIdentityMenuPlugin;
import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dingtalk.dingtalkframework.api.DingTalkFramework;
import com.alibaba.dingtalk.dingtalkframework.impl.DingTalkFrameworkImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginManagerImpl;
import com.alibaba.selrovel.photokit.browser.BaseBrowserFragment;
import com.alibaba.selrovel.photokit.browser.PhotoObject;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.photoui.PhotoSaveToPhonePlugin;
import com.alibaba.wukong.Callback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The photo viewer's menu plug-ins as its menu containers take them from the framework registry: the
 * "im_chat_photo_browser_high_frequency" and "_low_frequency" configs list this app's menus (forward; QR scan
 * and save). The viewer that asks the containers is not in the tree, so the test asks as it would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoBrowserMenuPluginsTest {

    private PicViewMenuContext context;

    @Before
    public void startFramework() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app);
        StandInDDContext.install(app);
        new DingTalkFrameworkImpl(app, false); // as LauncherApplication starts it
        FragmentActivity viewer = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Browser browser = new Browser();
        viewer.getSupportFragmentManager().beginTransaction().add(browser, "browser").commitNow();
        context = new PicViewMenuContext();
        context.browserFragment = browser;
        context.photo = new PhotoObject();
        context.photo.id = 7;
    }

    @After
    public void stopFramework() {
        for (Object container : new Object[] {HighFrequencyMenuPluginContainer.getInstance(), LowFrequencyMenuPluginContainer.getInstance()}) {
            ReflectionHelpers.setField(container, "menuPlugins", null);
        }
        ReflectionHelpers.setStaticField(DingTalkFramework.class, "instance", null);
        ReflectionHelpers.setStaticField(DingTalkFrameworkImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(PluginManagerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(ConfigManagerImpl.class, "instance", null);
    }

    @Test
    public void theContainersHandOutTheConfiguredMenusAndForwardShowsOnlyForAPlainPhoto() {
        HighFrequencyMenuPluginContainer.getInstance().setRawConfig(ConfigManagerImpl.getInstance().getRawConfig("im_chat_photo_browser_high_frequency"));
        LowFrequencyMenuPluginContainer.getInstance().setRawConfig(ConfigManagerImpl.getInstance().getRawConfig("im_chat_photo_browser_low_frequency"));
        List<PicViewMenuPlugin> high = HighFrequencyMenuPluginContainer.getInstance().getMenuPlugins();
        List<PicViewMenuPlugin> low = LowFrequencyMenuPluginContainer.getInstance().getMenuPlugins();
        assertEquals(1, high.size());
        assertTrue(high.get(0) instanceof ForwardToChatPlugin);
        assertEquals(2, low.size());
        assertTrue(low.get(0) instanceof QrCodeIdentityMenuPlugin);
        assertTrue(low.get(1) instanceof PhotoSaveToPhonePlugin);

        PicViewMenuPlugin forward = high.get(0);
        List<MenuObject> items = forward.createMenuItems(context);
        assertEquals(1, items.size());
        assertEquals(R.string.chat_menu_forward, items.get(0).menuId);

        context.canDelete = true; // the viewer's own photos: no forward
        assertNull(forward.createMenuItems(context));
        context.canDelete = false;
        context.photo.id = 0; // not yet sent
        assertNull(forward.createMenuItems(context));
    }

    public static class Browser extends BaseBrowserFragment {
        @Override public int getCurrentIndex() { return 0; }
        @Override public String getPhotoUrl(int index) { return null; }
        @Override public void savePhoto(int index, boolean origin, Callback<String> callback) { }
        @Override public Object getExtraData() { return null; }
        @Override public PhotoObject getCurrentPhotoObject() { return null; }
        @Override public Bitmap getPhotoBitmap(int index) { return null; }
    }
}

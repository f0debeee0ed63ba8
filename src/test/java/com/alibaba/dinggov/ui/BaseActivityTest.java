package com.alibaba.dinggov.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Configuration;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.android.trace.utils.TraceUtils;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class BaseActivityTest {

    /** A dark page that follows the stored font scale. */
    public static class DarkPage extends BaseActivity {
        @Override
        public boolean isLightTheme() {
            return false;
        }

        @Override
        protected boolean needFontScale() {
            return true;
        }
    }

    @Test
    public void aPageTakesItsNightModeAndTheStoredFontScaleAndBackGoesToItsFragment() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        PreferenceUtils.getPreferences(app).edit().putFloat("pref_font_scale", 1.3f).commit();

        DarkPage page = Robolectric.buildActivity(DarkPage.class).setup().get();
        Configuration config = page.getResources().getConfiguration();
        assertEquals(Configuration.UI_MODE_NIGHT_YES, config.uiMode & Configuration.UI_MODE_NIGHT_MASK);
        assertEquals(1.3f, config.fontScale, 0.001f);

        page.getSupportFragmentManager().beginTransaction().add(new BaseFragment(), "page").commitNow();
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aResumedPageKeepsTheNameOfItsShownTabNotOfAHiddenOne() {
        BundlePlatform.init(RuntimeEnvironment.getApplication()); // as LauncherApplication does
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity page = controller.get();
        BaseFragment shown = new BaseFragment();
        shown.setPageName("Tab_Shown");
        BaseFragment hidden = new BaseFragment();
        hidden.setPageName("Tab_Hidden");
        // tabs switched by hide and show, as the home navigator does
        page.getSupportFragmentManager().beginTransaction()
                .add(shown, "shown").add(hidden, "hidden").hide(hidden).commitNow();

        controller.pause().resume();

        Map<Object, String> pageNames = ReflectionHelpers.getStaticField(TraceUtils.class, "PAGE_NAMES");
        assertEquals("Tab_Shown", pageNames.get(page));
    }
}

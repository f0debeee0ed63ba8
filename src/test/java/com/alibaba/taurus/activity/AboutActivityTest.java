package com.alibaba.taurus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.user.kit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class AboutActivityTest {

    @Test
    public void showsTheAppNameWithItsVersionAndTheUpdateNotesInTheirBlock() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();

        String label = app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertEquals(label + " V" + version, ((TextView) activity.findViewById(R.id.app_name)).getText().toString());
        // the flavor's update notes show inside their block, which hides them all without notes
        View notes = activity.findViewById(R.id.about_new_version_tip);
        assertEquals(View.VISIBLE, notes.getVisibility());
        assertSame(notes, activity.findViewById(R.id.about_new_version_content).getParent());
        assertSame(notes, activity.findViewById(R.id.about_new_version_title).getParent());
    }
}

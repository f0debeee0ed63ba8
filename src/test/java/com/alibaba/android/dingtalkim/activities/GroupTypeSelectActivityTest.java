package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.doraemon.ArtifactFetcher;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class GroupTypeSelectActivityTest {

    @Test
    public void groupTypeChoiceWithoutAServerShowsTheLoadError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        StandInDDContext.install(app);
        EventButler eventButler = new EventButler(); // as RimetDDContext.initDoraemon does
        Doraemon.registerArtifactFetcher("EVENTBUTLER", new ArtifactFetcher() {
            @Override
            public void init(Context context) {
            }

            @Override
            public Object getArtifact() {
                return eventButler;
            }
        });

        GroupTypeSelectActivity activity = Robolectric.buildActivity(GroupTypeSelectActivity.class,
                new Intent(app, GroupTypeSelectActivity.class).putExtra("cid", "cid-team")).setup().get();
        assertEquals(app.getString(R.string.dt_group_type_picker_title), activity.getSupportActionBar().getTitle().toString());
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10); // the request fails on a worker thread
            ShadowLooper.idleMainLooper();
        }

        assertEquals("NETWORK_BROKEN", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}

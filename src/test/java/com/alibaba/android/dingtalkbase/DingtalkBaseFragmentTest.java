package com.alibaba.android.dingtalkbase;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.impl.statistics.StatisticProxyFetcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class DingtalkBaseFragmentTest {

    /** A tab of a page that counts its page enters. */
    public static class CountedTab extends DingtalkBaseFragment {
        int enters;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(getContext());
        }

        @Override
        protected int getLayoutId() {
            return 0;
        }

        @Override
        protected String getPageSpmCnt() {
            return "a.tab";
        }

        @Override
        protected void trackPageEnter() {
            enters++;
            super.trackPageEnter();
        }
    }

    @Test
    public void aTabHiddenByHideIsNotEnteredWhenItsPageComesBack() {
        Application app = RuntimeEnvironment.getApplication();
        StandInDDContext.install(app);
        BundlePlatform.init(app); // as LauncherApplication does
        Doraemon.registerArtifactFetcher("STATISTICS", new StatisticProxyFetcher());
        ActivityController<DingtalkBaseActivityTest.PlainPage> controller =
                Robolectric.buildActivity(DingtalkBaseActivityTest.PlainPage.class).setup();
        CountedTab tab = new CountedTab();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        assertEquals(1, tab.enters);

        // the user switches to another tab, then leaves the app and comes back
        controller.get().getSupportFragmentManager().beginTransaction().hide(tab).commitNow();
        controller.pause().stop().restart().start().resume();
        assertEquals(1, tab.enters);
    }
}

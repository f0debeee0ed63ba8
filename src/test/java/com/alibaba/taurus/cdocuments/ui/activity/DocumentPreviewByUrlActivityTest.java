package com.alibaba.taurus.cdocuments.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.cdocuments.api.model.OnlineDocInfo;
import com.alibaba.taurus.cdocuments.impl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class DocumentPreviewByUrlActivityTest {

    @Test
    public void loadsTheDocumentUrlInAWebViewInsideTheContainer() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        OnlineDocInfo info = new OnlineDocInfo();
        info.docUrl = "taurus://doc/preview/1";
        DocumentPreviewByUrlActivity.Companion.start(info, caller);
        Intent started = shadowOf(caller).getNextStartedActivity();

        DocumentPreviewByUrlActivity activity = Robolectric.buildActivity(DocumentPreviewByUrlActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();

        ViewGroup container = activity.findViewById(R.id.web_container);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof WebView);
        assertEquals("taurus://doc/preview/1", shadowOf((WebView) container.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void withoutADocumentUrlTheScreenCloses() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app);
        DocumentPreviewByUrlActivity activity = Robolectric.buildActivity(DocumentPreviewByUrlActivity.class,
                new Intent(app, DocumentPreviewByUrlActivity.class).putExtra(DocumentPreviewByUrlActivity.intentKeyData, (android.os.Parcelable) new OnlineDocInfo())).setup().get();
        assertTrue(activity.isFinishing());
    }
}

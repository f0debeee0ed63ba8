package com.alibaba.taurus.cdocuments.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.cdocuments.api.model.PreviewModel;
import com.alibaba.taurus.cdocuments.api.model.SpaceFileDo;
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
public class CDocumentsPreviewActivityTest {

    @Test
    public void offlineThePreviewShowsTheFileWithTheNetworkTip() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SpaceFileDo file = new SpaceFileDo();
        file.dentryId = "d1";
        file.fileName = "plan.docx";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CDocumentsPreviewActivity.Companion.start(PreviewModel.create(file, "preview", "ding_file"), caller);
        Intent started = shadowOf(caller).getNextStartedActivity();

        CDocumentsPreviewActivity activity = Robolectric.buildActivity(CDocumentsPreviewActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals("plan.docx", ((TextView) activity.findViewById(R.id.file_name)).getText().toString());
        assertEquals(app.getString(R.string.cdocument_check_network_tip),
                ((TextView) activity.findViewById(R.id.file_des)).getText().toString());
    }
}

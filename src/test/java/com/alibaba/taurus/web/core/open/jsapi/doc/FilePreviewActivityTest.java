package com.alibaba.taurus.web.core.open.jsapi.doc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.cdocuments.api.CDocumentsService;
import com.alibaba.taurus.web.core.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class FilePreviewActivityTest {

    @Test
    public void aDownloadedCopyIsOfferedForOpeningInAnotherApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        StandInDDContext.install(app); // as LauncherApplication.initDingtalkBase does
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        clearFileProviderRoots();
        // the documents service lets files be downloaded
        BundlePlatform.registerService(CDocumentsService.class, (CDocumentsService) Proxy.newProxyInstance(
                CDocumentsService.class.getClassLoader(), new Class<?>[]{CDocumentsService.class},
                (proxy, m, args) -> m.getReturnType() == boolean.class ? "isDownloadEnabled".equals(m.getName()) : null));
        File folder = new File(app.getFilesDir(), "docs");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "report.pdf"))) {
            out.write("%PDF".getBytes());
        }

        Intent intent = new Intent(app, FilePreviewActivity.class).putExtra("file_name", "report.pdf")
                .putExtra("file_url", "http://127.0.0.1:9/report.pdf").putExtra("file_folder", folder.getPath())
                .putExtra("readCache", true);
        FilePreviewActivity activity = Robolectric.buildActivity(FilePreviewActivity.class, intent).setup().get();
        assertEquals("report.pdf", ((TextView) activity.findViewById(R.id.file_name)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.preview_download).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.preview_open).getVisibility());

        try {
            activity.findViewById(R.id.preview_open).performClick();
        } finally {
            clearFileProviderRoots();
        }
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("content://com.alibaba.taurus.share.fileprovider/files/docs/report.pdf", view.getDataString());
    }

    /** FileProvider keeps the folders of the first test's data dir that used it; each test has its own. */
    private static void clearFileProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }
}

package com.alibaba.taurus.docbiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.docinterface.Document;
import com.alibaba.taurus.docinterface.DocumentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The local document opener as ImPhase2_2Activator registers it and the documents' download page asks it to open a file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class DocumentServiceTest {

    @Test
    public void withNoViewerInTheAppADocumentIsRefusedWithATipAndAPathlessOneSilently() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        ReflectionHelpers.setStaticField(ToastUtil.class, "lastMessage", ""); // a tip shown by an earlier test is not held back
        GDDocumentManager.getInstance().init(); // as ImPhase2_2Activator does
        DocumentService service = BundlePlatform.getService(DocumentService.class);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        service.open(page, new Document(null, ""));
        assertNull(ShadowToast.getLatestToast());

        Document document = new Document(null, "/sdcard/Download/plan.DOCX");
        assertFalse(service.canOpen(new Document("docx", document.filePath)));
        service.open(page, document);
        assertEquals("docx", document.type); // taken from the path
        assertEquals(app.getString(com.alibaba.taurus.docimpl.R.string.unsupport_document_type), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}

package com.alibaba.taurus.contactselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.models.ContactSelectDataStore;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ContactSelectStaffCheckActivityTest {

    @Test
    public void removingAPickedStaffDropsItFromTheSelectionAndTheCount() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        ContactSelectViewModel selection = new ContactSelectViewModel();
        selection.getContactSelectData().addContact(new ContactSelectModel(staff("u1", "Ann")));
        selection.getContactSelectData().addContact(new ContactSelectModel(staff("u2", "Bob")));
        ContactSelectDataStore.getInstance().putViewModel("staffCheckTest", selection);
        try {
            Intent intent = new Intent(app, ContactSelectStaffCheckActivity.class)
                    .putExtra("contactSelectViewModel", "staffCheckTest");
            Activity activity = Robolectric.buildActivity(ContactSelectStaffCheckActivity.class, intent).setup().get();
            View decor = activity.getWindow().getDecorView();
            assertTrue(shows(decor, app.getString(R.string.contact_selected_num_title, 2)));

            RecyclerView list = activity.findViewById(R.id.contact_staff_selected_recycler_view);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            View annRow = null;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), "Ann")) {
                    annRow = list.getChildAt(i);
                }
            }
            find(annRow, app.getString(R.string.cancel)).performClick();
            ShadowLooper.idleMainLooper();

            assertEquals(1, selection.getContactSelectData().getValue().size());
            assertEquals("Bob", selection.getContactSelectData().getValue().get(0).getContactSelectObject().getName());
            assertTrue(shows(decor, app.getString(R.string.contact_selected_num_title, 1)));
        } finally {
            ContactSelectDataStore.getInstance().removeViewModel("staffCheckTest");
        }
    }

    private static Staff staff(String id, String name) {
        Staff staff = new Staff();
        staff.accountId = id;
        staff.name = name;
        return staff;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        return find(view, text) != null;
    }
}

package com.alibaba.taurus.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.fragment.RecentContactUser;
import com.alibaba.taurus.fragment.RecentPageInfo;
import com.alibaba.taurus.user.kit.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class RecentContactListActivityTest {

    @Test
    public void listsTheContactsItIsHandedByTheirDisplayNames() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        RecentPageInfo page = new RecentPageInfo();
        page.title = "Recent";
        page.contacts = new ArrayList<>();
        for (String name : new String[] {"Li Lei", "Han Meimei"}) {
            RecentContactUser user = new RecentContactUser();
            user.accountId = "id-" + name;
            user.name = name;
            user.displayName = name + " (Ops)";
            page.contacts.add(user);
        }
        Intent intent = new Intent(app, RecentContactListActivity.class).putExtra("INTENT_RECENT_LIST", page);

        RecentContactListActivity activity =
                Robolectric.buildActivity(RecentContactListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.concern_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        assertEquals(2, list.getChildCount());
        assertEquals("Li Lei (Ops)",
                ((TextView) list.getChildAt(0).findViewById(R.id.person_name)).getText().toString());
        assertEquals("Han Meimei (Ops)",
                ((TextView) list.getChildAt(1).findViewById(R.id.person_name)).getText().toString());
    }
}

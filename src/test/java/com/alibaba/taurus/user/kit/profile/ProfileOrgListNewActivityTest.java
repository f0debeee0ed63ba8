package com.alibaba.taurus.user.kit.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.user.interfaze.bean.ProfileUserData;
import com.alibaba.taurus.user.kit.R;
import com.alibaba.taurus.user.kit.profile.form.model.SubPageData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ProfileOrgListNewActivityTest {

    @Test
    public void otherOrganizationsPageShowsItsTitleAndRowsAndClosesWithoutThem() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        // the router keeps the first application it is given, and starts pages without a context from it
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
        ARouter.init(app);
        ProfileUserData.GroupInfoBean first = group("North office", item("Department", "Sales"));
        ProfileUserData.GroupInfoBean second = group("South office", item("Department", "Support"));
        SubPageData page = new SubPageData();
        page.subPageTitle = "Units"; // the page caps its title at 8 characters
        page.itemGroupExt.add(first);
        page.itemGroupExt.add(second);

        ARouter.getInstance().build("/setting/other_organization_form.html").withSerializable("PROFILE_SUB_PAGE", page).navigation();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ProfileOrgListNewActivity.class.getName(), started.getComponent().getClassName());
        ProfileOrgListNewActivity activity = Robolectric.buildActivity(ProfileOrgListNewActivity.class, started).setup().get();
        assertTrue(shows(activity.getWindow().getDecorView(), "Units"));
        ViewGroup form = activity.findViewById(R.id.form_recycler);
        assertEquals(3, form.getChildCount()); // a row, the second group's separator, a row
        assertEquals("Sales", ((TextView) form.getChildAt(0).findViewById(R.id.tv_line_address_content)).getText().toString());
        assertEquals("Support", ((TextView) form.getChildAt(2).findViewById(R.id.tv_line_address_content)).getText().toString());
        assertTrue(shows(form.getChildAt(1), "South office"));

        ProfileOrgListNewActivity empty = Robolectric.buildActivity(ProfileOrgListNewActivity.class,
                new Intent(app, ProfileOrgListNewActivity.class)).setup().get();
        assertTrue(empty.isFinishing());
    }

    private static ProfileUserData.ItemInfoBean item(String title, String value) {
        ProfileUserData.ItemInfoBean item = new ProfileUserData.ItemInfoBean();
        item.itemCode = "commonText";
        item.itemTitle = title;
        item.itemValue = value;
        item.enable = true;
        item.itemGroupExt = new ArrayList<>();
        return item;
    }

    private static ProfileUserData.GroupInfoBean group(String title, ProfileUserData.ItemInfoBean... items) {
        ProfileUserData.GroupInfoBean group = new ProfileUserData.GroupInfoBean();
        group.groupTitle = title;
        group.itemModels = new ArrayList<>(List.of(items));
        return group;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

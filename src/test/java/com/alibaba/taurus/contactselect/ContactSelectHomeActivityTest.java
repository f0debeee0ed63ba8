package com.alibaba.taurus.contactselect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.models.SelectPanelModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ContactSelectHomeActivityTest {

    @Test
    public void showsTheDefaultPanelsOpensMyOrganizationAndUnfoldsTheRowsAfterMore() {
        Application app = setUp();
        ContactSelectHomeActivity home = open(ContactSelectHomeActivity.class, new ContactSelectExternalParams());
        LinearLayout rows = home.findViewById(R.id.contact_select_panel_container);
        assertEquals(Arrays.asList(app.getString(R.string.contact_select_my_org), app.getString(R.string.contact_select_global_org),
                app.getString(R.string.my_contacts_title), app.getString(R.string.contact_select_my_group)), shownTexts(rows));

        rows.getChildAt(0).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ContactSelectGlobalActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(app.getString(R.string.contact_select_my_org), started.getStringExtra("contact_page_title"));

        ContactSelectExternalParams withMore = new ContactSelectExternalParams();
        withMore.panelTypeList = Arrays.asList("9", "-1", "7"); // my organization, more, special attention
        ContactSelectHomeActivity folded = open(ContactSelectHomeActivity.class, withMore);
        LinearLayout foldedRows = folded.findViewById(R.id.contact_select_panel_container);
        assertEquals(Arrays.asList(app.getString(R.string.contact_select_my_org), app.getString(R.string.contact_select_more)),
                shownTexts(foldedRows));
        foldedRows.getChildAt(1).performClick();
        assertEquals(Arrays.asList(app.getString(R.string.contact_select_my_org), app.getString(R.string.contact_select_more),
                app.getString(R.string.contact_select_attention)), shownTexts(foldedRows));
    }

    @Test
    public void sceneHomeShowsTheScenesPanelsAndOpensMyGroups() {
        setUp();
        SelectPanelModel groups = new SelectPanelModel();
        groups.panelType = "4";
        groups.name = "Team chats";
        ContactSelectExternalParams params = new ContactSelectExternalParams();
        params.selectVersion = 2;
        params.panelModelList = Collections.singletonList(groups);

        ContactSelectHomeNewActivity home = open(ContactSelectHomeNewActivity.class, params);
        LinearLayout rows = home.findViewById(R.id.contact_select_panel_container);
        assertEquals(Collections.singletonList("Team chats"), shownTexts(rows));
        rows.getChildAt(0).performClick();
        assertEquals(MyGroupSelectActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private static Application setUp() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        ARouter.init(app);
        // The generated contactselect route group is not in the build yet: the entries of the pages these tests open.
        Map<String, RouteMeta> routes = ReflectionHelpers.getStaticField(LogisticsCenter.class, "routes");
        routes.putIfAbsent("/contactselect/global_org_select.html", RouteMeta.build(RouteType.ACTIVITY, ContactSelectGlobalActivity.class,
                "/contactselect/global_org_select.html", "contactselect", null, -1, Integer.MIN_VALUE));
        routes.putIfAbsent("/contactselect/contact_group_new.html", RouteMeta.build(RouteType.ACTIVITY, MyGroupSelectActivity.class,
                "/contactselect/contact_group_new.html", "contactselect", null, -1, Integer.MIN_VALUE));
        return app;
    }

    private static <T extends ContactSelectHomeActivity> T open(Class<T> cls, ContactSelectExternalParams params) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("contactSelectExternalParams", params);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper(); // the screen joins its flow's events on the main looper
        return activity;
    }

    private static List<String> shownTexts(LinearLayout rows) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).getVisibility() == View.VISIBLE) {
                texts.add(((TextView) rows.getChildAt(i)).getText().toString());
            }
        }
        return texts;
    }
}

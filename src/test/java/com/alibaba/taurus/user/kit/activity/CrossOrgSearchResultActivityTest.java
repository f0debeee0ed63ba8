package com.alibaba.taurus.user.kit.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.condition.OrganizationSearchCondition;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.base.PageResult;
import com.alibaba.taurus.user.kit.R;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class CrossOrgSearchResultActivityTest {

    @Test
    public void searchesUnitsByTheGivenFiltersAndShowsTheNoMatchText() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        List<OrganizationSearchCondition> asked = new ArrayList<>();
        BundlePlatform.registerService(ContactService.class, (ContactService) Proxy.newProxyInstance(
                ContactService.class.getClassLoader(), new Class<?>[]{ContactService.class}, (proxy, m, args) -> {
                    if ("searchOrganizations".equals(m.getName())) {
                        asked.add((OrganizationSearchCondition) args[0]);
                        PageResult<Object> none = new PageResult<>();
                        none.setItems(new ArrayList<>());
                        ((BaseServiceCallBack<Object>) args[3]).onSuccess(none);
                    }
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }));

        Intent intent = new Intent(app, CrossOrgSearchResultActivity.class)
                .putExtra("type", 0).putExtra("nameKeywords", "Finance")
                .putStringArrayListExtra("areaCodes", new ArrayList<>(List.of("330000", "330100")))
                .putStringArrayListExtra("businessStripCodes", new ArrayList<>(List.of("strip-1")));
        CrossOrgSearchResultActivity activity = Robolectric.buildActivity(CrossOrgSearchResultActivity.class, intent)
                .setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(1, asked.size());
        assertEquals("Finance", asked.get(0).getNameKeywords());
        assertEquals(List.of("330100"), asked.get(0).getCascadeDivisionCodes()); // the last chosen area
        assertEquals(List.of("strip-1"), asked.get(0).getCascadeBusinessStripCodes());
        assertEquals(List.of("GOV_UNIT", "GOV_TEMPORARY"), asked.get(0).getGovOrganizationTypes());
        TextView empty = activity.findViewById(R.id.tv_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(app.getString(R.string.org_search_org_empty), empty.getText().toString());
        assertEquals(app.getString(R.string.unitOrg), ((TextView) activity.findViewById(R.id.tv_tip)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerView).getVisibility());
    }
}

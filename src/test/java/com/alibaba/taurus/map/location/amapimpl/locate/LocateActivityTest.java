package com.alibaba.taurus.map.location.amapimpl.locate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.bundle.BundleContext;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.android.location.openapi.model.Location;
import com.alibaba.taurus.android.location.openapi.model.LocationCallback;
import com.alibaba.taurus.android.location.openapi.model.LocationParams;
import com.alibaba.taurus.map.location.amapimpl.MainBundle;
import com.alibaba.taurus.map.location.amapimpl.MapAmapImpl;
import com.alibaba.taurus.map.location.amapimpl.R;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class LocateActivityTest {
    private Application app;
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        // the host hands the plug-in its bundle context (the host's framework is not in the build)
        new MainBundle().onApplicationCreate(new BundleContext(app, MainBundle.BUNDLE_ID));
    }

    /** Asks the map plug-in to choose a place within a scope, as the JS API does, and opens the screen it starts. */
    private ActivityController<LocateActivity> choose(double latitude, double longitude, float scope) {
        MapAmapImpl map = new MapAmapImpl();
        map.isPluginAvailable(app);
        map.navToChooseLocationPage(new LocationParams.Builder().setLocation(latitude, longitude).setSearchInScope(scope).build(),
                new LocationCallback<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        answers.add(location);
                    }

                    @Override
                    public void onError(String code, String message) {
                        answers.add(code);
                    }
                });
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LocateActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(LocateActivity.class, started).setup();
    }

    private static PoiItem poi(String title, String address, double latitude, double longitude) {
        PoiItem item = new PoiItem("id-" + title, new LatLonPoint(latitude, longitude), title, address);
        item.setCityName("Hangzhou");
        return item;
    }

    private void close(LocateActivity activity) {
        activity.findViewById(R.id.btn_close).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theCloseButtonAnswersTheFirstPlaceFound() {
        LocateActivity activity = choose(30.27, 120.15, 800f).get();
        ArrayList<PoiItem> found = new ArrayList<>(List.of(poi("West Lake", "1 Lake Rd", 30.26, 120.14), poi("Hill", "2 Hill Rd", 30.25, 120.13)));
        // the search SDK's answer, as PoiSearchHandler hands it on
        activity.onResult(PoiResult.createPagedResult(null, null, null, null, 10, 1, found), 1000);
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        close(activity);
        Location chosen = (Location) answers.get(0);
        assertEquals("West Lake", chosen.getLocationName());
        assertEquals("1 Lake Rd", chosen.getAddress());
        assertEquals("Hangzhou", chosen.getCity());
        assertEquals(30.26, chosen.getLatitude(), 1e-9);
    }

    @Test
    public void aPickFromTheSearchScreenReplacesThePlaceAndNoPlaceAnswersAnError() {
        ActivityController<LocateActivity> screen = choose(30.27, 120.15, 800f);
        LocateActivity activity = screen.get();
        activity.onResult(PoiResult.createPagedResult(null, null, null, null, 10, 1,
                new ArrayList<>(List.of(poi("West Lake", "1 Lake Rd", 30.26, 120.14)))), 1000);
        PoiItem picked = poi("Station", "3 Rail Rd", 30.29, 120.21);
        // what LocateSearchActivity sends back when a result is tapped
        screen.newIntent(new Intent(app, LocateActivity.class).putExtra(LocateActivity.KEY_IS_SEARCH, true)
                .putExtra("latitude", 30.29).putExtra("longitude", 120.21).putExtra("title_point", "Station")
                .putExtra("show_more_poi_item", "3 Rail Rd").putExtra("search_result", picked));
        close(activity);
        Location chosen = (Location) answers.get(0);
        assertEquals("Station", chosen.getLocationName());
        assertEquals("3 Rail Rd", chosen.getAddress());
        assertEquals(120.21, chosen.getLongitude(), 1e-9);

        close(choose(30.27, 120.15, 800f).get()); // closed before any search answered
        assertEquals("-1", answers.get(1));
    }

    @Test
    public void outOfRangeInputSearchesAroundTheDefaultPointWithTheDefaultRadius() {
        LocateActivity activity = choose(95, 120.15, 8000f).get();
        activity.findViewById(R.id.icon_search).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocateSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(30.122671, search.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(120.179545, search.getDoubleExtra("longitude", 0), 1e-9);
        assertEquals(500.0, search.getDoubleExtra("search_radius", 0), 1e-9);
        assertTrue(search.getBooleanExtra("is_search_in_scope", false));
    }
}

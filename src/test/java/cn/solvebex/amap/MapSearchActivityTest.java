package cn.solvebex.amap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.taurus.android.location.openapi.model.Location;
import com.alibaba.taurus.android.location.openapi.model.LocationCallback;
import com.alibaba.taurus.android.location.openapi.model.LocationParams;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class MapSearchActivityTest {

    @Test
    public void thePickedPlaceAndItsMapImageGoBackToTheCaller() {
        Application app = RuntimeEnvironment.getApplication();
        List<Location> picked = new ArrayList<>();
        AmapImpl map = new AmapImpl();
        map.isPluginAvailable(app);
        map.navToChooseLocationPage(new LocationParams.Builder().setLocation(39.9, 116.4).build(),
                new LocationCallback<Location>() {
                    @Override
                    public void onSuccess(Location result) {
                        picked.add(result);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                    }
                });
        Intent started = shadowOf(app).getNextStartedActivity();
        MapSearchActivity activity = Robolectric.buildActivity(MapSearchActivity.class, started).setup().get();

        activity.findViewById(R.id.tvSure).performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());

        // Nearby places as the search service reports them.
        ArrayList<PoiItem> places = new ArrayList<>();
        places.add(new PoiItem("p1", new LatLonPoint(39.91, 116.41), "Library", "1 North Road"));
        places.add(new PoiItem("p2", new LatLonPoint(39.92, 116.42), "Museum", "2 East Road"));
        activity.onPoiSearched(PoiResult.createPagedResult(null, null, null, null, 20, 1, places), 1000);
        RecyclerView list = activity.findViewById(R.id.rlv);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("Museum", ((TextView) list.getChildAt(1).findViewById(R.id.tvTitle)).getText().toString());
        list.getChildAt(1).findViewById(R.id.itemClt).performClick();
        activity.findViewById(R.id.tvSure).performClick();
        // A location update refills the list before the map answers.
        ArrayList<PoiItem> nearby = new ArrayList<>();
        nearby.add(new PoiItem("p3", new LatLonPoint(39.93, 116.43), "Station", "3 West Road"));
        activity.onPoiSearched(PoiResult.createPagedResult(null, null, null, null, 20, 1, nearby), 1000);

        // The map's answer to the screenshot request.
        activity.onMapScreenShot(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 1);
        ShadowLooper.idleMainLooper();

        assertEquals(1, picked.size());
        assertEquals("Museum", picked.get(0).getLocationName());
        assertEquals(39.92, picked.get(0).getLatitude(), 1e-9);
        assertTrue(new File(picked.get(0).getLocationImgPath()).length() > 0);
        assertTrue(activity.isFinishing());
    }
}

package cn.solvebex.amap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class MapViewActivityTest {

    @Test
    public void showsThePlaceAndHandsItToTheNavigationApp() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MapViewActivity.class)
                .putExtra("locationName", "Office")
                .putExtra("latitude", 39.9)
                .putExtra("longitude", 116.4);
        MapViewActivity activity = Robolectric.buildActivity(MapViewActivity.class, intent).setup().get();
        assertEquals("Office", ((TextView) activity.findViewById(R.id.tvLocation)).getText().toString());

        activity.navigateToAmap(activity.latLng);
        assertEquals("amapuri://route/plan/?dlat=39.9&dlon=116.4&dname=Office&dev=0&t=0",
                shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.tvCancel).performClick();
        assertTrue(activity.isFinishing());
    }
}

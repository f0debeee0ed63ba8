package cn.solvebex.amap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.solvebex.amap.manager.LocationManager;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class MapSharedActivityTest {

    @Test
    public void followsTheUsersPositionUntilClosed() {
        // The screen sends requests to addresses in its code; they go to a closed port of this
        // machine instead, for the rest of this JVM, as they may still be on their way after it.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                String host = uri.getHost();
                boolean local = "localhost".equals(host) || "127.0.0.1".equals(host) || "[::1]".equals(host);
                return List.of(local ? Proxy.NO_PROXY : new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });

        ActivityController<MapSharedActivity> controller = Robolectric.buildActivity(MapSharedActivity.class).setup();
        MapSharedActivity activity = controller.get();
        LocationManager locations = LocationManager.Companion.getInstance();
        assertTrue(locations.getMlocationClient().isStarted());
        assertEquals(2000, locations.getMLocationOption().getInterval());
        assertFalse(locations.getMLocationOption().isOnceLocation());
        assertTrue(activity.aMap.isMyLocationEnabled());

        activity.findViewById(R.id.cltFinish).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertFalse(locations.getMlocationClient().isStarted());
    }
}

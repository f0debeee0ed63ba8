package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.util.SharedPreferenceUtil;
import com.zenraria.emmsdk.component.net.response.info.UserInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Location helpers of the fence code: the stored location settings of the user, the decimal
 * format of stored coordinates, and the distance between two points in metres.
 */
public final class LocationUtil {
    private static final double EARTH_RADIUS_METRES = 6371000.0;

    private LocationUtil() {
    }

    /** Stores the map type, location interval (minutes) and distance that the server gave. */
    public static void applyLocationConfig(Context context, SharedPreferenceUtil prefs, UserInfo info) {
        prefs.putInt("map_view_type_key", info.mapViewType);
        prefs.putString("location_time_interval", String.valueOf(info.locationTime));
        prefs.putInt("location_distance", info.locationDistance);
    }

    /** The format stored coordinates use (dot as decimal separator, six decimals). */
    public static DecimalFormat getDecimalFormat() {
        return new DecimalFormat("0.000000", DecimalFormatSymbols.getInstance(Locale.US));
    }

    /** Great-circle distance in metres between two points given as longitude, latitude. */
    public static double distance(double lng1, double lat1, double lng2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.sqrt(a));
    }
}

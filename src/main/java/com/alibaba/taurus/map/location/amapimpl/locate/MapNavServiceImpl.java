/*
 * Starts the location picker or the location viewer by copying a MapNavCondition's fields into
 * intent extras, using the same keys for both screens. When the context is not an Activity,
 * FLAG_ACTIVITY_NEW_TASK is added, because Android requires a new task to start an activity from
 * such a context. LocateViewActivity reads only title_point, latitude and longitude from these
 * extras.
 */
package com.alibaba.taurus.map.location.amapimpl.locate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.taurus.map.interfaze.condition.MapNavCondition;

/**
 * 导航服务
 */

public class MapNavServiceImpl {

    public void startLocateActivity(Context context, MapNavCondition bundle){
        Intent intent = new Intent(context, LocateActivity.class);
        intent.putExtra("latitude", bundle.getLatitude());
        intent.putExtra("longitude", bundle.getLongitude());
        intent.putExtra("search_radius", bundle.getSearchRadius());
        intent.putExtra("show_more_poi_item", bundle.isShowMorePoiItem());
        intent.putExtra("title_point", bundle.getTitle());
        intent.putExtra("is_search_in_scope", bundle.isSearchInScope());
        if ( !(context instanceof Activity) ){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void startLocateViewActivity(Context context, MapNavCondition bundle){
        Intent intent = new Intent(context, LocateViewActivity.class);
        intent.putExtra("latitude", bundle.getLatitude());
        intent.putExtra("longitude", bundle.getLongitude());
        intent.putExtra("search_radius", bundle.getSearchRadius());
        intent.putExtra("show_more_poi_item", bundle.isShowMorePoiItem());
        intent.putExtra("title_point", bundle.getTitle());
        intent.putExtra("is_search_in_scope", bundle.isSearchInScope());
        if ( !(context instanceof Activity) ){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}

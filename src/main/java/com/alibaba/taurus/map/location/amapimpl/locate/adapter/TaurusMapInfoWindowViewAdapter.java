/*
 * Gives a map marker a complete custom info window inflated from a layout, showing a text fixed at
 * construction and a button wired to the given listener. Because getInfoWindow returns a view,
 * getInfoContents is not asked for content and returns null.
 */
package com.alibaba.taurus.map.location.amapimpl.locate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.taurus.map.location.amapimpl.R;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

public class TaurusMapInfoWindowViewAdapter implements AMap.InfoWindowAdapter{

    private View.OnClickListener clickListener;
    private Context context;
    private String text;

    public TaurusMapInfoWindowViewAdapter(Context context, String text, View.OnClickListener clickListener) {
        this.context = context;
        this.text = text;
        this.clickListener = clickListener;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Inflated with a null parent because the map hosts the window; a new view is made on each
        // call, with the same text and listener for every marker.
        View infoView = LayoutInflater.from(context).inflate(R.layout.taurus_map_info_window_view, null);
        ((TextView)infoView.findViewById(R.id.taurus_map_info_window_textview)).setText(text);
        ((Button)infoView.findViewById(R.id.taurus_map_info_window_button)).setOnClickListener(clickListener);
        return infoView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}

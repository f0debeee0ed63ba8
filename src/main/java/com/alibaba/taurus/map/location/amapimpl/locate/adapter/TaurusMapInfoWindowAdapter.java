/*
 * Gives a map marker an info window whose inside is a centred black TextView on a drawable
 * background, showing one text fixed at construction. getInfoWindow returns null, so the map keeps
 * its default frame and asks getInfoContents for the inside.
 */
package com.alibaba.taurus.map.location.amapimpl.locate.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.taurus.map.location.amapimpl.R;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

public class TaurusMapInfoWindowAdapter implements AMap.InfoWindowAdapter{
    private Context context;
    private String text;

    public TaurusMapInfoWindowAdapter(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Built fresh on each call; every marker using this adapter shows the same text.
        TextView infoContent = new TextView(context);
        infoContent.setBackgroundResource(R.drawable.taurus_inforwindow_bg);
        infoContent.setGravity(Gravity.CENTER);
        infoContent.setText(text);
        infoContent.setTextColor(Color.BLACK);
        return infoContent;
    }
}

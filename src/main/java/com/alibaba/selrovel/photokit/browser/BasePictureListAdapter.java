package com.alibaba.selrovel.photokit.browser;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A grid of a conversation's pictures, files or links under sticky headers, one header per month:
 * a subclass counts its items per header into headerCounts (keys from getHeaderKey, in the order
 * they show) and tells each item's header id, a time in ms; the header shows that month.
 */
public abstract class BasePictureListAdapter extends BaseAdapter {

    protected final Context context;

    /** How many items stand under each header, by header key, in the order the headers show. */
    protected Map<String, Integer> headerCounts = new LinkedHashMap<>();

    public BasePictureListAdapter(Context context) {
        this.context = context;
    }

    /** Counts the items under each header into headerCounts. */
    public abstract void computeHeaderCounts();

    /** The time (ms) of the item at the position, which names its header. */
    public abstract long getHeaderId(int position);

    /** The header that an item of this time stands under: its year and month. */
    protected String getHeaderKey(long time) {
        return new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(new Date(time));
    }

    /** The header of the item at the position: its month. */
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        TextView header = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        if (header != convertView) {
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    context.getResources().getDisplayMetrics());
            header.setPadding(padding * 2, padding, padding * 2, padding);
        }
        header.setText(getHeaderKey(getHeaderId(position)));
        return header;
    }
}

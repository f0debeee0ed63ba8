/*
 * Binds a list of LauncherAppInfo entries to grid cells that show each app's label and icon, and
 * reuses inflated rows through a ViewHolder kept in the view tag. The list is held by reference,
 * so the row count follows whatever the owner puts in it. Because getItem and getItemId return no
 * data, callers map a clicked position back into that same list.
 */
package com.zenraria.emmsdk.cosu.locktask;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenraria.emmsdk.R;
import com.zenraria.emmsdk.base.model.LauncherAppInfo;

import java.util.List;

public class KioskAppAdapter extends BaseAdapter {
    private Context context;
    private List<LauncherAppInfo> apps;

    public KioskAppAdapter(Context context, List<LauncherAppInfo> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.zenraria_kiosk_app_item, null);
        }
        // A recycled view already carries its holder, so the two findViewById lookups run only
        // once per inflated row.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.imageView_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.textView_name);
            convertView.setTag(holder);
        }
        holder.nameView.setText(apps.get(position).appName);
        holder.iconView.setImageDrawable(apps.get(position).appIcon);
        return convertView;
    }

    static class ViewHolder {
        ImageView iconView;
        TextView nameView;

        private ViewHolder() {
        }
    }
}

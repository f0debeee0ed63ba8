package app.device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;
import java.util.List;

/** The home apps to choose from as default launcher; the selected one is checked. */
public class LauncherListAdapter extends BaseAdapter {

    /** One home app: id is its package, label its name. */
    public static class LauncherItem {
        public String id;
        public String label;
    }

    private final Context context;
    private List<LauncherItem> items = new ArrayList<>();
    private String selectedId;

    public LauncherListAdapter(Context context) {
        this.context = context;
    }

    public void setDataSource(List<LauncherItem> items) {
        this.items = items == null ? new ArrayList<LauncherItem>() : items;
    }

    public void setSelectedId(String id) {
        this.selectedId = id;
        notifyDataSetChanged();
    }

    public LauncherItem getLauncherItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        LauncherItem item = items.get(position);
        view.setText(item.label);
        view.setChecked(item.id != null && item.id.equals(selectedId));
        return view;
    }
}

package com.alibaba.dingtalk.fileselector.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.dingtalk.fileselector.model.DataItem;
import com.alibaba.dingtalk.fileselector.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Browses folders from the given roots and lets the user pick files. Folders come first, then
 * files, each by name; hidden entries are left out. A tap on a file goes to the observer, which
 * calls updateChecked back to mark or unmark it.
 */
public class FilePickerFragment extends FilePickerBaseFragment {

    /** The root key that stands for the whole shared storage. */
    public static final String ALL_SDCARD = "//ALLSDCARD//";

    private final LinkedHashMap<File, String> roots = new LinkedHashMap<>();
    private final ArrayList<File> folders = new ArrayList<>();
    private final List<DataItem> items = new ArrayList<>();
    private String title;
    private ItemAdapter adapter;

    /** The roots to browse (path to display name; an empty name takes the folder's own). */
    public void setRootPaths(HashMap<String, String> rootPaths, String title) {
        this.title = title;
        roots.clear();
        if (rootPaths != null) {
            for (Map.Entry<String, String> root : rootPaths.entrySet()) {
                if (root.getKey() == null) {
                    continue;
                }
                File dir = ALL_SDCARD.equals(root.getKey())
                        ? Environment.getExternalStorageDirectory() : new File(root.getKey());
                roots.put(dir, TextUtils.isEmpty(root.getValue()) ? dir.getName() : root.getValue());
            }
        }
        folders.clear();
        if (roots.size() == 1) {
            folders.add(roots.keySet().iterator().next());
        }
        reload();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        adapter = new ItemAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DataItem item = items.get(position);
                if (item.isDirectory) {
                    folders.add(new File(item.url));
                    reload();
                    if (observer != null) {
                        observer.onFolderChanged(FilePickerFragment.this, item.url, item.name);
                    }
                } else if (observer != null) {
                    observer.onFileChecked(FilePickerFragment.this, true, item.url, item.uri);
                }
            }
        });
        reload();
        return listView;
    }

    /**
     * Marks the file as picked, or unmarks it when it was; a new pick past the limit is refused
     * with the limit's message.
     */
    public void updateChecked(boolean isOriginFile, String url, Uri contentUri) {
        if (pickerHolder == null || TextUtils.isEmpty(url)) {
            return;
        }
        DataItem item = null;
        for (DataItem listed : items) {
            if (url.equals(listed.url)) {
                item = listed;
                break;
            }
        }
        if (item == null) {
            item = DataItem.fromFile(new File(url));
        }
        if (contentUri != null) {
            item.uri = contentUri;
        }
        if (pickerHolder.isSelected(item)) {
            pickerHolder.unselect(item);
        } else if (maxCount > 0 && pickerHolder.getCount() >= maxCount) {
            if (!TextUtils.isEmpty(maxReachedMessage)) {
                AndTools.showToast(maxReachedMessage);
            }
        } else {
            pickerHolder.select(item);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Goes up one folder; false at the top. */
    @Override
    public boolean handleBackPressed() {
        int top = roots.size() == 1 ? 1 : 0;
        if (folders.size() > top) {
            folders.remove(folders.size() - 1);
            reload();
            return true;
        }
        return false;
    }

    public void releaseResources() {
        items.clear();
        folders.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public String getTitle() {
        return title;
    }

    private void reload() {
        items.clear();
        if (folders.isEmpty()) {
            for (Map.Entry<File, String> root : roots.entrySet()) {
                DataItem item = DataItem.fromFile(root.getKey());
                item.isDirectory = true;
                item.name = root.getValue();
                items.add(item);
            }
        } else {
            File[] files = folders.get(folders.size() - 1).listFiles();
            List<DataItem> dirs = new ArrayList<>();
            List<DataItem> plain = new ArrayList<>();
            for (File file : files == null ? new File[0] : files) {
                if (file.getName().startsWith(".")) {
                    continue;
                }
                (file.isDirectory() ? dirs : plain).add(DataItem.fromFile(file));
            }
            sortByName(dirs);
            sortByName(plain);
            items.addAll(dirs);
            items.addAll(plain);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private static void sortByName(List<DataItem> list) {
        DataItem[] array = list.toArray(new DataItem[0]);
        Arrays.sort(array, (a, b) -> a.name.compareToIgnoreCase(b.name));
        list.clear();
        Collections.addAll(list, array);
    }

    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public DataItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
            DataItem item = getItem(position);
            String text;
            if (item.isDirectory) {
                text = item.name + "/";
            } else {
                boolean picked = pickerHolder != null && pickerHolder.isSelected(item);
                text = (picked ? "\u2713 " : "") + item.name + "  " + FileUtils.formatFileSize(item.size);
            }
            ((TextView) view.findViewById(android.R.id.text1)).setText(text);
            return view;
        }
    }
}

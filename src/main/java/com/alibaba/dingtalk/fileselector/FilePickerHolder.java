/*
 * Tracks the file selection shared by the picker pages. It keeps a map from each item's url to its
 * Uri, taken from the FileFilterManager singleton, plus a running total of the selected items'
 * sizes. select adds an item once per url along with its size, and getSelectedUris returns a fresh
 * list of the map's values.
 */
package com.alibaba.dingtalk.fileselector;

import android.net.Uri;

import com.alibaba.dingtalk.fileselector.model.DataItem;
import com.alibaba.dingtalk.fileselector.utils.FileFilterManager;

import java.util.ArrayList;
import java.util.Hashtable;

public class FilePickerHolder {
    private final Hashtable<String, Uri> selectedUris;
    private long totalSize;

    public FilePickerHolder() {
        selectedUris = FileFilterManager.getInstance().getSelectedUris();
        totalSize = 0L;
    }

    public ArrayList<Uri> getSelectedUris() {
        ArrayList<Uri> tempList = new ArrayList<Uri>(selectedUris.size());
        tempList.addAll(selectedUris.values());
        return tempList;
    }

    public int getCount() {
        return selectedUris.size();
    }

    public long getTotalSize() {
        return totalSize;
    }

    /**
     * Returns false for null or an already selected url and leaves the total unchanged; selecting
     * a 2000-byte item twice adds 2000 only once.
     */
    public boolean select(DataItem item) {
        boolean isSelected = false;
        if (item == null) {
            return isSelected;
        }
        String url = item.url;
        if (selectedUris.containsKey(url)) {
            return isSelected;
        }
        totalSize += item.size;
        isSelected = true;
        selectedUris.put(item.url, item.uri);
        return isSelected;
    }

    public void unselect(DataItem item) {
        if (item == null) {
            return;
        }
        totalSize -= item.size;
        selectedUris.remove(item.url);
    }

    public boolean isSelected(DataItem item) {
        boolean isSelected = false;
        if (item == null) {
            return isSelected;
        }
        String url = item.url;
        return selectedUris.containsKey(url);
    }

}

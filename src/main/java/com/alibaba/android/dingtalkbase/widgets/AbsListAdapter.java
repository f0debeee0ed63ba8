/*
 * Base list adapter whose items are identified by a string key that subclasses supply through
 * keyOf. Lookups and in-place updates by key go through indexOfKey, a linear scan that returns the
 * first match. Every mutator calls notifyDataSetChanged, except putItemWithNotify when notify is
 * false. getCount and getItem tolerate a null items list.
 */
package com.alibaba.android.dingtalkbase.widgets;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsListAdapter<T> extends BaseAdapter {

    protected List<T> items;

    public Activity activity;

    public AbsListAdapter(Activity activity) {
        this.activity = activity;
        items = new ArrayList<T>();
    }

    public AbsListAdapter(Activity activity, List<T> items) {
        this(activity, items, false);
    }

    public AbsListAdapter(Activity activity, List<T> items, boolean replace) {
        this.activity = activity;
        if (replace) {
            replaceItems(items);
        } else {
            // Without replace, the caller's list object itself becomes items, so later changes to
            // it show in the adapter; it may also be null here.
            this.items = items;
        }
    }

    public abstract String keyOf(T t);

    public Activity getActivity() {
        return activity;
    }

    @Override
    public int getCount() {
        return null != items ? items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return null != items ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes when items are inserted before it.
        return position;
    }

    public void setItems(List<T> items) {
        replaceItems(items);
    }

    public void replaceItems(List<T> list) {
        // The copy is taken before items.clear(), so passing getItems() itself does not empty the
        // source before addAll.
        list = null != list ? new ArrayList<T>(list) : null;
        if (null != items) {
            items.clear();
        } else {
            items = new ArrayList<T>();
        }
        if (null != list) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void appendItems(List<T> list) {
        if (null != list) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void prependItems(List<T> list) {
        if (null != list) {
            items.addAll(0, list);
        }
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    public T findItem(String key) {
        int index = indexOfKey(key);
        if (index >= 0 && index < getCount()) {
            return items.get(index);
        }
        return null;

    }

    public int indexOfKey(String key) {
        int i = 0;
        for (T t : items) {
            // TextUtils.equals treats two nulls as equal, so a null key matches the first item
            // whose keyOf returns null.
            if (TextUtils.equals(keyOf(t), key)) {
                return i;
            }
            i++;
        }
        return -1;
    }

    public void putItem(String key, T item, boolean append) {
        putItemWithNotify(key, item, append, true);
    }

    public void putItemWithNotify(String key, T item, boolean append, boolean notify) {
        int index = indexOfKey(key);
        // The new item is inserted at the old item's index, and the old one, now shifted to
        // index+1, is removed. With key at index 2 in [a,b,c,d], this gives [a,b,c',c,d] and then
        // [a,b,c',d].
        if (index != -1) {
            items.add(index, item);
            items.remove(index + 1);
        } else {
            // 不存在新增
            index = append ? items.size() : 0;
            // append adds the item at the end of the list; otherwise it goes to the front.
            items.add(index, item);
        }
        // This rescan removes at most one further entry: the first one now matching key, if it is
        // not the new item. That entry is either a duplicate-key entry or the remaining match when
        // keyOf(item) differs from key.
        index = indexOfKey(key);
        if (index != -1 && items.get(index) != item) {
            items.remove(index);
        }

        if (notify) {
            notifyDataSetChanged();
        }
    }

    protected ListView listView;

    public ListView getListView() {
        return listView;
    }
}

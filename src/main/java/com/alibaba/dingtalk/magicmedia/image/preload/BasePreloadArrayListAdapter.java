/*
 * Keeps an adapter's rows in a list and answers BaseAdapter's count, item and id queries from it,
 * while preloading comes from the parent adapter. setItems, appendItems, prependItems and
 * insertItem change that list and then call notifyDataSetChanged, which insertItem skips when
 * asked to. Subclasses supply getItemKey, which indexOfId, getItemById and insertItem use to find
 * rows by string key.
 */
package com.alibaba.dingtalk.magicmedia.image.preload;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePreloadArrayListAdapter<T> extends BasePreloadListAdapter {
    protected List<T> items;
    protected ListView listView;
    public BasePreloadArrayListAdapter(Context context) {
        super(context);
        items = new ArrayList<>();
    }

    public BasePreloadArrayListAdapter(Context context, List<T> items) {
        this(context, items, false);
    }

    /**
     * With copy false the caller's list object is kept, so its later changes show in the adapter.
     * With copy true its elements go into a new list and notifyDataSetChanged runs.
     */
    public BasePreloadArrayListAdapter(Context context, List<T> items, boolean copy) {
        super(context);
        if (copy) {
            setItems(items);
        } else {
            this.items = items;
        }
    }

    public Activity getActivity() {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }

    //<editor-fold desc="adaptation for BaseAdapter">
    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    //</editor-fold>

    //<editor-fold desc="other public methods">
    public void updateItems(List<T> items) {
        setItems(items);
    }

    public void setItems(List<T> items) {
        // When the adapter's own list is passed in, it is copied first, because clearing
        // this.items below would otherwise also empty the source and nothing would be re-added.
        if (items != null && items == this.items) {
            items = new ArrayList<T>(items);
        }
        if (this.items != null) {
            this.items.clear();
        } else {
            this.items = new ArrayList<T>();
        }

        if (items != null) {
            this.items.addAll(items);
        }

        notifyDataSetChanged();
    }

    public void appendItems(List<T> others) {
        if (others != null) {
            items.addAll(others);
        }

        notifyDataSetChanged();
    }

    public void prependItems(List<T> others) {
        if (others != null) {
            items.addAll(0, others);
        }

        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    public T getItemById(String id) {
        int index = indexOfId(id);
        if (index >= 0 && index < getCount()) {
            return items.get(index);
        } else {
            return null;
        }
    }

    /**
     * This is a linear scan that returns the first match. TextUtils.equals treats two nulls as
     * equal, so a null id matches the first item whose key is null.
     */
    public int indexOfId(String id) {
        int i = 0;
        for (T item : items) {
            if (TextUtils.equals(getItemKey(item), id)) {
                return i;
            }
            ++i;
        }

        return -1;
    }

    public abstract String getItemKey(T t);

    public void insertItem(String oldId, T item, boolean append) {
        insertItem(oldId, item, append, true);
    }

    public void insertItem(String oldId, T item, boolean append, boolean notify) {
        // A match is replaced in place. For keys [a, b, c] and oldId b, adding at 1 gives [a, x,
        // b, c] and removing index 2 gives [a, x, c]. Without a match, the item goes to the end or
        // the front.
        int oldIndex = indexOfId(oldId);
        if (oldIndex != -1) {
            items.add(oldIndex, item);
            items.remove(oldIndex + 1);
        } else {
            oldIndex = append ? items.size() : 0;
            items.add(oldIndex, item);
        }

        // The list is searched for oldId again. If it is found anywhere but oldIndex, that
        // remaining item is removed. If the new item carries oldId itself, it is found at oldIndex
        // and stays.
        int newIndex = indexOfId(oldId);
        if (newIndex != -1 && newIndex != oldIndex) {
            items.remove(newIndex);
        }

        if (notify) {
            notifyDataSetChanged();
        }
    }

    public ListView getListView() {
        return listView;
    }
    //</editor-fold>
}

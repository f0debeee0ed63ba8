/*
 * Adapter for a list of mixed items in which each concrete Item class gets its own view type.
 * Types are numbered at construction from the sorted class names, and one item per class is kept
 * to create holders for that type. Binding is handed to the item at the bound position. A class
 * that first appears later gets the next free number in getItemViewType, and null items map to
 * type 0 with a blank placeholder view.
 */
package com.alibaba.dingtalk.dingtalkframework.widget.view;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the caller's list object itself, so later edits to it show up in getItemCount and in
     * binding.
     */
    private final List<? extends Item> items;
    /**
     * Filled by buildItemTypes and extended by getItemViewType. The numbers always run from 1 to
     * the map's size with no gaps.
     */
    private final Map<String, Integer> itemTypes;  // itemClass name => viewType
    /**
     * Holds one representative item per type, used only to call createViewHolder.
     */
    private final SparseArray<Item> itemsByType;  // viewType => item

    public RecyclerViewAdapter(List<? extends Item> items) {
        this.items = items;
        itemTypes = new HashMap<>();
        itemsByType = new SparseArray<>();
        buildItemTypes();
    }

    /**
     * Types start at 1, so 0 is left for null items. Sorting the class names
     * keeps numbering stable: classes B, A give A=1, B=2. When a class repeats, the last such item
     * in the list becomes the representative.
     */
    private void buildItemTypes() {
        if (items == null || items.size() <= 0) return;
        Map<String, Item> classesMap = new HashMap<>();
        for (Item item : items) {
            if (item == null) continue;
            classesMap.put(item.getClass().getName(), item);
        }
        List<String> classes = new ArrayList<>(classesMap.keySet());
        Collections.sort(classes, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                // Uses plain String.compareTo order, which is case-sensitive, and places any null
                // first.
                return compareNames((String) o1, (String) o2);
            }

            public int compareNames(String name1, String name2) {
                if (name1 == null && name2 == null) {
                    return 0;
                } else if (name1 == null) {
                    return -1;
                } else if (name2 == null) {
                    return 1;
                }
                return name1.compareTo(name2);
            }
        });
        for (int i = 0; i < classes.size(); i++) {
            String className = classes.get(i);
            itemTypes.put(className, i+1);
            itemsByType.put(i+1, classesMap.get(className));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Item item = itemsByType.get(viewType);
        // Type 0 has no entry, so an empty placeholder holder is returned.
        if (item == null) return new RecyclerView.ViewHolder(new View(parent.getContext())) {};
        // Holder creation goes to the representative, so any item of a class must be able to bind
        // a holder that another item of the same class created.
        return item.createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (items == null) return;
        // Out-of-range positions and null items leave the holder untouched, which suits the blank
        // placeholder given to type 0.
        if (position < 0 || position >= items.size()) return;
        Item item = items.get(position);
        if (item == null) return;
        item.bindViewHolder(holder);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (items == null) return 0;
        if (position < 0 || position >= items.size()) return 0;
        Item item = items.get(position);
        if (item == null) return 0;
        Integer type = itemTypes.get(item.getClass().getName());
        if (type == null) {
            // Handles a class added to the list after construction. With types A=1 and B=2, a new
            // class C gets 2+1=3, and the first C item seen here becomes its representative.
            type = itemTypes.size() + 1;
            itemTypes.put(item.getClass().getName(), type);
            itemsByType.put(type, item);
        }
        return type;
    }

    public interface Item {
        /**
         * createViewHolder is called on only one item per class. bindViewHolder is called on the
         * item at each bound position, with a holder created for its class's type.
         */
        RecyclerView.ViewHolder createViewHolder(ViewGroup parent);
        void bindViewHolder(RecyclerView.ViewHolder viewHolder);
    }
}

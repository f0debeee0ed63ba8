/*
 * Contract for an ordered, capacity-limited group of items that takes single or batch adds at
 * either end.
 */
package com.alibaba.android.dingtalkim.chat.combine.base.model;

import java.util.List;

interface ICombinedModel<T> {

    public boolean addItem(T item, int orientation);

    public boolean addItems(List<T> itemList, int orientation);

    public List<T> getItems();

    public T getFirst();

    public T getLast();

    public boolean contains(T item);

    public int size();

    public boolean isFull();
}

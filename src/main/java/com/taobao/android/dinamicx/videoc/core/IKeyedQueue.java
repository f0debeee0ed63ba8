/*
 * Ordered list of videos that a manager fills with insertAt by data position, then shapes with
 * prepare, trimTo and rebuild. It exposes its current items, removed items and playable items as
 * separate lists.
 */
package com.taobao.android.dinamicx.videoc.core;

import java.util.List;

public interface IKeyedQueue<Data> {

    void prepare();

    List<Data> getItems();

    List<Data> getRemoved();

    List<Data> getPlayable();

    int indexOf(Data data);

    /**
     * Returns a boxed Integer, unlike indexOf, which returns an int.
     */
    Integer indexOrNull(Data data);

    boolean contains(Data data);

    Data removeAt(int index);

    void remove(Data data);

    Data getAt(int index);

    Data nextOf(Data data);

    Data previousOf(Data data);

    Data lastOf(Data data);

    void rebuild();

    Data peekFirst();

    void insertAt(int index, List<Data> list);

    void removeIndices(List<Integer> indices);

    /**
     * AbstractDXVideoManager calls this after prepare, with 0 or with an index found by indexOf.
     */
    void trimTo(int size);

    boolean isEmpty();

    int size();

}

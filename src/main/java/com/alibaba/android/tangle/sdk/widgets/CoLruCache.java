/*
 * Keeps a bounded set of elements in a named CoMap of a Container, each stored under its getUnique
 * key as its stringify text. add and remove change the map and then pass the getAll list to the
 * registered listeners. getAll rebuilds the elements through the reconstructor and sorts them by
 * their natural order. When the map holds more than capacity entries, evictIfFull removes the
 * first element in that order; this happens after a local add or after a remote put reported to
 * onMapChanged.
 */
package com.alibaba.android.tangle.sdk.widgets;

import com.alibaba.android.tangle.sdk.DJCoMapOpType;
import com.alibaba.android.tangle.sdk.DJOnCoMapChangedEventListener;
import com.alibaba.android.tangle.sdk.DJOperationContext;
import com.alibaba.android.tangle.sdk.DJTypedValue;
import com.alibaba.android.tangle.sdk.cds.CoMap;
import com.alibaba.android.tangle.sdk.loader.container.Container;
import com.alibaba.doraemon.utils.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class CoLruCache<K extends IStringifyComparableAndFindable<K>> implements
    DJOnCoMapChangedEventListener {

    private final int capacity;

    public interface IReconstruct<V> {
        V reconstruct(String line);
    }

    private final IReconstruct<K> reconstructor;
    private final CoMap coMap;
    private List<OnDataChangedListener> listeners = new ArrayList<>();

    public CoLruCache(Container container, String name, int capacity,
                      IReconstruct<K> reconstruct) {
        this.coMap = container.getMap(name);
        this.capacity = capacity;
        this.reconstructor = Preconditions.checkNotNull(reconstruct);
        coMap.addEventListener(this);
    }

    public void add(K element) {
        if (element == null) {
            return;
        }
        String key = element.getUnique();
        String filedValue = element.stringify();
        // Putting under an existing unique key overwrites that entry, so re-adding an equal-keyed
        // element does not grow the map.
        coMap.putString(key, filedValue);
        // Removes at most one entry per call: with capacity 3 and three entries, a fourth distinct
        // add gives size 4 > 3, and the first element of getAll is dropped, back to 3.
        evictIfFull(true);

        notifyListeners();
    }

    public void addOnDataChangedListener(OnDataChangedListener<List<K>> listener) {
        if (listener == null) {
            return;
        }
        listeners.add(listener);
    }

    public void removeOnDataChangedListener(OnDataChangedListener<List<K>> listener) {
        listeners.remove(listener);
    }

    public boolean remove(K element) {
        if (element == null) {
            return false;
        }
        String key = element.getUnique();
        // Checked before removing, so the return value and the notification both reflect whether
        // the key was present.
        boolean shouldNotify = coMap.getKeys().contains(key);
        coMap.remove(key);

        if (shouldNotify) {
            notifyListeners();
        }
        return shouldNotify;
    }

    public List<K> getAll() {
        List<String> keys = coMap.getKeys();
        if (keys == null || keys.isEmpty()) {
            return null;
        }

        // The TreeSet sorts by the natural order of K and drops elements that compare equal; lines
        // that the reconstructor turns into null are skipped.
        SortedSet<K> retrieved = new TreeSet<>();
        for (String key : keys) {
            String line = coMap.getString(key);
            K newVal = reconstructor.reconstruct(line);
            if (newVal != null) {
                retrieved.add(newVal);
            }
        }
        return new ArrayList<>(retrieved);
    }

    @Override
    public void onMapChanged(DJOperationContext operationContext, DJCoMapOpType opType, String key,
                             DJTypedValue value) {
        // Local changes come from add and remove, which already evict and notify, so only remote
        // changes are handled here.
        if (operationContext.local) {
            /**
             * We concern only remote changes in such callback
             */
            return;
        }

        K newVal = reconstructor.reconstruct(coMap.getString(key));
        // Eviction runs only for remote puts; other operation types only notify.
        evictIfFull(opType == DJCoMapOpType.PUT);

        notifyListeners();
    }

    public void notifyListeners() {
        // getAll returns null when the map has no keys, and that null is what each listener
        // receives.
        List<K> objects = getAll();
        for (OnDataChangedListener listener : listeners) {
            listener.onDataChanged(objects);
        }
    }

    private void evictIfFull(boolean shouldEvict) {
        if (!shouldEvict) {
            return;
        }

        if (coMap.size() > capacity) {
            K entity = getOldest();
            if (entity != null) {
                String key = entity.getUnique();
                coMap.remove(key);
            }
        }
    }

    private K getOldest() {
        List<K> values = getAll();

        if (values.isEmpty()) {
            return null;
        }
        return values.get(0);
    }
}

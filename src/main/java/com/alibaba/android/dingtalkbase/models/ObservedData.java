package com.alibaba.android.dingtalkbase.models;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A value that tells its observers when it changes. setValue notifies only on a real change,
 * setValueForced also when forced, setValueQuietly never. A null value reads as the default.
 */
public class ObservedData<T> {

    public interface OnDataChanged<T> {
        void onDataChanged(T data);
    }

    private final T mDefaultValue;
    private volatile T mValue;
    private final List<OnDataChanged<T>> mObservers = new CopyOnWriteArrayList<OnDataChanged<T>>();

    public ObservedData(T value, T defaultValue) {
        mValue = value;
        mDefaultValue = defaultValue;
    }

    public T getValue() {
        T value = mValue;
        return value != null ? value : mDefaultValue;
    }

    /** getValue under the name some callers use. */
    public T getData() {
        return getValue();
    }

    public void setValue(T value) {
        setValueForced(value, false);
    }

    /** setValue under the name some callers use. */
    public void setData(T value) {
        setValue(value);
    }

    public void setValueForced(T value, boolean force) {
        T old = mValue;
        mValue = value;
        boolean changed = old == null ? value != null : !old.equals(value);
        if (changed || force) {
            T current = getValue();
            for (OnDataChanged<T> observer : mObservers) {
                observer.onDataChanged(current);
            }
        }
    }

    public void setValueQuietly(T value) {
        mValue = value;
    }

    /** Takes the other's value as setValue does; a null other is ignored. */
    public void copyFrom(ObservedData<T> other) {
        if (other != null) {
            setValue(other.mValue);
        }
    }

    public void addObserver(OnDataChanged<T> observer) {
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void removeObserver(OnDataChanged<T> observer) {
        mObservers.remove(observer);
    }
}

package com.alibaba.taurus.contactselect.alphabeticindexlist;

/**
 * One row of an alphabetic index list: the item it shows and the index letter it is filed under.
 * The rows of the pickers name these under different methods, so each default hands on to the
 * next: the item is getModel, else getValue, else getIndexKey; the letter is getIndexLetter, else
 * getInitial, else the text of getIndexKey. A row overrides one method of each.
 */
public interface AlphabeticIndexModel<T> {

    @SuppressWarnings("unchecked")
    default Object getIndexKey() {
        return this;
    }

    @SuppressWarnings("unchecked")
    default T getValue() {
        return (T) getIndexKey();
    }

    default T getModel() {
        return getValue();
    }

    default String getInitial() {
        Object key = getIndexKey();
        return key instanceof String ? (String) key : "#";
    }

    default String getIndexLetter() {
        return getInitial();
    }
}

package com.alibaba.android.dingtalk.userbase;

import java.util.List;

/**
 * Decides a contact picker's choices for its host: which items cannot be chosen or must stay
 * chosen, what a single choice does, and whether an item may be added or removed.
 */
public interface IChooseControl<T> {

    boolean isDisable(T item);

    boolean isRequestSelect(T item);

    /** Whether the item is chosen now. */
    boolean isHasSelected(T item);

    void onSingleChoose(T item);

    /** Adds the item to the choice; true when it is now chosen. */
    boolean addChooseObject(T item);

    /** Removes the item from the choice; true when it is no longer chosen. */
    boolean removeChooseObject(T item);

    /** The items that are shown as chosen but cannot be unchosen; the picker adds to it. */
    List<T> getDisableSelectResult();
}

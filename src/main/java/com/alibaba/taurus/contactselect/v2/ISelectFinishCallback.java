package com.alibaba.taurus.contactselect.v2;

/**
 * Receives the picker's selection when the user finishes; true keeps the picker session open.
 */
public interface ISelectFinishCallback {
    boolean onSelectFinish(ContactSelectNewModel model);
}

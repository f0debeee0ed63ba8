package com.alibaba.dinggov.ui.mvp;

/** The data side of a screen's presenter; each screen's model interface extends it. */
public interface IModel {

    /** Called when the presenter is destroyed, to release what the model holds. */
    default void onDestroy() {
    }
}

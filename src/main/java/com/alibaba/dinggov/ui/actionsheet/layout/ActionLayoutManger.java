package com.alibaba.dinggov.ui.actionsheet.layout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Arranges the item views of an action sheet in the container that it creates. */
public interface ActionLayoutManger {
    ViewGroup onContainerCreate(Context context);

    void onLayoutChildren(Context context, ViewGroup container, List<View> children);
}

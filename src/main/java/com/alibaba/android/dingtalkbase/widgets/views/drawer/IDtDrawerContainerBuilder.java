package com.alibaba.android.dingtalkbase.widgets.views.drawer;

import android.view.View;

/**
 * Builds a drawer that is itself the container view (BaseDtDrawerContainerBuilder): set the
 * content and its placement, build, then show or hide it.
 */
public interface IDtDrawerContainerBuilder {

    IDtDrawerContainerBuilder setDrawerContentView(View contentView);

    IDtDrawerContainerBuilder setDrawerHorizontalDirection(int direction);

    IDtDrawerContainerBuilder setDrawerVerticalDirection(int direction);

    IDtDrawerContainerBuilder setDrawerPosition(int x, int y, int height, int width);

    IDtDrawerContainerBuilder build();

    void showDrawerView();

    void hideDrawerView();
}

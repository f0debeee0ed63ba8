package com.alibaba.android.dingtalkbase.widgets.views.drawer;

import android.view.View;

/**
 * Builds an IDtDrawerContainer (DtHorizontalDrawerContainerBuilderV2): each setter returns the
 * builder, build returns the container.
 */
public interface IDtDrawerContainerBuilderV2 {

    IDtDrawerContainerBuilderV2 setDrawerContentView(View view);

    IDtDrawerContainerBuilderV2 setHorizontalDirection(int direction);

    IDtDrawerContainerBuilderV2 setDrawerStatusCallback(IDtDrawerContainer.IDrawerStatusCallback statusCallback);

    IDtDrawerContainerBuilderV2 setDrawerContentWidth(int width);

    IDtDrawerContainerBuilderV2 setDrawerContentOffset(int offset);

    IDtDrawerContainerBuilderV2 setDrawerContentHeight(int height);

    IDtDrawerContainerBuilderV2 setContentPosition(int marginLeft, int marginTop);

    IDtDrawerContainerBuilderV2 setIsStatusBarImmerse(boolean isStatusBarImmerse);

    IDtDrawerContainerBuilderV2 setIsVerticalFullSize(boolean isVerticalFullScreen);

    IDtDrawerContainerBuilderV2 setAnimationDuration(int duration);

    IDtDrawerContainerBuilderV2 setDragCloseThreshold(int threshold);

    IDtDrawerContainer build();
}

package com.alibaba.android.dingtalkim.topic.object;

/**
 * Where a menu is shown when no view anchors it: the size of the region it points at (a text
 * selection) and the offsets at which it is drawn, in pixels.
 */
public class MenuPopupPosition {

    public float anchorWidth;
    public float anchorHeight;
    public int xoffset;
    public int yoffset;
}

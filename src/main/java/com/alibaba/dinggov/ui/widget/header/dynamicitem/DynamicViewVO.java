package com.alibaba.dinggov.ui.widget.header.dynamicitem;

/**
 * What one item of the HeaderWidget shows: attr names the kind ("text", "localImage" with a
 * drawable name, or "iconfont" with an icon name) and its value; style gives its sizes (font size
 * in sp, width and height in dp, 0 for the default) and the longest text it shows.
 */
public class DynamicViewVO {
    public final Style style = new Style();
    public final Attr attr = new Attr();

    public static DynamicViewVO obtain() {
        return new DynamicViewVO();
    }

    public static class Style {
        public int fontSize;
        public int maxLength;
        public int width;
        public int height;
    }

    public static class Attr {
        public String viewType;
        public String viewValue;
        /** False hides the item. */
        public boolean show = true;
    }
}

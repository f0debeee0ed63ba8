package com.alibaba.android.dingtalkbase.consts;

import com.alibaba.android.dingtalkbase.tools.BaseCoreAndTools;

/**
 * Pixel sizes are computed once, when the class is initialized, through dp2pxInt with no Context.
 * Anything dp2pxInt would read later is not picked up.
 */
public class DimenConsts {

    /**
     * The fields are not final, so an assignment anywhere changes the value for every user.
     */
    public static int dp1 = BaseCoreAndTools.dp2pxInt(null, 1);
    public static int dp2 = BaseCoreAndTools.dp2pxInt(null, 2);
    public static int dp3 = BaseCoreAndTools.dp2pxInt(null, 3);
    public static int dp4 = BaseCoreAndTools.dp2pxInt(null, 4);
    public static int dp5 = BaseCoreAndTools.dp2pxInt(null, 5);
    public static int dp6 = BaseCoreAndTools.dp2pxInt(null, 6);
    public static int dp7 = BaseCoreAndTools.dp2pxInt(null, 7);
    public static int dp8 = BaseCoreAndTools.dp2pxInt(null, 8);
    public static int dp9 = BaseCoreAndTools.dp2pxInt(null, 9);
    public static int dp10 = BaseCoreAndTools.dp2pxInt(null, 10);
    public static int dp11 = BaseCoreAndTools.dp2pxInt(null, 11);
    public static int dp12 = BaseCoreAndTools.dp2pxInt(null, 12);
    public static int dp13 = BaseCoreAndTools.dp2pxInt(null, 13);
    public static int dp14 = BaseCoreAndTools.dp2pxInt(null, 14);
    public static int dp15 = BaseCoreAndTools.dp2pxInt(null, 15);
    public static int dp16 = BaseCoreAndTools.dp2pxInt(null, 16);
    public static int dp17 = BaseCoreAndTools.dp2pxInt(null, 17);
    public static int dp18 = BaseCoreAndTools.dp2pxInt(null, 18);
    public static int dp19 = BaseCoreAndTools.dp2pxInt(null, 19);
    public static int dp20 = BaseCoreAndTools.dp2pxInt(null, 20);
    public static int dp21 = BaseCoreAndTools.dp2pxInt(null, 21);
    public static int dp25 = BaseCoreAndTools.dp2pxInt(null, 25);
    public static int dp28 = BaseCoreAndTools.dp2pxInt(null, 28);
    public static int dp30 = BaseCoreAndTools.dp2pxInt(null, 30);
    public static int dp32 = BaseCoreAndTools.dp2pxInt(null, 32);
    public static int dp35 = BaseCoreAndTools.dp2pxInt(null, 35);
    public static int dp36 = BaseCoreAndTools.dp2pxInt(null, 36);
    public static int dp40 = BaseCoreAndTools.dp2pxInt(null, 40);
    public static int dp42 = BaseCoreAndTools.dp2pxInt(null, 42);
    public static int dp47 = BaseCoreAndTools.dp2pxInt(null, 47);
    public static int dp50 = BaseCoreAndTools.dp2pxInt(null, 50);
    public static int dp57 = BaseCoreAndTools.dp2pxInt(null, 57);
    /** The corner radius of a guide's highlight. */
    public static int DEFAULT_CORNER_RADIUS = dp4;
    /** Corner radius, inner padding and outer margin of an @mention's background span. */
    public static int BG_SPAN_RADIUS = dp4;
    public static int BG_SPAN_PADDING = dp1;
    public static int BG_SPAN_MARGIN = dp2;
    /** Gap between items and avatar side of a horizontal avatar list. */
    public static int ITEM_SPACE = dp8;
    public static int AVATAR_SIZE = dp36;
    /** Margins, corner radius and offsets of guides, menus and list items. */
    public static int COMMON_MARGIN = dp16;
    public static int SMALL_MARGIN = dp8;
    public static int CORNER_RADIUS = dp8;
    public static int MENU_OFFSET = dp8;
    public static int ITEM_PADDING = dp8;
    public static int ITEM_PADDING_HORIZONTAL = dp12;
    /** Sizes of inline icons, arrows and dividers, and the gap between a text and its icon. */
    public static int ICON_SIZE = dp16;
    public static int SMALL_ICON_SIZE = dp12;
    public static int ARROW_ICON_SIZE = dp12;
    public static int DIVIDER_WIDTH = dp1;
    public static int DRAWABLE_PADDING = dp4;
    /** Bottom padding of a link card, and of its info row when click interactions are compact. */
    public static int CARD_BOTTOM_PADDING = dp8;
    public static int CARD_INFO_BOTTOM_PADDING = dp4;
}

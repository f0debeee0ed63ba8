/*
 * Describes a meeting screen layout as a type string plus a LayoutInfo grid of cells, where each
 * cell places one user's video or shared screen. LayoutInfo.compareTo works only as an equality
 * test. It returns 0 when mode, size, page, share user and each cell's user and sharing flag all
 * match, and 1 otherwise, so it cannot sort layouts. The static strings name the known layout
 * types and modes.
 */
package com.alibaba.taurus.avmeeting.impl.model;

import android.text.TextUtils;

import java.util.List;

/**
 * 布局信息
 *
 */
public class MeetingLayoutInfo {

    public static final String SPEECH = "speech";
    public static final String GRID = "grid";
    public static final String TYPE_MOBILE_SHARE = "mobileShare";
    public static final String TYPE_MOBILE_SHARE_LAND ="mobileShareLandScape";
    public static final String TYPE_APP = "app";
    public static final String SHARE = "share";

    public String type;
    public LayoutInfo layout;


    /**
     * True only when a layout exists and has at least one cell; cells must not be null here, since
     * isEmpty is called on it directly.
     */
    public boolean dataIsNotEmpty(){
        return layout != null && !layout.cells.isEmpty();
    }

    public MeetingLayoutInfo(String type, LayoutInfo layout) {
        this.type = type;
        this.layout = layout;
    }

    /**
     * Layouts built without an explicit type default to TYPE_APP.
     */
    public MeetingLayoutInfo(LayoutInfo layout) {
        this.type = TYPE_APP;
        this.layout = layout;
    }


    public static class LayoutInfo implements Comparable<LayoutInfo> {
        public String mode;
        public int w;
        public int h;
        public int page;

        public List<LayoutCell> cells;

        public String shareUserId;

        public LayoutInfo(String mode, int w, int h, int page, List<LayoutCell> cells) {
            this.mode = mode;
            this.w = w;
            this.h = h;
            // The page argument is stored one higher, so a zero-based page 0 becomes page 1, and
            // compareTo compares these stored values.
            this.page = page + 1;
            this.cells = cells;
        }

        /**
         * Never returns a negative value, so it serves as a change test rather than an ordering.
         */
        @Override
        public int compareTo(LayoutInfo o) {
            if (!TextUtils.equals(o.mode, mode)) {
                return 1;
            }

            if (o.w != w || o.h != h) {
                return 1;
            }

            if (o.page != page) {
                return 1;
            }

            // Cell counts are checked before the loop, so the loop below never indexes past the
            // end of o.cells.
            if (o.cells.size() != cells.size()) {
                return 1;
            }

            if (!TextUtils.equals(o.shareUserId, shareUserId)) {
                return 1;
            }

            // Cells are matched position by position, so the same users in a different order count
            // as a different layout; cell w, h, position and shareWindowCamera are not compared.
            for (int i = 0; i < cells.size(); i++) {
                if (!TextUtils.equals(o.cells.get(i).userId, cells.get(i).userId)) {
                    return 1;
                }
                if (o.cells.get(i).sharingWindow != cells.get(i).sharingWindow) {
                    return 1;
                }
            }

            return 0;
        }
    }

    public static class LayoutCell {
        public String userId;
        public int position;

        /**
         * false 代表用户的视频显示在布局中
         * true 代表用户的分享屏幕显示在布局中
         */
        public boolean sharingWindow;

        public int w;

        public int h;

        public boolean shareWindowCamera;

        public LayoutCell(String userId, int position, boolean sharingWindow, int w, int h, boolean shareWindowCamera) {
            this.userId = userId;
            this.position = position;
            this.sharingWindow = sharingWindow;
            this.w = w;
            this.h = h;
            this.shareWindowCamera = shareWindowCamera;
        }
    }
}

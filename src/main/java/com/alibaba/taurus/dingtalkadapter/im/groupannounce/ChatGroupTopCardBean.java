/*
 * Holds a plain, serializable data graph that describes a card pinned at the top of a chat group.
 * The graph has a Style with separate packed and expanded appearance settings, a Content with
 * header and body text, and an Action that carries a URL. The outer bean only links these three
 * parts; each part is a static nested class that can be built on its own and attached through a
 * setter. No method computes or checks anything: each setter stores the given value or reference
 * as is, so unset strings and objects stay null and unset ints stay 0. Readers must therefore
 * null-check style, content, action, packed and expanded before walking down the graph.
 */
package com.alibaba.taurus.dingtalkadapter.im.groupannounce;

import java.io.Serializable;

/**
 * Root of the card graph; every nested type it references also implements Serializable, so the
 * whole graph, with its String and int leaves, can be written with Java serialization.
 */
public class ChatGroupTopCardBean implements Serializable {
    /**
     * Looks for both card states; null until setStyle is called.
     */
    private Style style;
    private Content content;
    /**
     * Where the card leads; only a URL string is held, with no other action data.
     */
    private Action action;

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    /**
     * Appearance in the collapsed state: a title icon plus background, and colour and size for
     * title and body text, without the text backgrounds, paddings and footer that Expanded has.
     */
    public static class Packed implements Serializable{
        // 标题的前置图标 icon url
        private String titleIcon;
        // 背景类型
        private int bgType;
        // 背景值：color #ffeeddff; image: image url
        private String bgValue;
        //  标题文字颜色，值为#AARRGGBB
        private String titleTextColor;
        //  标题文字大小，单位sp
        private int titleTextSize;
        //  内容文字颜色，值为#AARRGGBB
        private String bodyTextColor;
        // 内容文字大小，单位sp
        private int bodyTextSize;

        /**
         *  标题的前置图标
         */
        public String getTitleIcon() {
            return titleIcon;
        }

        /**
         * 标题的前置图标
         */
        public void setTitleIcon(String titleIcon) {
            this.titleIcon = titleIcon;
        }

        /**
         * Returns the raw int with no range check; an unset field reads 0, which equals
         * Style.BgType.COLOR, so a fresh Packed reads as having a colour background.
         */
        public int getBgType() {
            return bgType;
        }

        public void setBgType(int bgType) {
            this.bgType = bgType;
        }

        /**
         * How this string is read depends on bgType: a colour string for COLOR, an image URL for
         * IMAGE; nothing here checks that the two agree.
         */
        public String getBgValue() {
            return bgValue;
        }

        public void setBgValue(String bgValue) {
            this.bgValue = bgValue;
        }

        public String getTitleTextColor() {
            return titleTextColor;
        }

        public void setTitleTextColor(String titleTextColor) {
            this.titleTextColor = titleTextColor;
        }

        public int getTitleTextSize() {
            return titleTextSize;
        }

        public void setTitleTextSize(int titleTextSize) {
            this.titleTextSize = titleTextSize;
        }

        public String getBodyTextColor() {
            return bodyTextColor;
        }

        public void setBodyTextColor(String bodyTextColor) {
            this.bodyTextColor = bodyTextColor;
        }

        public int getBodyTextSize() {
            return bodyTextSize;
        }

        public void setBodyTextSize(int bodyTextSize) {
            this.bodyTextSize = bodyTextSize;
        }
    }

    /**
     * Appearance in the opened state; it repeats the background and text settings of Packed, has
     * no title icon, and adds title and body text backgrounds with per-side padding plus a footer
     * colour and icon.
     */
    public static class Expanded implements Serializable{
        // 背景类型
        private int bgType;
        // 背景值：color #ffeeddff; image: image url
        private String bgValue;
        //  标题文字颜色，值为#AARRGGBB
        private String titleTextColor;
        //  标题文字大小，单位sp
        private int titleTextSize;
        //  标题文字背景色
        private String titleBg;
        //  标题文字背景内边距, 单位dp
        private int titleBgPaddingLeft;
        /**
         * Each side is its own int with no bound enforced; 0 is both the default and a real zero
         * inset, so an unset side cannot be told apart from one set to 0.
         */
        private int titleBgPaddingTop;
        private int titleBgPaddingRight;
        private int titleBgPaddingBottom;
        //  内容文字颜色，值为#AARRGGBB
        private String bodyTextColor;
        // 内容文字大小，单位sp
        private int bodyTextSize;
        //  内容文字背景色
        private String bodyBg;
        // 内容文字背景内边距，单位dp
        private int bodyBgPaddingLeft;
        /**
         * Same four-side layout as the title padding, in dp, each side set and read independently.
         */
        private int bodyBgPaddingTop;
        private int bodyBgPaddingRight;
        private int bodyBgPaddingBottom;
        // footer提示 文字颜色
        private String footerTextColor;
        // footer提示 图标icon
        private String footerIcon;

        public String getFooterTextColor() {
            return footerTextColor;
        }

        public void setFooterTextColor(String footerTextColor) {
            this.footerTextColor = footerTextColor;
        }

        public String getFooterIcon() {
            return footerIcon;
        }

        public void setFooterIcon(String footerIcon) {
            this.footerIcon = footerIcon;
        }

        /**
         * Same default as in Packed: 0, i.e. BgType.COLOR, until set.
         */
        public int getBgType() {
            return bgType;
        }

        public void setBgType(int bgType) {
            this.bgType = bgType;
        }

        public String getBgValue() {
            return bgValue;
        }

        public void setBgValue(String bgValue) {
            this.bgValue = bgValue;
        }

        public String getTitleTextColor() {
            return titleTextColor;
        }

        public void setTitleTextColor(String titleTextColor) {
            this.titleTextColor = titleTextColor;
        }

        public int getTitleTextSize() {
            return titleTextSize;
        }

        public void setTitleTextSize(int titleTextSize) {
            this.titleTextSize = titleTextSize;
        }

        public String getTitleBg() {
            return titleBg;
        }

        /**
         * Stores the string as given; like the text colours, it is not parsed or checked for a
         * colour format here.
         */
        public void setTitleBg(String titleBg) {
            this.titleBg = titleBg;
        }

        public int getTitleBgPaddingLeft() {
            return titleBgPaddingLeft;
        }

        public void setTitleBgPaddingLeft(int titleBgPaddingLeft) {
            this.titleBgPaddingLeft = titleBgPaddingLeft;
        }

        public int getTitleBgPaddingTop() {
            return titleBgPaddingTop;
        }

        public void setTitleBgPaddingTop(int titleBgPaddingTop) {
            this.titleBgPaddingTop = titleBgPaddingTop;
        }

        public int getTitleBgPaddingRight() {
            return titleBgPaddingRight;
        }

        public void setTitleBgPaddingRight(int titleBgPaddingRight) {
            this.titleBgPaddingRight = titleBgPaddingRight;
        }

        public int getTitleBgPaddingBottom() {
            return titleBgPaddingBottom;
        }

        public void setTitleBgPaddingBottom(int titleBgPaddingBottom) {
            this.titleBgPaddingBottom = titleBgPaddingBottom;
        }

        public String getBodyTextColor() {
            return bodyTextColor;
        }

        public void setBodyTextColor(String bodyTextColor) {
            this.bodyTextColor = bodyTextColor;
        }

        public int getBodyTextSize() {
            return bodyTextSize;
        }

        public void setBodyTextSize(int bodyTextSize) {
            this.bodyTextSize = bodyTextSize;
        }

        public String getBodyBg() {
            return bodyBg;
        }

        public void setBodyBg(String bodyBg) {
            this.bodyBg = bodyBg;
        }

        public int getBodyBgPaddingLeft() {
            return bodyBgPaddingLeft;
        }

        public void setBodyBgPaddingLeft(int bodyBgPaddingLeft) {
            this.bodyBgPaddingLeft = bodyBgPaddingLeft;
        }

        public int getBodyBgPaddingTop() {
            return bodyBgPaddingTop;
        }

        public void setBodyBgPaddingTop(int bodyBgPaddingTop) {
            this.bodyBgPaddingTop = bodyBgPaddingTop;
        }

        public int getBodyBgPaddingRight() {
            return bodyBgPaddingRight;
        }

        public void setBodyBgPaddingRight(int bodyBgPaddingRight) {
            this.bodyBgPaddingRight = bodyBgPaddingRight;
        }

        public int getBodyBgPaddingBottom() {
            return bodyBgPaddingBottom;
        }

        public void setBodyBgPaddingBottom(int bodyBgPaddingBottom) {
            this.bodyBgPaddingBottom = bodyBgPaddingBottom;
        }
    }

    /**
     * Groups the two appearance states; either may be null, and neither is derived from the other,
     * so packed colours do not carry over into expanded.
     */
    public static class Style implements Serializable{
        private Packed packed;
        private Expanded expanded;

        public Expanded getExpanded() {
            return expanded;
        }

        public void setExpanded(Expanded expanded) {
            this.expanded = expanded;
        }

        public Packed getPacked() {
            return packed;
        }

        public void setPacked(Packed packed) {
            this.packed = packed;
        }

        /**
         * Declares no elements, only int constants; fields of an annotation type are implicitly
         * public static final, so BgType.COLOR and BgType.IMAGE are compile-time constants usable
         * in switch cases.
         */
        public @interface BgType {
            /**
             * 0 matches the default of an unset int field, so colour is the background kind any
             * card has when bgType is never set.
             */
            int COLOR = 0;
            int IMAGE = 1;
        }
    }

    /**
     * Text shown on the card; header and body are stored apart from the style that sets their
     * colours and sizes.
     */
    public static class Content implements Serializable{
        private String headerText;
        private String bodyText;

        public String getHeaderText() {
            return headerText;
        }

        public void setHeaderText(String headerText) {
            this.headerText = headerText;
        }

        public String getBodyText() {
            return bodyText;
        }

        public void setBodyText(String bodyText) {
            this.bodyText = bodyText;
        }
    }

    public static class Action implements Serializable{
        private String actionUrl;

        public String getActionUrl() {
            return actionUrl;
        }

        /**
         * Stores the URL without parsing or validating it; null means no target was set.
         */
        public void setActionUrl(String actionUrl) {
            this.actionUrl = actionUrl;
        }
    }
}

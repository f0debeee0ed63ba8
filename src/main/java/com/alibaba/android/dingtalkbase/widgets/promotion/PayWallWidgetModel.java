/*
 * Plain data holders for the pay-wall tag and its popup, plus the four accepted status names. Each
 * setter assigns one field and returns the same instance, so calls can be chained. The presenter
 * looks up a TagModel from configuration by status and copies server fields into a new PopModel.
 */
package com.alibaba.android.dingtalkbase.widgets.promotion;

public class PayWallWidgetModel {

    /**
     * Tag display data. text is the tag label; state is an optional badge shown only when
     * non-empty.
     */
    public static class TagModel {
        public String status;
        public String text;
        /**
         * For status "Expiring" the presenter treats state as a String.format pattern filled with
         * the remaining days, so it must contain one format specifier.
         */
        public String state;
        /**
         * Passed unchanged to widget.setStateBackground.
         */
        public int stateBackground;

        public TagModel(String status, String text, String state, int stateBackground) {
            this.status = status;
            this.text = text;
            this.state = state;
            this.stateBackground = stateBackground;
        }

        public TagModel setText(String text) {
            this.text = text;
            return this;
        }

        public TagModel setState(String state) {
            this.state = state;
            return this;
        }

        public TagModel setStateBackground(int stateBackground) {
            this.stateBackground = stateBackground;
            return this;
        }

        @Override
        public String toString() {
            // stateBackground is not included in this text.
            return "TagModel{" +
                    "status='" + status + '\'' +
                    ", text='" + text + '\'' +
                    ", state='" + state + '\'' +
                    '}';
        }
    }

    /**
     * Popup content. Any field may be null; the presenter fills null fields from the default and
     * per-status configs before display.
     */
    public static class PopModel {
        public String popoverTitle;
        public String popoverContent;
        public String actionName;
        /**
         * actionLink, allRightsLink and popoverContent may hold ${key} placeholders, which the
         * presenter replaces before the dialog is shown.
         */
        public String actionLink;
        public String allRightsLink;

        public PopModel() {
        }

        public PopModel(String popoverTitle, String popoverContent, String actionName) {
            this.popoverTitle = popoverTitle;
            this.popoverContent = popoverContent;
            this.actionName = actionName;
        }

        public PopModel setPopoverTitle(String popoverTitle) {
            this.popoverTitle = popoverTitle;
            return this;
        }

        public PopModel setPopoverContent(String popoverContent) {
            this.popoverContent = popoverContent;
            return this;
        }

        public PopModel setActionName(String actionName) {
            this.actionName = actionName;
            return this;
        }

        public PopModel setActionLink(String actionLink) {
            this.actionLink = actionLink;
            return this;
        }

        public PopModel setAllRightsLink(String allRightsLink) {
            this.allRightsLink = allRightsLink;
            return this;
        }

        @Override
        public String toString() {
            return "PopModel{" +
                    "popoverTitle='" + popoverTitle + '\'' +
                    ", popoverContent='" + popoverContent + '\'' +
                    ", actionName='" + actionName + '\'' +
                    ", actionLink='" + actionLink + '\'' +
                    ", allRightsLink='" + allRightsLink + '\'' +
                    '}';
        }
    }

    /**
     * The presenter accepts only these four values, compared case-sensitively with equals. They
     * are also embedded in tracker event names.
     */
    public static final String STATUS_NONE = "None";
    public static final String STATUS_PURCHASED = "Purchased";
    public static final String STATUS_EXPIRING = "Expiring";
    public static final String STATUS_EXPIRED = "Expired";
}

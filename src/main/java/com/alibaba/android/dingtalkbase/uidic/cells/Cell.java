/*
 * Declares the divider setters that cells implement, together with shared value types. Two enums
 * turn integer attribute values into named options, and a mutable width and height pair carries
 * the measured sizes that the cells add up.
 */
package com.alibaba.android.dingtalkbase.uidic.cells;

public interface Cell {

    void setTopDivider(int position, DividerAlign alignType);

    void setBottomDivider(int position, DividerAlign alignType);

    enum DividerAlign {
        AlignParent(0),
        AlignHeader(1),
        AlignContent(2);

        private final int value;

        DividerAlign(int value) {
            this.value = value;
        }

        public int typeValue() {
            return value;
        }

        /**
         * Linear search over the constants. An unmatched value, for example 7, falls back to
         * AlignParent instead of failing.
         */
        public static DividerAlign fromValue(int value) {
            for (DividerAlign type : DividerAlign.values()) {
                if (type.typeValue() == value) {
                    return type;
                }
            }
            return AlignParent;
        }
    }

    enum ImageSize {
        SIZE_XXS(0),
        SIZE_XS(1),
        SIZE_S(2),
        SIZE_M(3),
        SIZE_L(4),
        SIZE_XL(5),
        SIZE_XXL(6);

        private final int value;

        ImageSize(int value) {
            this.value = value;
        }

        public int typeValue() {
            return value;
        }

        /**
         * Unmatched values fall back to SIZE_S, so both 9 and -1 give SIZE_S.
         */
        public static ImageSize fromValue(int value) {
            for (ImageSize type : ImageSize.values()) {
                if (type.typeValue() == value) {
                    return type;
                }
            }
            return SIZE_S;
        }
    }

    /**
     * The fields are public and mutable, and the getters read those same fields.
     */
    class Size {
        public int width;
        public int height;

        public Size() {

        }

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        @Override
        public String toString() {
            // Prints as width x height, for example 40x24.
            return width + "x" + height;
        }
    }

}

/*
 * Holds the settings for drawing a bar code: its content, target size, bar color and an optional
 * border. Callers fill them in through the nested Builder, and the Builder's build step fills in
 * defaults for any value left at zero.
 */
package com.alibaba.taurus.scan.barcode

import android.graphics.Color

class BarCodeCreateOptions {
    lateinit var content: String
    var width: Int = 0
    var height: Int = 0
    var color = 0
    var withBorder: Boolean = false
    var borderColor = 0
    var borderWidth = 0


    class Builder(content: String, desiredWidth: Int, desiredHeight: Int) {
        private val options: BarCodeCreateOptions = BarCodeCreateOptions()

        init {
            options.content = content;
            options.width = desiredWidth
            options.height = desiredHeight
        }

        fun withColor(color: Int): Builder {
            options.color = color;
            return this;
        }

        fun withBorder(withBorder: Boolean): Builder {
            options.withBorder = withBorder;
            return this;
        }

        fun withBorderColor(color: Int): Builder {
            options.borderColor = color;
            return this
        }

        fun withBorderWidth(width: Int): Builder {
            options.borderWidth = width;
            return this
        }


        /**
         * Zero counts as "not set", so a color of 0 (fully transparent) becomes black. Border
         * defaults are applied only when withBorder is true. The same options object is returned
         * on every call, so builder calls made after build still change what was returned.
         */
        fun build(): BarCodeCreateOptions {
            if (options.color == 0) {
                options.color = Color.BLACK
            }
            if (options.withBorder) {
                if (options.borderWidth == 0) {
                    options.borderWidth = 40//有缺省边距
                }
                if (options.borderColor == 0) {
                    options.borderColor = Color.BLACK;
                }
            }
            return options;
        }
    }
}

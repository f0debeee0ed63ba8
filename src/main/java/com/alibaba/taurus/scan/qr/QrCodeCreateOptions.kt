/*
 * Holds the settings for creating a QR code: content, height in pixels, color, an optional logo
 * and logo scale. The Builder fills one instance and fills in defaults in build.
 */
package com.alibaba.taurus.scan.qr

import android.graphics.Bitmap

class QrCodeCreateOptions constructor(content: String, heightPix: Int) {

    var content = content
    var height = heightPix

    /**
     * default 0xff000000
     */
    var color: Int = 0

    /**
     * default null
     */
    var logo: Bitmap? = null

    /**
     * default 0.2F
     */
    var logoScale: Float = 0F

    class Builder(content: String, heightPix: Int) {
        /**
         * The Builder creates one options object, so each build call returns that same instance
         * and later with calls change it.
         */
        private val options: QrCodeCreateOptions

        init {
            options = QrCodeCreateOptions(content, heightPix)
            options.content = content
            options.height = heightPix
        }

        fun withColor(color: Int): Builder {
            options.color = color
            return this
        }

        fun withLogo(logo: Bitmap): Builder {
            options.logo = logo
            return this
        }

        fun withLogoScale(logoScale: Float): Builder {
            options.logoScale = logoScale
            return this
        }

        fun build(): QrCodeCreateOptions {
            // Zero means unset here, so a color of 0 becomes opaque black 0xff000000.
            if (options.color == 0) {
                options.color = 0xff000000.toInt()
            }

            // A scale of 0 is likewise treated as unset and becomes 0.2.
            if (options.logoScale == 0F) {
                options.logoScale = 0.2F
            }

            return options
        }
    }
}

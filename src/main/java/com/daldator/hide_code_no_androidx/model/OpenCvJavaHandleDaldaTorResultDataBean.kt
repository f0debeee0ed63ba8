/*
 * Holds a result text and a bitmap, both null until set.
 */
package com.daldator.hide_code_no_androidx.model

import android.graphics.Bitmap

class OpenCvJavaHandleDaldaTorResultDataBean {

    var text: String? = null
    var bitmap: Bitmap? = null

}

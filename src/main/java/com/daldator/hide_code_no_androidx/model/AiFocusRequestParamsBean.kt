/*
 * Holds one image as a URL, Base64 text, or both; each defaults to null.
 */
package com.daldator.hide_code_no_androidx.model

data class AiFocusRequestParamsBean(var image_url: String? = null, var data_base64: String? = null)

/*
 * Response payload: a list of CateRecModelResult entries, an image URL and a status.
 */
package com.daldator.hide_code_no_androidx.model

data class Data(
    val cate_rec_model_result: List<CateRecModelResult>,
    val img_url: String,
    val status: String
)

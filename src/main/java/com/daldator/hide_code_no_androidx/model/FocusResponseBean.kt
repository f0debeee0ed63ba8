/*
 * Top-level response: integer code, a Data payload, a message and a tracer id.
 */
package com.daldator.hide_code_no_androidx.model

data class FocusResponseBean(
    val code: Int,
    val data: Data,
    val message: String,
    val tracerId: String
)

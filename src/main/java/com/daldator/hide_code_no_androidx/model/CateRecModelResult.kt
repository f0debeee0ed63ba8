/*
 * Pairs an integer id with a Double score as one result entry.
 */
package com.daldator.hide_code_no_androidx.model

data class CateRecModelResult(
    val id: Int,
    val score: Double
)

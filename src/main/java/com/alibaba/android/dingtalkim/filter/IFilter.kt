/*
 * Two-step filter: prepare receives the context once per pass, and accept then judges each item.
 */
package com.alibaba.android.dingtalkim.filter

interface IFilter<T,K> {
    fun prepare(context: K)
    fun accept(t: T): Boolean
}

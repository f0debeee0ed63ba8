package com.alibaba.taurus.home.processor.tab

/**
 * Makes the processor for the tabs it matches; the repository asks its creators in order and the
 * first match wins.
 */
interface NavigatorProcessorCreator {

    fun matches(model: NavigatorProcessorModel): Boolean

    fun create(model: NavigatorProcessorModel): NavigatorProcessor
}

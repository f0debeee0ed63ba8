package com.alibaba.taurus.home.processor.tab

import com.alibaba.taurus.home.data.Constant

/**
 * Makes the processor of the ding tab.
 */
class DingNavigatorProcessorCreator : NavigatorProcessorCreator {

    override fun matches(model: NavigatorProcessorModel): Boolean = model.id == Constant.ding

    override fun create(model: NavigatorProcessorModel): NavigatorProcessor = TabNavigatorProcessor(model)
}

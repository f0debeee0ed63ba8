package com.alibaba.taurus.home.processor.tab

import com.alibaba.taurus.home.data.Constant

/**
 * Makes the processor of the mini app tabs.
 */
class TinyAppNavigatorProcessorCreator : NavigatorProcessorCreator {

    override fun matches(model: NavigatorProcessorModel): Boolean = model.type == Constant.miniApp

    override fun create(model: NavigatorProcessorModel): NavigatorProcessor = TabNavigatorProcessor(model)
}

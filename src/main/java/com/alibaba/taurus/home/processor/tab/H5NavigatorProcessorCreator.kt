package com.alibaba.taurus.home.processor.tab

import com.alibaba.taurus.home.data.Constant

/**
 * Makes the processor of the web page tabs.
 */
class H5NavigatorProcessorCreator : NavigatorProcessorCreator {

    override fun matches(model: NavigatorProcessorModel): Boolean = model.type == Constant.h5

    override fun create(model: NavigatorProcessorModel): NavigatorProcessor = TabNavigatorProcessor(model)
}

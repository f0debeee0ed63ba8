package com.alibaba.taurus.home.processor.tab

import com.alibaba.taurus.home.data.Constant

/**
 * Makes the processor of the mine tab.
 */
class MineNavigatorProcessorCreator : NavigatorProcessorCreator {

    override fun matches(model: NavigatorProcessorModel): Boolean = model.id == Constant.mine

    override fun create(model: NavigatorProcessorModel): NavigatorProcessor = TabNavigatorProcessor(model)
}

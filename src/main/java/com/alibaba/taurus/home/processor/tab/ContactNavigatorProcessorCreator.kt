package com.alibaba.taurus.home.processor.tab

import com.alibaba.taurus.home.data.Constant

/**
 * Makes the processor of the contact tab.
 */
class ContactNavigatorProcessorCreator : NavigatorProcessorCreator {

    override fun matches(model: NavigatorProcessorModel): Boolean = model.id == Constant.contact

    override fun create(model: NavigatorProcessorModel): NavigatorProcessor = TabNavigatorProcessor(model)
}

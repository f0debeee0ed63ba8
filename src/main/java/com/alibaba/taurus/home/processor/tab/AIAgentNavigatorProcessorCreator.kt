package com.alibaba.taurus.home.processor.tab

/**
 * Makes the processor of the AI agent tabs.
 */
class AIAgentNavigatorProcessorCreator : NavigatorProcessorCreator {

    override fun matches(model: NavigatorProcessorModel): Boolean = model.aiAgent

    override fun create(model: NavigatorProcessorModel): NavigatorProcessor = TabNavigatorProcessor(model)
}

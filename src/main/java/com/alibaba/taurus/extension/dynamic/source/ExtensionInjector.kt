/*
 * Contract for receiving ExtensionSourceModel instances through inject.
 */
package com.alibaba.taurus.extension.dynamic.source

import com.alibaba.taurus.extension.dynamic.model.ExtensionSourceModel

interface ExtensionInjector {
    fun inject(model: ExtensionSourceModel)
}

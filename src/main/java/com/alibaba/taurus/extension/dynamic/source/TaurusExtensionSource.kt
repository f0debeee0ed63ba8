/*
 * Contract for a source that is given an ExtensionInjector through attachInjector.
 */
package com.alibaba.taurus.extension.dynamic.source

interface TaurusExtensionSource {
    fun attachInjector(injector: ExtensionInjector)
}

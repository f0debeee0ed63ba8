/*
 * Pairs the source and target dentries passed to the copy operations.
 */
package com.alibaba.taurus.disk.interfaze.model

data class CopyDentryModel(
        val source: TaurusSpaceDentry,
        val target: TaurusSpaceDentry
)

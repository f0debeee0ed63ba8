/*
 * Describes a dentry in the BIZ space type. The constructor is private, so instances come only
 * from the companion factories, which build either a copy source or a copy target.
 */
package com.alibaba.taurus.disk.interfaze.model

import com.alibaba.taurus.disk.interfaze.DiskService.Companion.ROOT_DENTRY_ID

class BizSpaceDentry private constructor(
        val type: String,
        val belongId: String,
        val dentryId: String
): TaurusSpaceDentry(SpaceType.BIZ) {

    companion object {
        const val DEFAULT_TYPE = ""

        /**
         * A source needs only its dentry id, so type and belongId stay at the empty DEFAULT_TYPE.
         */
        @JvmStatic
        fun asSource(dentryId: String) =
            BizSpaceDentry(
                type = DEFAULT_TYPE,
                belongId = DEFAULT_TYPE,
                dentryId = dentryId
            )

        /**
         * Without a dentry id the target is the space root, ROOT_DENTRY_ID "0".
         */
        @JvmStatic
        fun asTarget(type: String, belongId: String) =
            BizSpaceDentry(
                type = type,
                belongId = belongId,
                dentryId = ROOT_DENTRY_ID
            )

        @JvmStatic
        fun asTarget(type: String, belongId: String, dentryId: String) =
            BizSpaceDentry(
                type = type,
                belongId = belongId,
                dentryId = dentryId
            )
    }

    /**
     * Renders all four fields, including the inherited spaceType, in braces.
     */
    override fun toString(): String {
        return "{spaceType: $spaceType, type: $type, belongId: $belongId, dentryId: $dentryId}"
    }

}

/*
 * Turns the source and target of a navigator item move into one of five move kinds. The source and
 * target can be given as integer type codes or as two positions whose levels are compared. Any
 * pair not listed throws a RuntimeException naming both sides. FIXED_TO_ADD can only come from the
 * type codes, since the position-based check has no add level.
 */
package com.alibaba.taurus.home.navigator.adapter

import com.alibaba.taurus.home.navigator.viewmodel.NavigatorItemPosition
import com.alibaba.taurus.home.navigator.viewmodel.NavigatorItemPositionLevel

enum class NavigatorMoveType {
    FIXED_TO_EXPAND, FIXED_TO_FIXED, EXPAND_TO_EXPAND, EXPAND_TO_FIXED, FIXED_TO_ADD;

    companion object {
        /**
         * In the code checks, 3 pairs with the EXPAND names and 1 with the FIXED names, and 4 is
         * accepted only as a target. Examples: (1, 4) gives FIXED_TO_ADD, while (4, 1) and (3, 4)
         * both throw.
         */
        fun fromTypeCodes(fromType: Int, toType: Int): NavigatorMoveType {
            if (fromType == 3 && toType == 3) {
                return EXPAND_TO_EXPAND
            }
            if (fromType == 3 && toType == 1) {
                return EXPAND_TO_FIXED
            }
            if (fromType == 1 && toType == 1) {
                return FIXED_TO_FIXED
            }
            if (fromType == 1 && toType == 3) {
                return FIXED_TO_EXPAND
            }
            if (fromType == 1 && toType == 4) {
                return FIXED_TO_ADD
            }
            throw RuntimeException("can not move from type: $fromType to type: $toType")
        }

        fun fromPositions(
            fromPosition: NavigatorItemPosition,
            toPosition: NavigatorItemPosition
        ): NavigatorMoveType {
            // Only the level of each position is read, and identity comparison on enum constants
            // works the same as equality here.
            if (fromPosition.level === NavigatorItemPositionLevel.EXPAND && toPosition.level === NavigatorItemPositionLevel.EXPAND) {
                return EXPAND_TO_EXPAND
            }
            if (fromPosition.level === NavigatorItemPositionLevel.EXPAND && toPosition.level === NavigatorItemPositionLevel.FIXED) {
                return EXPAND_TO_FIXED
            }
            if (fromPosition.level === NavigatorItemPositionLevel.FIXED && toPosition.level === NavigatorItemPositionLevel.FIXED) {
                return FIXED_TO_FIXED
            }
            if (fromPosition.level === NavigatorItemPositionLevel.FIXED && toPosition.level === NavigatorItemPositionLevel.EXPAND) {
                return FIXED_TO_EXPAND
            }
            throw RuntimeException("can not move from type: $fromPosition to type: $toPosition")
        }
    }
}

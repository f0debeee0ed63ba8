/*
 * A function object that builds a new FocusParticipantComparator on every call.
 */
package com.alibaba.alimeeting.uisdk

class FocusComparatorProvider : () -> FocusParticipantComparator {
    override fun invoke(): FocusParticipantComparator {
        return FocusParticipantComparator()
    }
}

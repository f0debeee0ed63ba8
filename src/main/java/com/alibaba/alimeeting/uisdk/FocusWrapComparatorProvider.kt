/*
 * A function object that returns a fresh FocusParticipantWrapperComparator each time it is
 * invoked.
 */
package com.alibaba.alimeeting.uisdk

class FocusWrapComparatorProvider: () -> FocusParticipantWrapperComparator {
    override fun invoke(): FocusParticipantWrapperComparator {
        return FocusParticipantWrapperComparator()
    }
}

/*
 * Live participant list that re-sorts with ParticipantDescendingComparator whenever the source
 * publishes, then republishes the sorted copy.
 */
package com.alibaba.alimeeting.uisdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.alibaba.alimeeting.uisdk.model.Participant

class OverallParticipantList(source: LiveData<List<Participant>>): MediatorLiveData<List<Participant>>() {

    init {
        addSource(source) {
            sortAndPublish(it)
        }
    }

    private fun sortAndPublish(list: List<Participant>?) {
        // A null source value is published as null, not as an empty list.
        value = list?.sortedWith(ParticipantDescendingComparator())
    }
}

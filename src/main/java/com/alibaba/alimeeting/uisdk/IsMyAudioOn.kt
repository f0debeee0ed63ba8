/*
 * Derives the local audio flag from the first participant marked as publisher, and emits only when
 * that flag changes.
 */
package com.alibaba.alimeeting.uisdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.alibaba.alimeeting.uisdk.model.Participant

class IsMyAudioOn(participants: LiveData<List<Participant>>): MediatorLiveData<Boolean>() {
    private var audioOn: Boolean? = null

    init {
        addSource(participants) { list ->
            val publisher = list?.firstOrNull { it.isPublisher }
            val isOn = publisher?.isAudioOn
            // Nothing emits until a publisher appears; losing the publisher emits null.
            if (audioOn != isOn) {
                value = isOn
                audioOn = value
            }
        }
    }
}

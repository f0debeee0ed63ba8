/*
 * Contract for subscribing to one event: an activity or a fragment can observe it either tied to
 * its lifecycle or forever, and receives values as Any.
 */
package com.example.sw_sdk.livedatabus.event

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

interface Event {

    fun observe(activity: ComponentActivity, observer: Observer<Any>)

    fun observe(fragment: Fragment, observer: Observer<Any>)

    fun observeForever(activity: ComponentActivity, observer: Observer<Any>)

    fun observeForever(fragment: Fragment, observer: Observer<Any>)
}

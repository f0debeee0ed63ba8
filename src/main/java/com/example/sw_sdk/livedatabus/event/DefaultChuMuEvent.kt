/*
 * Connects observers to the LiveData kept under one tag in a shared map. The activity and fragment
 * overloads both pass their owner to one of two private helpers. Each helper first puts a new
 * MutableLiveData under the tag, replacing any earlier entry. The forever helper removes its
 * observer when the owner is destroyed.
 */
package com.example.sw_sdk.livedatabus.event

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.HashMap

class DefaultChuMuEvent(private val liveDataMap: HashMap<String, MutableLiveData<Any>>, private val tag: String) :
    Event {

    override fun observe(activity: ComponentActivity, observer: Observer<Any>) {
        subscribe(activity, observer)
    }

    override fun observe(fragment: Fragment, observer: Observer<Any>) {
        subscribe(fragment, observer)
    }

    override fun observeForever(activity: ComponentActivity, observer: Observer<Any>) {
        subscribeForever(activity, observer)
    }

    override fun observeForever(fragment: Fragment, observer: Observer<Any>) {
        subscribeForever(fragment, observer)
    }

    private fun subscribe(owner: LifecycleOwner, observer: Observer<Any>) {
        liveDataMap.put(tag, MutableLiveData<Any>())
        // LiveData delivers to this observer only while the owner is at least STARTED, and drops
        // it when the owner is destroyed.
        liveDataMap[tag]?.observe(owner) {
            observer.onChanged(it)
        }
    }

    private fun subscribeForever(owner: LifecycleOwner, observer: Observer<Any>) {
        liveDataMap.put(tag, MutableLiveData<Any>())
        val mObserver: Observer<Any> =  Observer<Any> {
            observer.onChanged(it)
        }
        // The wrapper is kept in mObserver so that the same instance can be passed to
        // removeObserver in onDestroy.
        liveDataMap[tag]?.observeForever(mObserver)
        //解除观察绑定
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                liveDataMap[tag]?.removeObserver(mObserver)
            }
        })
    }
}

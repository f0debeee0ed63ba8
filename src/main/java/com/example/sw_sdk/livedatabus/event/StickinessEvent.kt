/*
 * Declares a generic set extension on HashMap that takes a key and a value.
 */
package com.example.sw_sdk.livedatabus.event

import java.util.HashMap

fun <K, V> HashMap<K, V>.set(tag: K,value: Any) {

}

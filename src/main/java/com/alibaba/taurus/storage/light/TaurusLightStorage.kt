/*
 * Wraps one private SharedPreferences file, named by moduleName, behind typed getters and a
 * chainable Editor. Reads go straight to the preferences. Writes go through edit(), which builds a
 * new editor on each call; that editor queues changes and persists them only when commit or apply
 * is called on it. The encrypt flag is stored and handed to each editor.
 */
package com.alibaba.taurus.storage.light

import android.content.Context
import android.content.SharedPreferences

class TaurusLightStorage constructor(
    context: Context,
    moduleName: String,
    encrypt: Boolean
) {

    private val preferences: SharedPreferences
    private val encrypted: Boolean

    init {
        // Uses the application context when there is one, else the given context; either way the
        // file is looked up by name in MODE_PRIVATE.
        preferences = if (context.applicationContext == null) {
            context.getSharedPreferences(moduleName, Context.MODE_PRIVATE)
        } else {
            context.applicationContext.getSharedPreferences(moduleName, Context.MODE_PRIVATE)
        }
        encrypted = encrypt
    }

    /**
     * Returns defValue when the key is absent; a key stored under another type makes
     * SharedPreferences throw ClassCastException.
     */
    fun getString(key: String, defValue: String?): String? {
        //TODO decrypt
        return preferences.getString(key, defValue)
    }

    fun getStringSet(key: String, defValues: Set<String>?): Set<String>?{
        return preferences.getStringSet(key, defValues)
    }

    fun getInt(key: String, defValue: Int): Int{
        return preferences.getInt(key, defValue)
    }

    fun getLong(key: String, defValue: Long): Long{
        return preferences.getLong(key, defValue)
    }

    fun getFloat(key: String, defValue: Float): Float{
        return preferences.getFloat(key, defValue)
    }

    fun getBoolean(key: String, defValue: Boolean): Boolean{
        return preferences.getBoolean(key, defValue)
    }

    fun contains(key: String): Boolean{
        return preferences.contains(key)
    }

    /**
     * Each call returns a fresh editor with its own pending changes, and those changes stay
     * invisible to the getters until that editor commits or applies.
     */
    fun edit():Editor {
        return TaurusLightStorageEditor(preferences, encrypted)
    }

    private class TaurusLightStorageEditor constructor(
        sharePreference: SharedPreferences,
        encrypt: Boolean
    ): Editor{

        private val preferences: SharedPreferences
        private val encrypted: Boolean
        private val editor: SharedPreferences.Editor

        init {

            preferences = sharePreference
            encrypted = encrypt
            // Created once per wrapper, so all chained puts land in this single batch.
            editor =  preferences.edit()
        }

        override fun putString(key: String, value: String): Editor {
            //TODO encrypt
            editor.putString(key, value)
            return this
        }

        override fun putStringSet(key: String, values: Set<String>): Editor {
            editor.putStringSet(key, values)
            return this
        }

        override fun putInt(key: String, value: Int): Editor {
            editor.putInt(key, value)
            return this
        }

        override fun putLong(key: String, value: Long): Editor {
            editor.putLong(key, value)
            return this
        }

        override fun putFloat(key: String, value: Float): Editor {
            editor.putFloat(key, value)
            return this
        }

        override fun putBoolean(key: String, value: Boolean): Editor {
            editor.putBoolean(key, value)
            return this
        }

        override fun remove(key: String): Editor {
            editor.remove(key)
            return this
        }

        /**
         * SharedPreferences applies clear before the puts in the same batch, whatever order they
         * were called in.
         */
        override fun clear(): Editor {
            editor.clear()
            return this
        }
        /**
         * commit writes synchronously and reports success; apply below writes in the background
         * and returns nothing.
         */
        override fun commit(): Boolean {
            return editor.commit()
        }

        override fun apply() {
            editor.apply()
        }
    }

    interface Editor{
        fun putString(key: String, value: String):Editor
        fun putStringSet(
            key: String,
            values: Set<String>
        ): Editor
        fun putInt(key: String, value: Int): Editor
        fun putLong(key: String, value: Long): Editor
        fun putFloat(key: String, value: Float):Editor
        fun putBoolean(key: String, value: Boolean): Editor
        fun remove(key: String): Editor
        fun clear(): Editor
        fun commit(): Boolean
        fun apply()
    }
}

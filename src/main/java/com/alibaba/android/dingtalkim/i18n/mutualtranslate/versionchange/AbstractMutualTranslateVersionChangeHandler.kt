/*
 * Detects whether a message's server-side version number, stored in its extension, is newer than
 * the copy kept in its local extras. When it is newer, the new value is copied locally, so each
 * new version is reported only once. Subclasses supply only the key, which names the entry in both
 * maps.
 */
package com.alibaba.android.dingtalkim.i18n.mutualtranslate.versionchange

import com.alibaba.android.dingtalkbase.utils.StringUtils
import com.alibaba.wukong.im.Message

abstract class AbstractMutualTranslateVersionChangeHandler(message: Message) {
  private var message: Message

  init {
    this.message = message
  }

  protected fun getMessage(): Message {
    return message
  }

  protected fun setMessage(message: Message) {
    this.message = message
  }

  /**
   * With extension "3" and local "2", the first call returns true and writes "3". A second call
   * compares 3 > 3 and returns false.
   */
  fun handleVersionChange(): Boolean {
    val changed = isNewerVersion
    if (changed) {
      updateLocalVersion()
    }
    return changed
  }

  // True when the version in the message extension is newer than the one kept in the local extras.
  private val isNewerVersion: Boolean
    private get() {
      val remoteVersionString = getMessage().extension(getVersionKey())
      // A non-numeric value makes toInt throw NumberFormatException.
      val remoteVersion = if (remoteVersionString != null) remoteVersionString.toInt() else null
      val localVersionMap: Map<String, String>? = getMessage().localExtras()
      val localVersion =
        if (localVersionMap != null && localVersionMap[getVersionKey()] != null) localVersionMap[getVersionKey()]!!
          .toInt() else null
      // A missing remote version never counts as newer. A remote version with no local copy always
      // does.
      return if (remoteVersion != null) {
        localVersion == null || remoteVersion > localVersion
      } else {
        false
      }
    }

  // Copies the extension version into the local extras.
  private fun updateLocalVersion() {
    val map = HashMap<String, String?>(1)
    val versionValue = getMessage().extension(getVersionKey())
    // An empty extension value is not copied, so the local extras are left as they were.
    if (!StringUtils.isEmpty(versionValue)) {
      map[getVersionKey()] = versionValue
      getMessage().updateLocalExtrasByKeys(map)
    }
  }

  protected abstract fun getVersionKey(): String
}

/*
 * Tracks the request version of a message under its own extension and local-extras key.
 */
package com.alibaba.android.dingtalkim.i18n.mutualtranslate.versionchange

import com.alibaba.wukong.im.Message

class MutualTranslateRequestVersionChangeHandler(message: Message) :
  AbstractMutualTranslateVersionChangeHandler(message) {
  override fun getVersionKey(): String {
    return "mutual_translate_request_version"
  }
}

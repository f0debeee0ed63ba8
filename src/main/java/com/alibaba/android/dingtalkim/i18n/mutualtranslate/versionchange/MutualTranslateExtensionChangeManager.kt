/*
 * Turns message extension changes from the IM MessageService into main-thread callbacks on
 * registered listeners. For each changed message, both version handlers compare and store their
 * versions right in the service callback. A single post to the main looper then delivers whichever
 * changes were found. registerMessageListener must be called before any changes arrive. Listeners
 * add and remove themselves through the shared list.
 */
package com.alibaba.android.dingtalkim.i18n.mutualtranslate.versionchange

import com.alibaba.android.dingtalkim.i18n.mutualtranslate.MutualTranslateBiz
import com.alibaba.android.dingtalkui.utils.MainLooperHandler
import com.alibaba.wukong.im.IMEngine
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageChangeListener
import com.alibaba.wukong.im.MessageService

/**
 * Listens to message extension changes and notifies the registered listeners
 * when the mutual translate request or correction version of a message changes.
 */
object MutualTranslateExtensionChangeManager {
  private val listeners: MutableList<DataUpdatedListener> =
    ArrayList(1)
  private val messageChangeListener: MessageChangeListener = object : MessageChangeListener() {
    override fun onExtensionChanged(list: List<Message>?) {
      if (list == null) {
        return
      }
      for (message in list) {
        if (message == null) {
          continue
        }
        // Both handlers run for every message, and each stores its own new version before any
        // listener is told.
        val isRequestVersionChanged =
          MutualTranslateRequestVersionChangeHandler(message).handleVersionChange()
        val isCorrectionVersionChanged =
          MutualTranslateCorrectionVersionChangeHandler(message).handleVersionChange()
        // Listener calls move to the main thread, with one post per message, each holding that
        // message's two results.
        MainLooperHandler.getInstance().post {
          notifyListeners(
            message,
            isRequestVersionChanged,
            isCorrectionVersionChanged
          )
        }
      }
    }
  }

  fun registerMessageListener() {
    // The enabled check happens only at registration time; if the feature is disabled, nothing is
    // hooked up.
    if (MutualTranslateBiz.isMutualTranslateEnabled()) {
      // Removing before adding keeps a single registration when this is called more than once.
      IMEngine.getIMService(MessageService::class.java)
        .removeMessageChangeListener(messageChangeListener)
      IMEngine.getIMService(MessageService::class.java).addMessageChangeListener(messageChangeListener)
    }
  }

  private fun notifyListeners(
    message: Message,
    isRequestVersionChanged: Boolean,
    isCorrectionVersionChanged: Boolean
  ) {
    if (!isRequestVersionChanged && !isCorrectionVersionChanged) {
      return
    }
    // A listener can receive both callbacks for one message, with the request callback first.
    for (dataUpdatedListener in listeners) {
      if (isRequestVersionChanged) {
        dataUpdatedListener.onRequestVersionChanged(message)
      }
      if (isCorrectionVersionChanged) {
        dataUpdatedListener.onCorrectionVersionChanged(message)
      }
    }
  }

  fun addDataUpdatedListener(listener: DataUpdatedListener) {
    // Adding a listener that is already present has no effect, so a listener is never notified
    // twice.
    if (!listeners.contains(listener)) {
      listeners.add(listener)
    }
  }

  fun removeDataUpdatedListener(listener: DataUpdatedListener) {
    if (listeners.contains(listener)) {
      listeners.remove(listener)
    }
  }

  interface DataUpdatedListener {
    fun onRequestVersionChanged(message: Message)
    fun onCorrectionVersionChanged(message: Message)
  }
}

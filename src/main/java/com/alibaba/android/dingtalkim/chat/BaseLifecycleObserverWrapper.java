package com.alibaba.android.dingtalkim.chat;

import androidx.lifecycle.DefaultLifecycleObserver;

/**
 * Base of the chat helpers that follow a page's lifecycle: a subclass adds itself to the page's
 * Lifecycle and overrides only the events it needs (most release their resources in onDestroy).
 */
public abstract class BaseLifecycleObserverWrapper implements DefaultLifecycleObserver {
}

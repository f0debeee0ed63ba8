/*
 * Answers whether a named config is enabled and returns its values, using the raw configs given at
 * construction and config extensions that a plugin provides. isEnabled asks the extensions first
 * and falls back to the raw map. A per-thread flag keeps a lookup that re-enters isEnabled from an
 * extension from going through the extensions again. Listener registration and the reload
 * notification are each submitted as a Runnable to ThreadUtils.execute instead of running in the
 * caller. Strong listeners are held both in a WeakHashMap and in a HashSet; weak ones only in the
 * WeakHashMap, so they can vanish once nothing else references them.
 */
package com.alibaba.dingtalk.dingtalkframework.impl.config;

import android.text.TextUtils;

import com.alibaba.dingtalk.dingtalkframework.api.config.ConfigAction;
import com.alibaba.dingtalk.dingtalkframework.api.config.ConfigConstants;
import com.alibaba.dingtalk.dingtalkframework.api.config.ConfigExtensionInterface;
import com.alibaba.dingtalk.dingtalkframework.api.config.ConfigManager;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.OnSlotChangedListener;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class ConfigManagerImpl implements ConfigManager {
	private static volatile ConfigManagerImpl instance;
	
	public static ConfigManagerImpl getInstance() {
		return instance;
	}
	
	public ConfigManagerImpl(Map<String, RawConfig> rawConfigs) {
		instance = this;
		this.rawConfigs = rawConfigs;
		this.extensions = new ArrayList<>();
		this.reentryFlags = new ThreadLocal<>();
		this.weakListeners = new WeakHashMap<>();
		this.listenerSet = new HashSet<>();
	}

	/**
	 * Lazily creates this thread's flag, initially false, so callers never get null.
	 */
	public static AtomicBoolean flagFor(ThreadLocal<AtomicBoolean> tlsValue) {
		AtomicBoolean flag = tlsValue.get();
		if (flag == null) {
			flag = new AtomicBoolean(false);
			tlsValue.set(flag);
		}
		return flag;
	}

	@Override
	public void reload() {
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				// Iterates over a copy, so a listener that registers or unregisters during
				// notification does not change the map being walked.
				Set<OnSlotChangedListener> listeners = new HashSet<>(weakListeners.keySet());
				for (OnSlotChangedListener listener : listeners) {
					if (listener == null) {
						continue;
					}
                    listener.onSlotChanged();
				}
			}
		});
	}

	public void addListener(final OnSlotChangedListener listener) {
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
                if(listener == null) {
                    return;
                }
				weakListeners.put(listener, null);
				// The extra strong reference in listenerSet keeps the listener reachable, so the
				// WeakHashMap entry is not dropped by garbage collection.
				listenerSet.add(listener);
			}
		});
	}
	
	public void removeListener(final OnSlotChangedListener listener) {
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
                if(listener == null) {
                    return;
                }
				weakListeners.remove(listener);
				listenerSet.remove(listener);
			}
		});
	}

	public void addWeakListener(final OnSlotChangedListener listener) {
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
                if(listener == null) {
                    return;
                }
				weakListeners.put(listener, null);
			}
		});
	}
	
	/**
	 * Also removes from listenerSet, so this undoes addListener as well as addWeakListener.
	 */
	public void removeWeakListener(final OnSlotChangedListener listener) {
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
                if(listener == null) {
                    return;
                }
				weakListeners.remove(listener);
				listenerSet.remove(listener);
			}
		});
	}
	
	public boolean isEnabled(String name) {
		if (TextUtils.isEmpty(name)) {
			return false;
		}
		
		// Extensions are skipped while a lookup through them is already running on this thread
		AtomicBoolean flag = flagFor(reentryFlags);
		// The first extension that returns a non-null config decides the answer: DELETE gives
		// false and any other mode gives true. Extensions that have no config for the name are
		// skipped, and if none of them has one, the raw map decides.
		if (extensions.size() > 0 && ! flag.get()) {
			try {
				flag.set(true);
				for (ConfigExtensionInterface extension : extensions) {
					if (extension == null) {
						continue;
					}
					RawConfig config = extension.getConfig(name);
					if (config == null) {
						continue;
					}
					ConfigAction action = config.getMode();
					if (action == null) {
						action = ConfigConstants.DEFAULT_ACTION;
					}
					if (action == ConfigAction.DELETE) {
						return false;
					} else {
						return true;
					}
				}
			} finally {
				// Runs on every exit, including the early returns above, so the flag is cleared
				// when the loop ends.
				flag.set(false);
			}
		}

		if (rawConfigs == null) {
			return false;
		}
		RawConfig config = rawConfigs.get(name);
		if (config == null) {
			return false;
		}
		ConfigAction action = config.getMode();
		if (action == null) {
			action = ConfigConstants.DEFAULT_ACTION;
		}
		return action != ConfigAction.DELETE;
	}

	/**
	 * Returns null unless isEnabled says yes; otherwise wraps the raw config, which may be null
	 * when only an extension knows the name, together with the extensions and the same reentry
	 * flags.
	 */
	public RawConfig getMergedConfig(String name) {
		if (TextUtils.isEmpty(name)) {
			return null;
		}
		if (! isEnabled(name)) {
			return null;
		}
		
		RawConfig prime = null;
		if (rawConfigs != null) {
			prime = rawConfigs.get(name);
		}
		
		return new RawConfigMerger(name, prime, extensions, reentryFlags);
	}

	/**
	 * Reads only the raw map and ignores extensions; a config whose mode is DELETE is reported as
	 * absent.
	 */
	@Override
	public RawConfig getRawConfig(String name) {
		if (TextUtils.isEmpty(name)) {
			return null;
		}
		RawConfig value = null;
		if (rawConfigs != null) {
			value = rawConfigs.get(name);
		}
		if (value != null) {
			if (value.getMode() == ConfigAction.DELETE) {
				value = null;
			}
		}
		return value;
	}
	/**
	 * Extensions are appended, and each non-null one receives this manager through
	 * initConfigManager so it can call back into it.
	 */
	public void loadExtensions() {
		ConfigExtensions extension = PluginManagerImpl.getInstance()
				.getPlugin("configExtension", "configExtension", ConfigExtensions.class, false);
		if (extension != null) {
			List<ConfigExtensionInterface> extensions = extension.getExtensions();
			if (extensions != null && ! extensions.isEmpty()) {
				this.extensions.addAll(extensions);
				for (ConfigExtensionInterface ext : extensions) {
					if (ext != null) {
						ext.initConfigManager(this);
					}
				}
			}
		}
	}
	
	private final ThreadLocal<AtomicBoolean> reentryFlags;
	private final Map<String, RawConfig> rawConfigs;
	private final WeakHashMap<OnSlotChangedListener, Void> weakListeners;
	private final List<ConfigExtensionInterface> extensions;
	private final HashSet<OnSlotChangedListener> listenerSet;
}

package com.alibaba.taurus.config.core;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.framework.BundleActivator;
import com.alibaba.dinggov.bundle.framework.message.MessageReceiver;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.config.core.db.ConfigDatabaseFactory;
import com.alibaba.taurus.config.core.jsapi.ConfigJsApiServiceImpl;
import com.alibaba.taurus.web.message.WebInitMessage;
import com.alibaba.taurus.web.service.WebService;

import java.util.Map;

public class ConfigActivator extends BundleActivator {
	// Registered in start and unregistered in stop, so a restart leaves one receiver.
	private final MessageReceiver<WebInitMessage> webInitReceiver = message -> {
		WebService webService1 = BundlePlatform.getService(WebService.class);
		if (webService1 != null) {
			webService1.addJsApiService(new ConfigJsApiServiceImpl());
		}
	};

	@Override
	public void start(Map<String, Object> bundleContext) {
		// 注册数据库: before the service, whose config center loads its caches from it at once
		ConfigDatabaseFactory factory = ConfigDatabaseFactory.INSTANCE;
		factory.registerDataSourceHandler();
		BundlePlatform.registerService(
				ConfigService.class,
				new ConfigServiceImpl());

		// 注册jsapi实现
		WebService webService = BundlePlatform.getService(WebService.class);
		// WebService may not exist yet. The WebInitMessage receiver below adds the JS API again
		// when the web layer initializes, so it is registered whichever starts first.
		if (webService != null) {
			webService.addJsApiService(new ConfigJsApiServiceImpl());
		}

		BundlePlatform.registerReceiver(WebInitMessage.class, webInitReceiver);
	}

	@Override
	public void stop() {
		// The service and the receiver are unregistered; the data source handler from start() stays
		// in place.
		BundlePlatform.unregisterService(ConfigService.class);
		BundlePlatform.unregisterReceiver(WebInitMessage.class, webInitReceiver);
	}

	@Override
	public void lazyInit() {
	}
}

package com.alibaba.taurus.config.core;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.framework.BundleActivator;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.config.core.db.ConfigDatabaseFactory;
import com.alibaba.taurus.config.core.jsapi.ConfigJsApiServiceImpl;
import com.alibaba.taurus.web.message.WebInitMessage;
import com.alibaba.taurus.web.service.WebService;

import java.util.Map;

public class ConfigActivator extends BundleActivator {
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

		BundlePlatform.registerReceiver(WebInitMessage.class, message -> {
			WebService webService1 = BundlePlatform.getService(WebService.class);
			if (webService1 != null) {
				webService1.addJsApiService(new ConfigJsApiServiceImpl());
			}
		});
	}

	@Override
	public void stop() {
		// Only the service is unregistered; the receiver and data source handler from start() stay
		// in place.
		BundlePlatform.unregisterService(ConfigService.class);
	}

	@Override
	public void lazyInit() {
	}
}

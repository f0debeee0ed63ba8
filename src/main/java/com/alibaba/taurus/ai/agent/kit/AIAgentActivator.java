/*
 * Bundle entry point: start registers an AIAgentServiceImpl as the AIAgentService, initializes the
 * AIAgentGateway singleton and, when a WebService exists, adds the AI agent JS API service;
 * lazyInit and stop do nothing.
 */
package com.alibaba.taurus.ai.agent.kit;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.framework.BundleActivator;
import com.alibaba.taurus.ai.agent.interfaze.AIAgentService;
import com.alibaba.taurus.ai.agent.kit.jsapi.AIAgentJsServiceImpl;
import com.alibaba.taurus.ai.agent.kit.network.AIAgentGateway;
import com.alibaba.taurus.web.service.WebService;

import java.util.Map;

public class AIAgentActivator extends BundleActivator {

  @Override
  public void start(Map<String, Object> context) {
    BundlePlatform.registerService(AIAgentService.class, new AIAgentServiceImpl());
    // 初始化网关
    AIAgentGateway.getInstance().init();
    // 初始化JSAPI
    WebService webService = BundlePlatform.getService(WebService.class);
    // Without a WebService the JS API is just skipped, while the service and gateway set up above
    // stay in place.
    if (webService != null) {
      webService.addJsApiService(new AIAgentJsServiceImpl());
    }
  }

  @Override
  public void lazyInit() {}

  @Override
  public void stop() {}
}

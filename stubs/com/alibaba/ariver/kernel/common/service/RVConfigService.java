// Stand-in for the maker's Ariver RVConfigService: the container's config values
package com.alibaba.ariver.kernel.common.service;

public interface RVConfigService {
    String getConfig(String key, String defaultValue);
}

/*
 * Empty FileProvider subclass that H5NebulaFileProviderImpl asks for content Uris.
 */
package com.alibaba.taurus.web.core.provider;

import androidx.core.content.FileProvider;

public class NebulaH5FileProvider extends FileProvider {
}

/*
 * Empty FileProvider subclass, so it can be declared as a separate provider.
 */
package com.alibaba.taurus.web.core.provider;

import androidx.core.content.FileProvider;

public class MediaFileProvider extends FileProvider {
}

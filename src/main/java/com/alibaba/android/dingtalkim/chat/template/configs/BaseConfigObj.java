package com.alibaba.android.dingtalkim.chat.template.configs;

import java.io.Serializable;

/**
 * Base of the chat template's config objects (NavBarConfigObj), which fastjson reads and writes.
 */
public class BaseConfigObj implements Serializable {
}

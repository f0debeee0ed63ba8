// Stand-in for the maker's Orange OConfigListener: told when a config namespace changes
package com.taobao.orange;

import java.util.Map;

public interface OConfigListener {
    void onConfigUpdate(String namespace, Map<String, String> config);
}

/*
 * Wraps a string-to-string map in a Serializable holder, storing and returning the given reference
 * without copying.
 */
package com.selrovel.protocol.multiprocess;

import java.io.Serializable;
import java.util.Map;

public class SerializableStringMap implements Serializable {
    private Map<String, String> map;

    public SerializableStringMap(Map<String, String> map) {
        super();
        this.map = map;
    }

    public Map<String, String> getMap() {
        return map;
    }
}

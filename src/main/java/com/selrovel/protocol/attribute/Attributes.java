package com.selrovel.protocol.attribute;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The attributes that travel with a request or response beside its headers: set by one process
 * and read by the other, they cross the process boundary inside the message's bundle.
 */
public final class Attributes {

    private static final Map<String, Key<?>> KEYS = new HashMap<>();

    /** Set on a message that crossed or is to cross to the other process. */
    public static final Key<Boolean> REMOTE = key("remote");
    /** Set on a request that the local link alone sends. */
    public static final Key<Boolean> SLAVER = key("slaver");
    /** "1" while the app was in the background when the request was made, else "0". */
    public static final Key<String> BACKGROUND = key("background");
    public static final Key<Long> CLIENT_SEND_TIME = key("client-send-time");
    public static final Key<Long> CLIENT_RECV_TIME = key("client-recv-time");
    public static final Key<Long> REQUEST_TIMEOUT = key("request-timeout");

    private Attributes() {
    }

    private static <T> Key<T> key(String name) {
        Key<T> key = new Key<>(name);
        KEYS.put(name, key);
        return key;
    }

    /** The key of a name, or null. */
    public static Key<?> valueOf(String name) {
        return KEYS.get(name);
    }

    /** The name of an attribute, typed by its value. */
    public static final class Key<T> {
        private final String name;

        private Key(String name) {
            this.name = name;
        }

        public String name() {
            return name;
        }
    }

    /** One attribute of a message: unset (null) until set. */
    public static final class Attribute<T> {
        private volatile T value;

        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }
    }

    /** The attributes of one message. */
    public static class AttributeMap {
        private final ConcurrentHashMap<Key<?>, Attribute<?>> attributes = new ConcurrentHashMap<>();

        @SuppressWarnings("unchecked")
        public <T> Attribute<T> attr(Key<T> key) {
            Attribute<T> attribute = (Attribute<T>) attributes.get(key);
            if (attribute == null) {
                attribute = new Attribute<>();
                Attribute<T> old = (Attribute<T>) attributes.putIfAbsent(key, attribute);
                if (old != null) {
                    attribute = old;
                }
            }
            return attribute;
        }

        public boolean hasAttr(Key<?> key) {
            Attribute<?> attribute = attributes.get(key);
            return attribute != null && attribute.get() != null;
        }

        /** False while the attribute is unset. */
        public boolean booleanAttr(Key<Boolean> key) {
            return Boolean.TRUE.equals(attr(key).get());
        }

        /** The set attributes by name, for a copy or a bundle. */
        public Map<String, Object> attrValues() {
            Map<String, Object> values = new HashMap<>();
            for (Map.Entry<Key<?>, Attribute<?>> entry : attributes.entrySet()) {
                if (entry.getValue().get() != null) {
                    values.put(entry.getKey().name(), entry.getValue().get());
                }
            }
            return Collections.unmodifiableMap(values);
        }

        /** Sets the attributes of these names; names of no key are skipped. */
        @SuppressWarnings("unchecked")
        public void putAttrValues(Map<String, Object> values) {
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                Key<Object> key = (Key<Object>) valueOf(entry.getKey());
                if (key != null) {
                    attr(key).set(entry.getValue());
                }
            }
        }
    }
}

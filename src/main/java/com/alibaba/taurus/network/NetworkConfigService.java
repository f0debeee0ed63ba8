/*
 * Key-value configuration contract that writes ints, booleans and strings, checks whether a key
 * exists, and reads back only booleans.
 */
package com.alibaba.taurus.network;

public interface NetworkConfigService {
  void putInt(String key, int value);

  void putBoolean(String key, boolean value);

  void putString(String key, String value);

  boolean containsKey(String key);

  boolean getBoolean(String key);
}

/*
 * Pair of a language code and its display text. Both fields are public and start as empty strings
 * rather than null.
 */
package com.alibaba.taurus.account.kit.model;

public class LanguageModel  {
  public String code= "";
  public String text = "";

}

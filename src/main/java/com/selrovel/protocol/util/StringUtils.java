/*
 * Static helpers that concatenate values, join an iterator's elements, render a stack trace as
 * text, test strings for emptiness and turn boxed or textual numbers into primitives. Each method
 * stands alone, and null or unparsable input yields a fixed fallback such as "", null, 0 or the
 * supplied default instead of an exception, except getStackTraceAsString, which needs a non-null
 * throwable.
 */
package com.selrovel.protocol.util;

import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;

public class StringUtils
{
  public static final String EMPTY = "";

  /**
   * A null or empty array gives "". Null elements go through StringBuilder.append(Object) and so
   * appear as the text "null".
   */
  public static String getAppendString(Object... objects)
  {
    if ((objects == null) || (objects.length == 0))
      return "";
    StringBuilder builder = new StringBuilder();
    int count = objects.length;
    for (int index = 0; index < count; index++)
      builder.append(objects[index]);
    return builder.toString();
  }

  public static String getStackTraceAsString(Throwable throwable)
  {
    StringWriter stringWriter = new StringWriter();
    PrintWriter printWriter = new PrintWriter(stringWriter);
    throwable.printStackTrace(printWriter);
    return stringWriter.toString();
  }

  public static long intValue(Long value, int defaultValue)
  {
    return value == null ? defaultValue : value.longValue();
  }

  public static boolean isEmpty(String value)
  {
    return (value == null) || (value.length() == 0);
  }

  public static boolean isNotEmpty(String value)
  {
    return !isEmpty(value);
  }

  /**
   * Also true for whitespace-only text and for the literal "null". The "null" test runs on the
   * untrimmed value, so " null " returns false.
   */
  public static boolean isNullEmpty(String value)
  {
    return (value == null) || (value.trim().length() == 0) || ("null".equals(value));
  }

  /**
   * A null iterator yields null and an empty one yields "". Null elements add no text but keep
   * their separator, so a, null, b joined with ',' gives "a,,b". The iterator is consumed.
   */
  public static String join(Iterator iterator, char separator)
  {
    if (iterator == null)
      return null;
    if (!iterator.hasNext())
      return "";
    Object first = iterator.next();
    if (!iterator.hasNext())
      return first != null ? first.toString() : "";
    StringBuilder builder = new StringBuilder(256);
    if (first != null)
      builder.append(first);
    while (iterator.hasNext())
    {
      builder.append(separator);
      Object next = iterator.next();
      if (next != null)
        builder.append(next);
    }
    return builder.toString();
  }

  public static long longValue(Long value, long defaultValue)
  {
    return value == null ? defaultValue : value.longValue();
  }

  /**
   * Null, empty, non-numeric and out-of-range text all map to 0. For example "12a" and
   * "3000000000" both return 0 and cannot be told apart from "0".
   */
  public static int toInt(String value)
  {
    if (TextUtils.isEmpty(value))
      return 0;
    try
    {
      return Integer.parseInt(value);
    }
    catch (NumberFormatException e)
    {
    }
    return 0;
  }

  /**
   * Same fallback rules as toInt, applied to the long range.
   */
  public static long toLong(String value)
  {
    if (TextUtils.isEmpty(value))
      return 0L;
    try
    {
      return Long.parseLong(value);
    }
    catch (NumberFormatException e)
    {
    }
    return 0L;
  }
}

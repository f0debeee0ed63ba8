/*
 * Thin wrappers over Java reflection that look up classes by name, declared fields and declared
 * methods, and read a field or call a method in one step. Lookups use getDeclared*, so only
 * members declared directly on the named class are found, never inherited ones.
 */
package com.jaltatix.emm.hook.bluetooth;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectUtils {
   public static Class<?> getClass(String className) throws ClassNotFoundException {
      return Class.forName(className);
   }

   public static Field getField(Class<?> clazz, String fieldName) throws NoSuchFieldException {
      return clazz.getDeclaredField(fieldName);
   }

   public static Field getField(String className, String fieldName) throws ClassNotFoundException, NoSuchFieldException {
      return getField(getClass(className), fieldName);
   }

   /**
    * The field is made accessible before it is read, so private fields work; pass null as target
    * for a static field.
    */
   public static Object getFieldValue(Object target, String className, String fieldName) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
      Field field = getClass(className).getDeclaredField(fieldName);
      field.setAccessible(true);
      return field.get(target);
   }

   public static Method getMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes) throws NoSuchMethodException {
      return clazz.getDeclaredMethod(methodName, parameterTypes);
   }

   public static Method getMethod(String className, String methodName, Class<?>... parameterTypes) throws ClassNotFoundException, NoSuchMethodException {
      return getMethod(getClass(className), methodName, parameterTypes);
   }

   /**
    * No setAccessible call is made here, so a method the caller cannot access makes invoke throw
    * IllegalAccessException; an exception from the method itself arrives wrapped in
    * InvocationTargetException.
    */
   public static Object invokeMethod(Object target, String className, String methodName, Class<?>[] parameterTypes, Object... args) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      return getMethod(className, methodName, parameterTypes).invoke(target, args);
   }
}

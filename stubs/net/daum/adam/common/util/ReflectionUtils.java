/*
 * Stands in for net.daum.adam.common.util.ReflectionUtils of the Ad@m SDK: finds a public method
 * (null when the class has none, e.g. on an older Android) and calls it.
 */
package net.daum.adam.common.util;

import java.lang.reflect.Method;

public final class ReflectionUtils {

  public static Method getMethod(Class type, String name, Class... parameterTypes) {
    try {
      return type.getMethod(name, parameterTypes);
    } catch (NoSuchMethodException e) {
      return null;
    }
  }

  public static Object invoke(Object target, Method method, Object... args) throws Exception {
    return method.invoke(target, args);
  }
}

package androidx.lifecycle;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * The shared cache of reflected lifecycle callbacks by observer class ({@link #c}), in compiled
 * form: {@link #a} holds what was looked up, {@link #a(Class, Method[])} reads a class's annotated
 * handlers through the lifecycle library's own cache.
 */
public final class g_2 {
   public static final g_2 c = new g_2();

   public final Map<Class<?>, e_2> a = new HashMap<>();

   /** The callbacks of [type]; [declaredMethods] is unused, the library reads them itself. */
   public e_2 a(Class<?> type, Method[] declaredMethods) {
      e_2 info = new e_2(ClassesInfoCache.sInstance.getInfo(type));
      a.put(type, info);
      return info;
   }
}

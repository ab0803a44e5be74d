package androidx.lifecycle;

import java.util.List;
import java.util.Map;

/**
 * The reflected lifecycle callbacks of one observer class, in compiled form: {@link #a} holds the
 * annotated handler methods by the event they wait for, and {@link #a(List, LifecycleOwner,
 * Lifecycle.Event, Object)} runs a list of them.
 */
public final class e_2 {
   public final Map<Lifecycle.Event, ? extends List<?>> a;

   e_2(ClassesInfoCache.CallbackInfo info) {
      this.a = info.mEventToHandlers;
   }

   /** Runs [handlers] (none when null) on [target] for [event], the last registered first. */
   public static void a(List<?> handlers, LifecycleOwner source, Lifecycle.Event event, Object target) {
      if (handlers == null) {
         return;
      }
      for (int i = handlers.size() - 1; i >= 0; i--) {
         ((ClassesInfoCache.MethodReference) handlers.get(i)).invokeCallback(source, event, target);
      }
   }
}

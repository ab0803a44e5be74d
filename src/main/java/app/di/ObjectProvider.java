package app.di;

import app.scope.ServiceLocatorImpl;
import javax.inject.Provider;

/**
 * Creates a new {@link ServiceLocatorImpl} on each call.
 */
public final class ObjectProvider implements Provider {
   /**
    * No caching here; ApplicationScope wraps this provider so only one instance is shared.
    */
   @Override public Object get() {
      return new ServiceLocatorImpl();
   }
}

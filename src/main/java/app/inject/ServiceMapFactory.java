package app.inject;

import java.util.Map;

/**
 * The key set of the view models the graph can build, by class name, handed to the view-model
 * factory through ReportHelper.
 */
public final class ServiceMapFactory {
   public final Map keys;

   public ServiceMapFactory(Map keys) {
      this.keys = keys;
   }
}

package app.collect;

/**
 * Base of the holders in this package: keeps the value a subclass hands up at construction.
 */
public abstract class BaseHolder {
   public final Object value;

   public BaseHolder(Object value) {
      this.value = value;
   }
}

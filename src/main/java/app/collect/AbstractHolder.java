/*
 * Abstract holder that passes its wrapped value straight up to BaseHolder.
 */
package app.collect;

public abstract class AbstractHolder extends BaseHolder {
   public AbstractHolder(Object value) {
      super(value);
   }
}

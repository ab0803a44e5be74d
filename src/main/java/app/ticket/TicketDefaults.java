/*
 * Holds static ticket defaults shared across this package.
 */
package app.ticket;

import app.config.ConfigHolder;

abstract public class TicketDefaults {
   public static final ConfigHolder defaultConfig =  new ConfigHolder(1);

   /**
    * Value is -1.
    */
   public static int notSet = (int) -1L;
}

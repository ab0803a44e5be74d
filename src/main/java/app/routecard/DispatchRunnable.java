/*
 * Runnable that calls one of two static RouteCardFragment dispatch methods on its owner, chosen by
 * an action code.
 */
package app.routecard;

public final class DispatchRunnable implements Runnable {
   /**
    * Fixed at construction, so every run of one instance takes the same branch.
    */
   public final int action;
   public final RouteCardFragment owner;

   public DispatchRunnable(RouteCardFragment owner, int action) {
      this.action = action;
      this.owner = owner;
   }

   @Override
   public final void run() {
      // 0 runs the first action, any other value the second
      switch (this.action) {
         case 0:
            RouteCardFragment.dispatchFirst(this.owner);
            return;
         default:
            RouteCardFragment.dispatchSecond(this.owner);
      }
   }
}

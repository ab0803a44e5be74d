/*
 * Keeps a fixed starting point, plus a current point that starts equal to it and can be changed
 * later.
 */
package app.media;

public final class Position {
   public final float x;
   public final float y;
   public float currentX;
   public float currentY;

   public Position(float x, float y) {
      super();
      this.x = x;
      this.y = y;
      this.currentX = x;
      this.currentY = y;
   }
}

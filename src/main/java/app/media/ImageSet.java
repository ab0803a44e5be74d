/*
 * Groups an image id, a thumbnail and a full bitmap with a list of labelled bitmaps; the list is
 * kept as passed, so the caller's later changes show through.
 */
package app.media;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public final class ImageSet {
   public final int id;
   public final List<LabeledBitmap> items;
   public final Bitmap thumbnail;
   public final Bitmap fullImage;

   public ImageSet(int id, Bitmap thumbnail, Bitmap fullImage, List<LabeledBitmap> items) {
      super();
      this.id = id;
      this.thumbnail = thumbnail;
      this.fullImage = fullImage;
      this.items = items;
   }
}

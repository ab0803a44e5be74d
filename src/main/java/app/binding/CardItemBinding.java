/*
 * Keeps six views from one of three layouts in one binding type. inflate attaches a layout to a
 * parent and finds two ImageButtons and four TextViews. bindMarker finds a map marker's images,
 * pill and text. bind finds a password dialog's views, and passes marker layouts on to bindMarker.
 * Each path looks its views up one at a time and throws a NullPointerException naming the first id
 * it cannot find. Getters that cast a field throw ClassCastException when the binding came from a
 * constructor that stored another widget class in that field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import viewbinding.ViewBinding;
import views.ViewFinder;
import no.calvadex.mobile.reise.ui.view.NullableImageView;
import no.calvadex.mobile.view.ClearableEditText;

public final class CardItemBinding implements ViewBinding {
   public final TextView titleView;
   /**
    * These fields are typed View because each constructor stores a different widget class in them:
    * primaryView is an ImageButton after inflate, a NullableImageView after bindMarker and a
    * CheckBox after bind.
    */
   public final View secondaryView;
   public final View primaryView;
   public final View centerView;
   public final View actionView;
   public final View trailingView;

   public CardItemBinding(TextView titleView, TextView secondaryView, ImageButton primaryView, TextView centerView, ImageButton actionView, TextView trailingView) {
      super();
      this.titleView = titleView;
      this.secondaryView = secondaryView;
      this.primaryView = primaryView;
      this.centerView = centerView;
      this.actionView = actionView;
      this.trailingView = trailingView;
   }

   /**
    * A null parent throws before anything is inflated, because the views are both attached to
    * parent and searched for inside it.
    */
   public static CardItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
      if (parent == null) {
         throw new NullPointerException("parent");
      }
      // With a non-null root, LayoutInflater adds the inflated views to parent, so the return
      // value is ignored and the lookups below search parent itself.
      inflater.inflate(2131558549, parent);
      // id is set to each view's id just before its lookup, so a null result leaves id naming that
      // view; for example, if both TextViews exist but the first ImageButton does not, the message
      // names the third id.
      int id = 2131362308;
      TextView first = (TextView) ViewFinder.find(parent, 2131362308);
      if (first != null) {
         id = 2131362436;
         TextView second = (TextView) ViewFinder.find(parent, 2131362436);
         if (second != null) {
            id = 2131362442;
            ImageButton firstButton = (ImageButton) ViewFinder.find(parent, 2131362442);
            if (firstButton != null) {
               id = 2131362541;
               TextView third = (TextView) ViewFinder.find(parent, 2131362541);
               if (third != null) {
                  id = 2131362621;
                  ImageButton secondButton = (ImageButton) ViewFinder.find(parent, 2131362621);
                  if (secondButton != null) {
                     id = 2131362831;
                     TextView fourth = (TextView) ViewFinder.find(parent, 2131362831);
                     if (fourth != null) {
                        // The argument order puts the two ImageButtons in primaryView and
                        // actionView, and the four TextViews in title, secondary, center and
                        // trailing, in lookup order.
                        return new CardItemBinding(first, second, firstButton, third, secondButton, fourth);
                     }
                  }
               }
            }
         }
      }

      String resourceName = parent.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public CardItemBinding(NullableImageView primaryView, LinearLayout centerView, ImageView trailingView, TextView titleView, NullableImageView secondaryView, NullableImageView actionView) {
      this.primaryView = primaryView;
      this.centerView = centerView;
      this.trailingView = trailingView;
      this.titleView = titleView;
      this.secondaryView = secondaryView;
      this.actionView = actionView;
   }

   public CardItemBinding(CheckBox primaryView, TextView titleView, TextView secondaryView, ClearableEditText actionView, CheckBox centerView, ImageView trailingView) {
      this.primaryView = primaryView;
      this.titleView = titleView;
      this.secondaryView = secondaryView;
      this.actionView = actionView;
      this.centerView = centerView;
      this.trailingView = trailingView;
   }

   // The password dialog's views (the CheckBox constructor above), under the names the dialog
   // uses: the biometrics checkbox, the title and message, the password field, the show-password
   // checkbox and the wrong-password icon.

   public CheckBox getCloseButton() {
      // The cast holds only after bind; after inflate or bindMarker, primaryView holds another
      // class and this throws ClassCastException.
      return (CheckBox) primaryView;
   }

   public TextView getTitle() {
      return titleView;
   }

   public TextView getSubtitle() {
      return (TextView) secondaryView;
   }

   public ClearableEditText getActionButton() {
      // Only bind stores a ClearableEditText in actionView; inflate stores an ImageButton there
      // and bindMarker a NullableImageView.
      return (ClearableEditText) actionView;
   }

   /** The password dialog's password field ({@link #getActionButton}). */
   public ClearableEditText getPasswordEdit() {
      return getActionButton();
   }

   /** The centre view: the password dialog's show-password checkbox, the map marker's pill. */
   public View getValue() {
      return centerView;
   }

   public View getCaption() {
      return trailingView;
   }

   // The map marker's views (the NullableImageView constructor above): its pill, its image and
   // text, and the three smaller icons after them.

   public ImageView getMarkerImage() {
      // The cast holds after bindMarker and bind, which both store an ImageView here; after
      // inflate, trailingView is a TextView and the cast throws.
      return (ImageView) trailingView;
   }

   public TextView getMarkerText() {
      return titleView;
   }

   public NullableImageView getSecondaryMarkerImage() {
      return (NullableImageView) secondaryView;
   }

   public NullableImageView getThirdMarkerImage() {
      return (NullableImageView) actionView;
   }

   public NullableImageView getFourthMarkerImage() {
      return (NullableImageView) primaryView;
   }

   /** Binds an inflated map marker (layout part_map_marker); a missing view throws, naming its id. */
   public static CardItemBinding bindMarker(View view) {
      // The ids follow the constructor's parameter order, so views[0] goes to primaryView, [1] to
      // centerView, [2] to trailingView, [3] to titleView, [4] to secondaryView and [5] to
      // actionView.
      int[] ids = {no.calvadex.mobile.R.id.marker_fourth_image, no.calvadex.mobile.R.id.marker_pill,
            no.calvadex.mobile.R.id.marker_image, no.calvadex.mobile.R.id.marker_text,
            no.calvadex.mobile.R.id.marker_second_image, no.calvadex.mobile.R.id.marker_third_image};
      View[] views = new View[ids.length];
      for (int i = 0; i < ids.length; i++) {
         views[i] = ViewFinder.find(view, ids[i]);
         if (views[i] == null) {
            // The loop stops at the first missing id, so later ids are never searched.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(ids[i])));
         }
      }
      return new CardItemBinding((NullableImageView) views[0], (LinearLayout) views[1], (ImageView) views[2],
            (TextView) views[3], (NullableImageView) views[4], (NullableImageView) views[5]);
   }

   /**
    * Binds an inflated password dialog layout (layout_password_dialog), or a map marker
    * ({@link #bindMarker}) when the view holds the marker's image.
    */
   public static CardItemBinding bind(View view) {
      // Finding marker_image decides the shape, so a marker layout that lacks another of its views
      // throws from bindMarker instead of falling back to the password chain.
      if (ViewFinder.find(view, no.calvadex.mobile.R.id.marker_image) != null) {
         return bindMarker(view);
      }
      int id = no.calvadex.mobile.R.id.close_button;
      CheckBox biometrics = (CheckBox) ViewFinder.find(view, id);
      if (biometrics != null) {
         id = no.calvadex.mobile.R.id.title;
         TextView title = (TextView) ViewFinder.find(view, id);
         if (title != null) {
            id = no.calvadex.mobile.R.id.subtitle;
            TextView message = (TextView) ViewFinder.find(view, id);
            if (message != null) {
               id = no.calvadex.mobile.R.id.action_button;
               ClearableEditText password = (ClearableEditText) ViewFinder.find(view, id);
               if (password != null) {
                  id = no.calvadex.mobile.R.id.value;
                  CheckBox showPassword = (CheckBox) ViewFinder.find(view, id);
                  if (showPassword != null) {
                     id = no.calvadex.mobile.R.id.caption;
                     ImageView icon = (ImageView) ViewFinder.find(view, id);
                     if (icon != null) {
                        // The argument order stores biometrics in primaryView, message in
                        // secondaryView, password in actionView, showPassword in centerView and
                        // the icon in trailingView.
                        return new CardItemBinding(biometrics, title, message, password, showPassword, icon);
                     }
                  }
               }
            }
         }
      }
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }
}

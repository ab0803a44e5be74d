/*
 * Holds a card's label text view and its content panel, both set once by the constructor; it has
 * no lookup method of its own.
 */
package app.binding;

import android.widget.TextView;

import viewbinding.ViewBinding;
import no.calvadex.mobile.view.module.CardContentPanel;

public final class PanelBinding implements ViewBinding {
   public final CardContentPanel contentPanel;
   public final TextView label;

   public PanelBinding(TextView label, CardContentPanel contentPanel) {
      super();
      this.label = label;
      this.contentPanel = contentPanel;
   }
}

/*
 * Callback for a labeled number picker that receives the picker and its new value.
 */
package app.routecard;

import no.calvadex.mobile.view.module.ticketMachine.LabeledNumberPicker;

public interface NumberPickerListener {
   void onValueChanged(LabeledNumberPicker picker, int value);
}

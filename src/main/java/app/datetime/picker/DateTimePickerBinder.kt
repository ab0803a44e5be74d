/*
 * Exposes the generated binding's bind function as a reusable (View) -> DateTimePickerBinding
 * value.
 */
package app.datetime.picker

import android.view.View
import no.calvadex.mobile.databinding.DateTimePickerBinding

class DateTimePickerBinder{
    companion object {
        val INSTANCE: (View) -> DateTimePickerBinding = DateTimePickerBinding::bind
    }
}

package app.datetime.picker

import android.view.View
import app.binding.DateTimePickerBinding

/**
 * Shared view binder for the picker layout.
 */
class DateTimePickerBinder{
    companion object {
        val INSTANCE: (View) -> DateTimePickerBinding = DateTimePickerBinding::bind
    }
}

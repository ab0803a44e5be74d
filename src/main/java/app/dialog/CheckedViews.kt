package app.dialog

import android.view.View
import android.widget.CompoundButton

/**
 * Sets [listener] on a view the dialogs know to be a checkable button (a binding hands it out as a
 * plain View, since the same binding slot holds other views in other layouts).
 */
fun View.setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
    (this as CompoundButton).setOnCheckedChangeListener(listener)
}

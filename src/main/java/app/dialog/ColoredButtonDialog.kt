/*
 * A TextDialog that, after the base coloring, gives the positive and negative buttons one fixed
 * color, so the positive color no longer depends on its enabled state.
 */
package app.dialog

import android.view.ContextThemeWrapper
import android.widget.Button

class ColoredButtonDialog : TextDialog() {
    public override fun colorButtons(positive: Button?, negative: Button?, neutral: Button?) {
        super.colorButtons(positive, negative, neutral)
        positive?.setTextColor(ContextThemeWrapper(getActivity(), 2132017563).getColor(2131100601))
        negative?.setTextColor(ContextThemeWrapper(getActivity(), 2132017563).getColor(2131100601))
    }
}

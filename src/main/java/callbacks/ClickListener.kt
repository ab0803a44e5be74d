package callbacks

import android.view.View

/**
 * One click handler class serving several screens; [kind] selects the action run on [target].
 * Kinds whose action no caller shows do nothing.
 */
class ClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // 5: the offline card's forward button (target: the hosting activity); 6: the offline
            // panel's duration rows (target: the panel, row tag = index). Neither caller shows what
            // the click does yet, so both are left without an action here.
            else -> Unit
        }
    }
}

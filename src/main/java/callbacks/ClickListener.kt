package callbacks

import android.view.View

/**
 * One click handler class serving several screens; [kind] selects the action run on [target].
 * Kinds whose action no caller shows do nothing.
 */
class ClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    // 5: the offline card's forward button (target: the hosting activity); no caller shows its
    // action. 6: the offline panel's duration rows (target: OfflinePanelHost, row tag = index): the
    // tapped row's duration is picked.
    override fun onClick(view: View) {
        if (kind == 6) (target as app.ui5.OfflinePanelHost).selectOption(view.tag as Int)
    }
}

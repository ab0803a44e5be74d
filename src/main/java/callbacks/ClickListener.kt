package callbacks

import android.view.View

/**
 * One click handler class serving several screens; [kind] selects the action run on [target].
 * Kinds whose action no caller shows do nothing.
 */
class ClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    // 5: the offline card's forward button (target: the hosting activity); no caller shows its
    // action. 6: the offline panel's duration rows (target: OfflinePanelHost, row tag = index); its
    // action reaches into that panel, which does not compile yet.
    override fun onClick(view: View) = Unit
}

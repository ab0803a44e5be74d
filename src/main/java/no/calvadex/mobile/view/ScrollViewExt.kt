/*
 * Sets a card notification panel to its compact size on every scroll change while a listener is
 * set, then lets ScrollView handle the change.
 */
package no.calvadex.mobile.view

import util.threads.TimeSetAdapter
import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import callbacks.NavTab
import app.ui5.PanelSize as CardSize
import no.calvadex.mobile.view.module.CardNotificationPanel

/**
 * ScrollView implementation that exposes a scroll listener.
 */
open class ScrollViewExt @JvmOverloads constructor(context: Context?, attrs: AttributeSet?) : ScrollView(context, attrs) {

    var onScrollListener: NavTab? = null

    override fun onScrollChanged(x: Int, y: Int, oldX: Int, oldY: Int) {
        // The listener must be a TimeSetAdapter whose cardPanel is a CardNotificationPanel, or
        // these casts throw.
        onScrollListener?.apply {
            ((this as TimeSetAdapter).cardPanel as CardNotificationPanel).setSize(CardSize.COMPACT)
        }
        super.onScrollChanged(x, y, oldX, oldY)
    }

}

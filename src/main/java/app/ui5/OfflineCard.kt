/*
 * Builds the offline notice card. It inflates its layout into this frame, rounds the card's
 * corners, styles its header and makes the forward control fire a ClickListener bound to the
 * activity.
 */
package app.ui5

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import callbacks.ClickListener
import no.calvadex.mobile.R
import styling.ViewGroupStyler
import views.cornerRadius

class OfflineCard(activity: FragmentActivity) : FrameLayout(activity) {
    init {
        (context.getSystemService("layout_inflater") as LayoutInflater).inflate(R.layout.offline_component, this, true)
        val cardView = findViewById<CardView>(R.id.offlineComponent_card)
        // The !! throws if the inflated layout has no card.
        cardView!!.cornerRadius(8)
        ViewGroupStyler.style(findViewById<ViewGroup>(R.id.offlineComponent_header))
        findViewById<View>(R.id.offlineComponent_forward)!!.setOnClickListener(ClickListener(activity, 5))
    }
}

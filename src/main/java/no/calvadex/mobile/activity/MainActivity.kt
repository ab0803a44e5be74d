package no.calvadex.mobile.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.account.FeatureFlagManager
import app.activity.JourneyResultsCoroutine
import app.activity.MainNavContent
import app.activity.mainTabCoroutine
import app.navigation.BottomNavTab
import app.payment.ClickHandler
import app.purchase.NewPurchaseEvent
import app.purchase.TicketSheet
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.fragment.CityBikeFragment
import no.calvadex.mobile.activity.fragment.ListPurchasesFragment
import no.calvadex.mobile.activity.fragment.ListRealtimeFragment
import no.calvadex.mobile.activity.fragment.MainActivityIntents
import no.calvadex.mobile.reise.travel.valrafen.ValraFenFragment
import purchase.PurchaseEventListener
import viewmodels.BottomNavTabViewModel

/**
 * The main screen: the fragment of the selected tab above the bottom navigation bar. The selected
 * tab lives in [bottomNavTabViewModel], which stores it, so the screen opens on the last used tab.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity(), JourneyResultsCoroutine, PurchaseEventListener {
    @Inject
    lateinit var featureFlagManager: FeatureFlagManager

    internal val bottomNavTabViewModel: BottomNavTabViewModel by viewModels()

    private lateinit var bottomBar: ComposeView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        bottomBar = findViewById<ComposeView>(R.id.main_bottom_navigation)!!
        bottomBar.setContent { MainNavContent(this, 1).Content() }
        findViewById<View>(R.id.new_ticket_button).setOnClickListener(ClickHandler(this, 8))
        // Each tab state, the stored one first, puts that tab's fragment on screen.
        lifecycleScope.launch { mainTabCoroutine(this@MainActivity) }
        if (savedInstanceState == null && intent.getBooleanExtra(EXTRA_NEW_TICKET, false)) {
            bottomNavTabViewModel.setTab(BottomNavTab.Tickets)
        }
    }

    /** Shows the fragment of [tab]; a tab that is already shown keeps its fragment and state. */
    fun showTab(tab: BottomNavTab) {
        val tag = tab.name
        val shown = supportFragmentManager.findFragmentByTag(tag)
        if (shown?.isVisible == true) return
        val fragment: Fragment = shown ?: when (tab) {
            BottomNavTab.Tickets -> ListPurchasesFragment()
            BottomNavTab.RealtimeFavorites -> ListRealtimeFragment()
            BottomNavTab.TravelPlanner -> ValraFenFragment()
            BottomNavTab.CityBike -> CityBikeFragment()
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment, tag)
            .commit()
        updateBottomBarVisibility(true)
        findViewById<View>(R.id.new_ticket_button).isVisible = tab == BottomNavTab.Tickets
    }

    /** What the new-purchase sheets picked goes to the tickets list, which carries the purchase on. */
    override fun onPickedNewPurchase(event: NewPurchaseEvent) {
        (supportFragmentManager.findFragmentByTag(BottomNavTab.Tickets.name) as? ListPurchasesFragment)
            ?.onPickedNewPurchase(event)
    }

    /** The tickets list hides the bar while it picks tickets, and shows it again after. */
    fun updateBottomBarVisibility(visible: Boolean) {
        bottomBar.isVisible = visible
    }

    companion object {
        private const val EXTRA_NEW_TICKET = "newTicket"

        /** [newTicket] opens the screen on the tickets tab, where a new ticket is bought. */
        @JvmStatic
        fun createIntent(context: Context, newTicket: Boolean): Intent =
            MainActivityIntents.createIntent(context).putExtra(EXTRA_NEW_TICKET, newTicket)

        @JvmStatic
        fun onNewTicketButtonClick(activity: MainActivity, view: View) {
            activity.bottomNavTabViewModel.setTab(BottomNavTab.Tickets)
            TicketSheet().show(activity.supportFragmentManager, TicketSheet::class.java.name)
        }
    }
}

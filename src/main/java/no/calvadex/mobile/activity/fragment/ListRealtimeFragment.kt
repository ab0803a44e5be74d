/*
 * Shows realtime favourites for one favourite source as a tabbed pager, and lets the user add a
 * favourite by picking a stop. Whenever the view is created, setup builds the pager. It reopens
 * the tab last saved under "last_used_realtime_tab" in shared preferences and saves every tab the
 * user selects. Tapping the card opens the stop picker. An OK result carrying a StopItem opens
 * NewRealtimeFavoriteActivity with that stop and the source name. When that screen returns,
 * setup(0) rebuilds the pager on the first tab so the new favourite shows.
 */
package no.calvadex.mobile.activity.fragment

import favorites.FavoriteSource
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.edit
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import helpers.logEvent
import app.location.model.AbstractPickedLocation
import app.location.model.StopItem
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.AbstractActivity
import no.calvadex.mobile.activity.NewRealtimeFavoriteActivity
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import no.calvadex.mobile.databinding.ListRealtimeFragmentBinding
import no.calvadex.mobile.restful.TraceId
import products.ProductSet
import actionbar.setActionBarTitleRes
import extensions.viewBinding
import java.util.UUID

class ListRealtimeFragment : FragmentControllerBase(R.layout.fragment_list_realtime) {
    /**
     * Resolved on first use by matching an entry's name to the argument string. No arguments, no
     * key or an unknown name all fall back to HOME.
     */
    private val source by lazy {
        FavoriteSource.entries.firstOrNull {
            it.name == arguments?.getString(FavoriteSource.EXTRA_KEY)
        } ?: FavoriteSource.HOME
    }

    private val binding by viewBinding(ListRealtimeFragmentBinding::bind)

    /**
     * A new random id is made for each fragment instance and is sent with the logged pick event.
     */
    private val traceId: TraceId = TraceId("kkdroid-${UUID.randomUUID()}")

    /**
     * Launchers are registered as fields because registerForActivityResult must be called before
     * the fragment reaches the created state. Cancelled or other non-OK results are ignored.
     */
    private val pickStopResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            handleStopPicked(result.data)
        }
    }

    /**
     * The result code is not checked, so cancelling and saving both rebuild the pager.
     */
    private val newRealtimeFavoriteResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) {
        setup(0)
    }

    override fun onResume() {
        super.onResume()
        (requireActivity() as AbstractActivity).setActionBarTitleRes(R.string.lbl_real_time, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = view.context
        // Restores the saved tab. With nothing stored, the first tab (0) opens.
        setup(
            context.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE)
                .getInt("last_used_realtime_tab", 0),
        )
    }

    /**
     * Returns without doing anything if the fragment is detached. Each call installs a fresh
     * adapter, so favourites are reloaded.
     */
    private fun setup(tabPosition: Int) {
        val context = context ?: return

        binding.run {
            pager.adapter = ListRealtimeAdapter(source = source, fragment = this@ListRealtimeFragment)
            pager.registerOnPageChangeCallback(
                object : ViewPager2.OnPageChangeCallback() {
                    // Each selection is written at once, so the next view creation reopens the
                    // same tab.
                    override fun onPageSelected(position: Int) {
                        context.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE).edit {
                            putInt("last_used_realtime_tab", position)
                        }
                    }
                },
            )
            // Tab labels come from the TabType whose ordinal equals the position. A position with
            // no matching entry gets no text.
            TabLayoutMediator(tabs, pager) { tab, position ->
                TabType.entries.firstOrNull { it.ordinal == position }?.let {
                    tab.text = context.getString(it.stringRes)
                }
            }.attach()
            // Jumps without animation, after the adapter and mediator are in place so the position
            // exists.
            pager.setCurrentItem(tabPosition, false)
            card.setOnClickListener {
                startPickLocationActivityForResult()
            }
        }
    }

    private fun startPickLocationActivityForResult() {
        val context = context ?: return
        // The event is logged before the stops are checked, so it is recorded even when no picker
        // opens.
        context.logEvent(traceId, "new_search_realtime_favorite", LinkedHashMap())
        val filterRequest = FilterRequest(FilterType.NO_FILTER, null)
        // With no default product set or no stops, nothing opens and the tap is silently dropped.
        val stops = ProductSet.default?.stops ?: return
        // Stop mode with no excluded transport modes and needsResult set, so the picker reports
        // back to pickStopResultLauncher.
        val intent = PickLocationFragment.createPickLocationIntent(
            context = context,
            type = PickLocationMode.STOP,
            stopSummaries = stops,
            excludedTransportModes = emptyList(),
            needsResult = true,
            bringToFront = false,
            filterRequest = filterRequest,
            null,
            0,
        )
        pickStopResultLauncher.launch(intent)
    }

    private fun handleStopPicked(data: Intent?) {
        val context = context ?: return
        // Only a StopItem pick goes on. A missing extra or any other location type ends here.
        val stopSummary =
            (data?.getParcelableExtra<AbstractPickedLocation>("a9.a") as? StopItem)?.stop
                ?: return
        val source = source
        Intent(context, NewRealtimeFavoriteActivity::class.java).apply {
            putExtra("s", stopSummary)
            putExtra(FavoriteSource.EXTRA_KEY, source.name)
            newRealtimeFavoriteResultLauncher.launch(this)
        }
    }

    companion object {
        /** The location card's click ([startPickLocationActivityForResult]), as the shared click handler calls it. */
        @JvmStatic
        fun onPickLocationClick(fragment: ListRealtimeFragment, view: View) = fragment.startPickLocationActivityForResult()

        /** The stop picker's result, as its launcher handles it, in the form the merged Java ListRealtimeCallback calls it. */
        @JvmStatic
        fun onPickStopResult(fragment: ListRealtimeFragment, result: androidx.activity.result.ActivityResult) {
            if (result.resultCode == Activity.RESULT_OK) fragment.handleStopPicked(result.data)
        }

        /** The new favourite screen's result: whatever its code, the pager is rebuilt on the first tab. */
        @JvmStatic
        fun onNewFavoriteResult(fragment: ListRealtimeFragment, result: androidx.activity.result.ActivityResult) =
            fragment.setup(0)
    }
}

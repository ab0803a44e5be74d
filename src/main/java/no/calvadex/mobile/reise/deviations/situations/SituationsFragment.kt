/*
 * Shows the situations screen in Compose, backed by a LiveData list. onCreateView first takes the
 * situations that SituationActivity.createIntent placed in the intent. Failing that, it reads a
 * situation_number string, splits it into numbers and launches SituationDetailsLoader with a
 * DataCallback that shares one trace id. Either way it returns a ComposeView that hands
 * situationsHolder to SituationsScreen.
 */
package no.calvadex.mobile.reise.deviations.situations

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.IntentCompat
import androidx.lifecycle.MutableLiveData as S_2
import app.account.SituationDetailsLoader
import launch.CoroutineLauncher
import util.StringUtils
import app.ui2.AppLog.logDebug
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import no.calvadex.mobile.reise.deviations.SituationActivity
import no.calvadex.mobile.reise.model.entur.Situation
import no.calvadex.mobile.restful.TraceId
import screen.DataCallback

/**
 *  Situations Screen.
 */
class SituationsFragment : FragmentControllerBase() {

    /**
     * Holds no value until set. On the prefetched path it is set synchronously, before the view is
     * returned.
     */
    val situationsHolder = S_2<List<Situation>>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The elvis branch runs only when prefetchedSituations returns null. An empty list still
        // counts as prefetched, so no fetch starts and the screen gets an empty list.
        prefetchedSituations()?.let { situations ->
            logDebug(TAG, "onCreateView ${situations.map { it.situationNumber }}")
            situationsHolder.value = situations
        } ?: unfetchedSituationNumber()?.let { situationNumber ->
            context?.let { context ->
                val apolloClient = apollo
                // One trace id is shared by the request and its callback
                val traceId = TraceId()
                // The loader gets the parsed list, not the raw extra string. With no attached
                // context this block is skipped and nothing is fetched.
                val situationNumbers = StringUtils.parseList(situationNumber)
                CoroutineLauncher.launch(dataStoreManager,
                        traceId, DataCallback(context, this, 0)) {
                    SituationDetailsLoader(situationNumbers, traceId, apolloClient).invoke()
                }
            }
        }
        return ComposeView(inflater.context).apply {
            setContent {
                SituationsScreen(situationsHolder)
            }
        }
    }

    private fun prefetchedSituations(): List<Situation>? {
        val intent = activity?.intent ?: return null
        // From API 33 the typed lookup is used; older versions fall back to the deprecated untyped
        // getter.
        val list: ArrayList<Situation>? = if (Build.VERSION.SDK_INT >= 33) {
            IntentCompat.getParcelableArrayListExtra(intent, SituationActivity.DEVIATIONS, Situation::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableArrayListExtra(SituationActivity.DEVIATIONS)
        }
        // A missing extra yields null, which sends onCreateView to the fetch path.
        return list?.toList()
    }

    @Suppress("DEPRECATION")
    private fun unfetchedSituationNumber() =
        activity?.intent?.extras?.get("situation_number") as? String

    companion object {
        private const val TAG = "SituationsFragment"
    }
}

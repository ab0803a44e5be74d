/*
 * Supplies one of two values to the filter fragment on demand, chosen by the type fixed at
 * construction. With type 0 it finds the TravelFilterHost by trying the fragment's context, then
 * the activity's fragments, then the fragment in the filter container of the parent manager. Any
 * other type builds a fresh map from each transportation type to its toggle view, so the
 * fragment's binding must already exist. The result is typed Any, so callers cast it.
 */
package app.travel.filter

import no.calvadex.mobile.R
import no.calvadex.mobile.reise.model.entur.TransportationType

/**
 * Class that separates lookup logic from TravelFilterFragment.
 * Type 0 resolves the [TravelFilterHost]; any other type maps each
 * transportation type to its toggle view.
 */
class TravelFilterLookup(
    @JvmField val travelFilterFragment: TravelFilterFragment,
    @JvmField val type: Int
) : () -> Any {

    override fun invoke(): Any {
        return when (type) {
            0 -> {
                // The context is null while the fragment is detached, and a context that is not a
                // host also yields null; either way the search moves on.
                var fragment = travelFilterFragment.context?.let {
                    it as? TravelFilterHost
                }
                if (fragment == null) {
                    // A null activity or no host among its fragments yields null; when several
                    // match, the first in the manager's list wins.
                    fragment = travelFilterFragment.activity?.supportFragmentManager?.fragments
                        ?.firstOrNull { it is TravelFilterHost } as? TravelFilterHost

                    if (fragment == null) {
                        // parentFragmentManager throws IllegalStateException if the fragment has
                        // no manager. If the container holds no host either, the
                        // ClassCastException message lists the context, target fragment and
                        // container fragment that were not hosts.
                        fragment = travelFilterFragment.parentFragmentManager.findFragmentById(R.id.filter_fragment_container_view) as? TravelFilterHost
                            ?: throw ClassCastException(
                                "${travelFilterFragment.context} or ${travelFilterFragment.targetFragment} or ${travelFilterFragment.parentFragmentManager.findFragmentById(R.id.filter_fragment_container_view)} " +
                                    "must implement ${TravelFilterHost::class.java.simpleName}"
                            )
                    }
                }
                // Reaching here means one of the three steps found a host, so the value returned
                // is never null.
                fragment
            }
            else -> {
                // Seven transportation types are mapped, one per toggle; a type missing here has
                // no toggle view to look up.
                mapOf(
                    TransportationType.BUS to travelFilterFragment.binding.modeBus,
                    TransportationType.TRAM to travelFilterFragment.binding.modeTram,
                    TransportationType.METRO to travelFilterFragment.binding.modeMetro,
                    TransportationType.BOAT to travelFilterFragment.binding.modeBoat,
                    TransportationType.TRAIN to travelFilterFragment.binding.modeTrain,
                    TransportationType.AIRPORT_TRAIN to travelFilterFragment.binding.modeAirportTrain,
                    TransportationType.AIRPORT_BUS to travelFilterFragment.binding.modeAirportBus
                )
            }
        }
    }
}

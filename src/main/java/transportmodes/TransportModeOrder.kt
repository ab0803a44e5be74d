package transportmodes

import no.calvadex.mobile.reise.graphql.type.TransportMode
import no.calvadex.mobile.reise.model.entur.Quay

/**
 * The modes a stop is shown by, most prominent first: the ones the app has its own transport type
 * (and icon) for. A stop's first mode in this order becomes its primary mode.
 */
val flowsOrdered: List<TransportMode> = listOf(
    TransportMode.rail,
    TransportMode.metro,
    TransportMode.tram,
    TransportMode.bus,
    TransportMode.water,
)

/** Orders modes as [flowsOrdered] does; modes outside it come last, in their enum order. */
class TransportModeOrder : Comparator<TransportMode> {
    override fun compare(a: TransportMode, b: TransportMode): Int {
        val rankA = flowsOrdered.indexOf(a).let { if (it < 0) flowsOrdered.size + a.ordinal else it }
        val rankB = flowsOrdered.indexOf(b).let { if (it < 0) flowsOrdered.size + b.ordinal else it }
        return rankA.compareTo(rankB)
    }
}

/**
 * Orders a stop's quays by platform: numbered codes by number ("2" before "10"), then the others
 * alphabetically ("A" before "B"), quays without a code last; equal codes by name.
 */
val quayPlace: Comparator<Quay> = compareBy<Quay, Int?>(nullsLast()) { it.publicCode?.toIntOrNull() }
    .thenBy(nullsLast()) { it.publicCode }
    .thenBy { it.name }

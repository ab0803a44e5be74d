package combined

import trip.TripProposal
import walk.WalkProposal

/** The header item shown above the trips when both a usable walk and a trip proposal exist. */
data class CombinedProposal(val walk: WalkProposal, val trip: TripProposal)

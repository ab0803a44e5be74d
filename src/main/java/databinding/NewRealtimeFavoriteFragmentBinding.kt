package databinding

import androidx.recyclerview.widget.RecyclerView
import viewbinding.ViewBinding

/** The views of the new realtime favourite screen: the list of departures to pick from. */
class NewRealtimeFavoriteFragmentBinding(
    val recyclerRealtimeFavorites: RecyclerView,
) : ViewBinding

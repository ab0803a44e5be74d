package app.travel.adapter2

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The filter indicator row of the travel results ([FilterIndicatorItem]): how many transport types
 * are on ([count]), the extra change time and the walk preferences, each hidden when unset.
 */
class FilterIndicatorHolder(
    view: View,
    val count: TextView,
    val extraTime: TextView,
    val walkPreferences: TextView,
) : RecyclerView.ViewHolder(view)

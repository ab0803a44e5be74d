/*
 * The holder of the add row: the whole row listens for taps, and each tap runs the adapter's
 * onAddClick action, which PlacesSetup case 0 supplies in the default wiring.
 */
package app.myplaces

import android.view.View
import android.widget.LinearLayout
import app.binding.ImageTextBinding
import androidx.recyclerview.widget.RecyclerView.ViewHolder as BaseViewHolder

class ActionViewHolder(
    val adapter: MyPlacesAdapter,
    binding: ImageTextBinding
) : BaseViewHolder(binding.root as LinearLayout), View.OnClickListener {

    init {
        itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        adapter.onAddClick.invoke()
    }
}

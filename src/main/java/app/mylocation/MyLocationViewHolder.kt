package app.mylocation

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.items.MyLocationItem

/** The holder of the search list's "my location" row; a click hands on the [item] it shows. */
class MyLocationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var item: MyLocationItem? = null
}

package app.info

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Holds the no-data row; [context] is the list's, for the row's texts. */
class InfoViewHolder(val context: Context, view: View) : RecyclerView.ViewHolder(view)

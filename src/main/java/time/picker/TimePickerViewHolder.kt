package time.picker

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The row of the travel results that shows the chosen time and opens the time picker. */
class TimePickerViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

/*
 * Lists distance profiles as rows of a single-choice list. Each row has a localized title, a
 * subtitle in the language chosen by languageIndex, and a radio button that is checked only on the
 * row at selectedIndex. Rows reuse convertView when one is given and are bound afresh.
 */
package app.dialog

import no.calvadex.mobile.R
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.RadioButton
import android.widget.TextView
import app.binding.ListItemBinding
import ticketmachine.model.DistanceProfile

class RadioOptionAdapter(
    context: ContextThemeWrapper, private val languageIndex: Int,
    private val items: ArrayList<DistanceProfile>,
    private val selectedIndex: Int
    ) : ArrayAdapter<DistanceProfile>(context, R.layout.spinner_item_row, items.toTypedArray()) {
    private lateinit var binding: ListItemBinding

    override fun areAllItemsEnabled()= true
    override fun getCount() = items.size

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.spinner_item_row, parent, false)

        // binding is overwritten on every call, so it refers only to the row being built.
        binding = ListItemBinding.bind(view)
        getItem(position)?.let {
            (binding.titleText as TextView).text = it.profileText.localizedText(1, true)
            (binding.subtitleText as TextView).apply {
                // The subtitle collapses when the profile has no name in the chosen language.
                visibility = if (TextUtils.isEmpty(it.profile.nameFor(languageIndex))) View.GONE else View.VISIBLE
                text = it.profile.nameFor(languageIndex)
            }
            (binding.radioButton as RadioButton).isChecked = position == selectedIndex

        }

        return view
    }
}

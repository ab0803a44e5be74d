/*
 * Holds one place row of MyPlacesAdapter and sets its looks: two background drawables are built
 * once per holder from the row's theme, and showError and showWarning each set a background, an
 * icon and an announced message for a row in selection mode. The adapter's onBindViewHolder picks
 * between them, and the group helpers edit the adapter's collapsedGroups set.
 */
package app.myplaces

import no.calvadex.mobile.R
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.annotations2.LazyFactory
import app.binding.ButtonRowBinding
import app.bridge.DataStoreHolder
import app.helpers.DimenUtils
import core.LazyValue
import androidx.recyclerview.widget.RecyclerView.ViewHolder as BaseViewHolder

class PlaceViewHolder(
    val adapter: MyPlacesAdapter,
    val binding: ButtonRowBinding
) : BaseViewHolder(binding.container as ConstraintLayout) {

    val activeAdapter: MyPlacesAdapter = adapter
    /**
     * Must stay above init: Kotlin runs initializers in declaration order, and init calls
     * getContext, which reads this value.
     */
    val contextLazy = LazyValue(LazyFactory(this, 21))
    val normalBackground: ColorDrawable
    val errorBackground: ColorDrawable

    init {
        val context = getContext()
        normalBackground = DimenUtils.getThemeColorDrawable(context)
        val themeContext = getContext()
        val value = TypedValue()
        // The theme attribute resolves into value.data, which errorBackground takes as its color.
        themeContext.theme.resolveAttribute(2131099691, value, true)
        errorBackground = ColorDrawable(value.data)
    }

    /** The list this row belongs to ([adapter]), as the row's click step refreshes it. */
    val listAdapter: MyPlacesAdapter
        get() = adapter

    /** Shows the places of the group named [name] again ([MyPlacesAdapter.collapsedGroups]). */
    fun expandGroup(name: String) {
        adapter.collapsedGroups.remove(name)
    }

    /** Folds the group named [name] away ([MyPlacesAdapter.collapsedGroups]). */
    fun collapseGroup(name: String) {
        adapter.collapsedGroups.add(name)
    }

    /**
     * Every context read in this class goes through contextLazy.
     */
    fun getContext(): Context {
        return contextLazy.value as Context
    }

    fun showError(name: String) {
        val drawable = normalBackground
        itemView.background = drawable
        val icon = binding.footer as ImageView
        icon.setImageResource(R.drawable.ic_error)
        // Used for selected rows; the name fills the not-found text, and since each bind calls
        // this, the message is announced again after every refresh.
        val string = getContext().getString(R.string.my_place_message_not_found)
        val message = String.format(string, name)
        val context = getContext()
        DataStoreHolder.announce(context, message)
    }

    fun showWarning(name: String) {
        val drawable = errorBackground
        itemView.background = drawable
        val icon = binding.footer as ImageView
        icon.setImageResource(R.drawable.ic_warning)
        // Used for unselected rows in selection mode; the name fills the select-place text before
        // it is announced.
        val string = getContext().getString(R.string.my_place_message_select_place)
        val message = String.format(string, name)
        val context = getContext()
        DataStoreHolder.announce(context, message)
    }
}

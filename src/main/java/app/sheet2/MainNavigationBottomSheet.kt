/*
 * Bottom-sheet dialog fragment for main navigation. It inflates its own layout, and
 * MainNavigationBinder lazily checks that layout for its rows when binding is first read. After
 * the view exists, every direct ClickableRow child is given one shared click listener.
 */
package app.sheet2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment as BaseFragment
import extensions.viewBinding
import app.ui.favorites.RowClickListener
import no.calvadex.mobile.R
import no.calvadex.mobile.view.module.ClickableRow
import payment2.DatabaseHelper

class MainNavigationBottomSheet : BaseFragment() {
    private val binding by viewBinding(MainNavigationBinder.BINDER)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is not attached to the container here; the dialog places it.
        val inflatedView = inflater.inflate(R.layout.main_navigation_bottom_sheet_fragment, container, false)
        return inflatedView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rowClickListener = RowClickListener(this, 6)
        // Reading binding here first runs the binder, so a layout missing any required row throws
        // at this point.
        val layout = binding.layout as ViewGroup
        for (i in 0 until layout.childCount) {
            (layout.getChildAt(i) as? ClickableRow)?.setOnClickListener(rowClickListener)
        }
    }

    companion object {
        @JvmField
        val FACTORY = DatabaseHelper()
    }
}

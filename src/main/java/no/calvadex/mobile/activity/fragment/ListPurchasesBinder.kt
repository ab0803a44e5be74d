/*
 * Binds a purchase list layout's root view to a ProgressListBinding by looking up its progress
 * bar, recycler view and empty-list text by ID. A missing child throws NullPointerException naming
 * the resource, and a root that is not a ConstraintLayout fails the cast with ClassCastException.
 */
package no.calvadex.mobile.activity.fragment

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.ProgressListBinding
import no.calvadex.mobile.R

class ListPurchasesBinder : (View) -> ProgressListBinding {
    /**
     * The cast and the lookups run in the written order, so only the first problem is reported.
     */
    override fun invoke(rootView: View): ProgressListBinding {
        // The root view must be the ConstraintLayout.
        val listContainerSource = rootView as ConstraintLayout
        // Missing required view 'phList'.
        val phListSource = rootView.findViewById<ProgressBar>(R.id.ph_list) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.ph_list)}")
        // Missing required view 'recyclerview'.
        val recyclerviewSource = rootView.findViewById<RecyclerView>(R.id.recyclerview) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.recyclerview)}")
        // Missing required view 'tvEmptyList'.
        val tvEmptyListSource = rootView.findViewById<TextView>(R.id.tv_empty_list) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tv_empty_list)}")
        return ProgressListBinding(phListSource, recyclerviewSource, tvEmptyListSource)
    }

    companion object {
        /**
         * A single shared instance, typed as a plain function; the binder keeps no fields, so one
         * instance serves every call.
         */
        val BINDER: (View) -> ProgressListBinding = ListPurchasesBinder()
    }
}

package app.sheet2

import android.view.View
import android.widget.LinearLayout
import app.binding.LinearLayoutBinding
import kotlin.jvm.functions.Function1 as ComposeFunction1
import app.view.ViewFinder
import kotlin.jvm.internal.FunctionReferenceImpl
import no.calvadex.mobile.R
import no.calvadex.mobile.view.module.ClickableRow

/**
 * Requires row1, row2, row3 and credit_pass to exist, yet the binding keeps only the root layout.
 */
class MainNavigationBinder(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) : FunctionReferenceImpl(arity, owner, name, signature, flags), ComposeFunction1<View, LinearLayoutBinding> {
    override fun invoke(p1: View): LinearLayoutBinding {
        val root = p1 as LinearLayout
        // Checks run in declaration order; the first absent view aborts binding with its resource
        // name in the message.
        val row1: ClickableRow? = ViewFinder.findOptionalView(p1, R.id.row1)
        if (row1 != null) {
            val row2: ClickableRow? = ViewFinder.findOptionalView(p1, R.id.row2)
            if (row2 != null) {
                val row3: ClickableRow? = ViewFinder.findOptionalView(p1, R.id.row3)
                if (row3 != null) {
                    val creditPass: ClickableRow? = ViewFinder.findOptionalView(p1, R.id.credit_pass)
                    if (creditPass != null) {
                        // The four rows are looked up only to verify the layout; callers reach
                        // them by iterating the root's children.
                        return LinearLayoutBinding(root)
                    }
                    val missingId = p1.resources.getResourceName(R.id.credit_pass)
                    throw NullPointerException("Missing required view with ID: " + missingId)
                }
                val missingId = p1.resources.getResourceName(R.id.row3)
                throw NullPointerException("Missing required view with ID: " + missingId)
            }
            val missingId = p1.resources.getResourceName(R.id.row2)
            throw NullPointerException("Missing required view with ID: " + missingId)
        }
        val missingId = p1.resources.getResourceName(R.id.row1)
        throw NullPointerException("Missing required view with ID: " + missingId)
    }
    companion object {
        @JvmField
        val BINDER = MainNavigationBinder(1, LinearLayoutBinding::class.java, "bind", "bind(Landroid/view/View;)Lno/calvadex/mobile/databinding/MainNavigationBottomSheetFragmentBinding;", 0)
    }
}

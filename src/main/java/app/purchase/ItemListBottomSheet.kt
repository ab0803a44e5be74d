/*
 * Shows a bottom sheet that lists ticket products as stacked buttons under a title taken from the
 * purchase type. newInstance stores the type under "t" and the products under "al", and
 * purchaseType and onViewCreated read them back, so a sheet built without those arguments throws.
 * Each product becomes one ElementButton, added in list order with a click listener that holds the
 * product, this sheet and the host activity.
 */
package app.purchase

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.toDrawable
import androidx.fragment.app.Fragment
import app.concurrency.IconLoader
import app.context.ContextExtensions
import app.payment.ActionClickListener
import app.ticket2.TicketProduct
import app.ui2.AppLog
import dimens.DimenUtils
import androidx.core.content.ContextCompat
import androidx.appcompat.app.AppCompatActivity as HostActivity
import no.calvadex.mobile.R
import no.calvadex.mobile.view.module.ElementButton
import rows.RowPlacement

@Suppress("TooManyFunctions")
internal class ItemListBottomSheet : PurchaseBottomSheet() {
    /**
     * Read again on every access, and throws IllegalStateException when the "t" argument is
     * absent.
     */
    override val purchaseType: PurchaseType
        get() = arguments?.getParcelable("t") ?: throw IllegalStateException()

    override fun bindContent() {
        binding.Header.text = this.getString(purchaseType.toolbarTitleId)
    }

    @Suppress("LongMethod")
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        val context = context ?: return

        // A missing list throws, while an empty list adds no buttons and leaves the header image
        // untouched.
        val array = arguments?.getParcelableArrayList<TicketProduct>("al") ?: throw IllegalArgumentException()

        val padding = ContextExtensions.dpToPx(8, context)
        (binding.ElementContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
            leftMargin = padding
            rightMargin = padding
            topMargin = 0
        }

        // Only the first product picks the header image, and no image is set if DimenUtils returns
        // null.
        array.firstOrNull()?.let {
            DimenUtils.imageRes(it)?.let { res ->
                binding.ProfileImage.setImageDrawable(
                    IconLoader.loadDrawable(res, context),
                )
            }
        }

        array.forEachIndexed { index, it ->
            val button =
                ElementButton(context = context).apply {
                    setLabel(it.name)

                    // when takes the first matching branch, so three products get TOP, CENTER,
                    // BOTTOM, and a single product gets TOP, never BOTTOM.
                    when (index) {
                        Index.START -> applyRowPlacement(placement = RowPlacement.TOP)
                        array.size - 1 -> applyRowPlacement(placement = RowPlacement.BOTTOM)
                        else -> applyRowPlacement(placement = RowPlacement.CENTER)
                    }

                    // Any non-null notes value adds the information icon, and the notes text
                    // itself is not shown here.
                    it.notes?.let {
                        setRightIcon(
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.ic_icon_information,
                            ),
                        )
                    }

                    // The sub-label text comes from buildValidityMessage, not from the
                    // description, and the cast throws ClassCastException unless the context is an
                    // AppCompatActivity.
                    if (!it.description.isBlank()) {
                        setSubLabelTxt(
                            it.buildValidityMessage(context as HostActivity),
                        )
                    }

                    // The icon is decoded at 24 dp and tinted, and no left icon is set when
                    // decoding gives null.
                    val icon =
                        it
                            .decodeIcon(ContextExtensions.dpToPx(24, context))
                            ?.toDrawable(this@ItemListBottomSheet.resources)
                            ?.apply {
                                setTint(
                                    context.getColor(
                                        R.color.mobile_on_surface_medium,
                                    ),
                                )
                            }
                    icon?.let { setLeftIcon(it) }

                    setOnClickListener(
                        ActionClickListener(result = it, fragment = this@ItemListBottomSheet, activity = context as HostActivity),
                    )
                }

            binding.ElementContainer.addView(button)
        }
    }

    /** The same as [showFrom]. */
    fun show(targetFragment: Fragment) = showFrom(targetFragment)

    fun showFrom(targetFragment: Fragment) {
        try {
            // The class name is used as the fragment tag, and an IllegalStateException from show
            // is logged rather than rethrown, so the sheet just does not appear.
            this.show(targetFragment.parentFragmentManager, ItemListBottomSheet::class.java.name)
        } catch (e: IllegalStateException) {
            AppLog.logErrorThrowable(Tag, "Could not show bottomsheet", e)
        }
    }

    companion object {
        private const val Tag = "B8.q"

        /** A sheet listing [products] under [purchaseType]'s title (the "t" and "al" arguments it reads). */
        fun newInstance(purchaseType: PurchaseType, products: List<TicketProduct>): ItemListBottomSheet =
            ItemListBottomSheet().apply {
                arguments = Bundle().apply {
                    putParcelable("t", purchaseType)
                    // The copy is needed because putParcelableArrayList accepts only an ArrayList.
                    putParcelableArrayList("al", ArrayList(products))
                }
            }

        /**
         * Holds index 0, which onViewCreated uses to mark the first row.
         */
        object Index {
            const val START = 0
        }
    }
}

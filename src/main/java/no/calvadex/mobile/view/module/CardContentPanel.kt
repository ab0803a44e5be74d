/*
 * Builds a card panel by inflating its layout into this FrameLayout, binding it, and adding a
 * footer layout named by a CardContentPanel styled attribute. init creates the binding, and every
 * method then uses it: setButtons fills the action container, setInProgress toggles the spinner
 * and the enabled state, and setOfflinePanel swaps the offline container's content.
 */
package no.calvadex.mobile.view.module

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import app.binding.CardContentPanelBinding as ButtonRowBinding
import app.ui5.ElementContract
import app.ui5.OfflineCard
import common.setUpView
import no.calvadex.mobile.R.styleable as StyleableAttrs
import views.cornerRadius

/**
 * Simple card-based panel that can contain a list of actions for the user to tap on.
 */

open class CardContentPanel
    constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs),
    ElementContract {
        internal lateinit var binding: ButtonRowBinding

        init {
            val from =
                context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE,
                ) as LayoutInflater
            // Inflated without attaching and then added, so the same root view can be passed to
            // bind.
            val root = from.inflate(2131558446, this, false)
            addView(root)

            binding = ButtonRowBinding.bind(root)
            val target = findViewById<CardView>(2131361961)
            target.cornerRadius(8)

            val arr =
                context.obtainStyledAttributes(attrs, StyleableAttrs.CardContentPanel)
            // Index 0 of the styleable holds the footer layout resource; 0 is returned when the
            // attribute is absent.
            val footerLayout = arr.getResourceId(0, 0)
            arr.recycle()

            binding.footer.addView(from.inflate(footerLayout, this, false))

            // setUpView is given the view found by resource id from the inflated layout.
            setUpView(findViewById<View>(2131361962))
        }

        fun setButtons(vararg buttons: ClickableRow) {
            // Clearing first makes each call replace the earlier rows instead of appending to
            // them.
            binding.actionContainer.removeAllViews()

            buttons.forEach {
                // Each row is restyled here with a top border, no bottom border and all-caps
                // label, whatever styling it had before.
                it.topBorder = true
                it.bottomBorder = false
                it.setLabelAllCaps(true)
                it.setLabelAppearance(2132017654)

                binding.actionContainer.addView(it)
            }
        }

        override fun setInProgress(progress: Boolean) {
            binding.waitingSpinner.root.visibility = if (progress) View.VISIBLE else View.GONE
            // The panel is disabled for as long as the spinner is visible.
            isEnabled = !progress
        }

        open fun setOfflinePanel(offlineCard: OfflineCard) {
            binding.offlineContainer.removeAllViews()
            binding.offlineContainer.addView(offlineCard)
        }

        fun setButtons(buttons: Collection<ClickableRow>) {
            // Forwards to the vararg form, so both forms style and replace rows the same way.
            setButtons(*buttons.toTypedArray())
        }
    }

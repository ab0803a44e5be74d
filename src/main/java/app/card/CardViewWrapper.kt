package app.card

import android.content.Context
import android.util.AttributeSet
import no.calvadex.mobile.reise.ui.view.RuterCardView

/**
 * A [RuterCardView] built in code for a list row. The compiled calls pass the default-argument
 * mask of the card's constructor ([defaultsMask]) for the arguments they leave at their defaults,
 * so only [context] and [attrs] reach the card.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun CardViewWrapper(context: Context, attrs: AttributeSet?, defaultsMask: Int): RuterCardView =
    RuterCardView(context, attrs)
